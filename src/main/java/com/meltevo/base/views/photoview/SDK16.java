/*
 * Static helper that passes a Runnable to View.postOnAnimation, marked as targeting API 16.
 */
package com.meltevo.base.views.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
