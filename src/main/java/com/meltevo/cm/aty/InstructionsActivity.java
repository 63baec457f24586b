/*
 * Shows a static instructions screen, the activity_instructions layout inside the shared frame,
 * titled "使用说明".
 */
package com.meltevo.cm.aty;

import android.os.Bundle;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.meltevo.cm.R;

public class InstructionsActivity extends ActivityFrameIOS {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_instructions);
        SetTopTitle("使用说明");
    }
}
