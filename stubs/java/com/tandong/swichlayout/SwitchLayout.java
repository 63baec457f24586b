// Stand-in for tandong's SwitchLayout: slides an activity's content in from or out to the right.
package com.tandong.swichlayout;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

public class SwitchLayout {
	private static final long DURATION = 300;

	public static void getSlideFromRight(Activity activity, boolean finish, Interpolator interpolator) {
		slide(activity, 1, 0, finish, interpolator);
	}

	public static void getSlideToRight(Activity activity, boolean finish, Interpolator interpolator) {
		slide(activity, 0, 1, finish, interpolator);
	}

	/** finish: close the activity once the slide is over. */
	private static void slide(final Activity activity, float fromX, float toX, boolean finish, Interpolator interpolator) {
		TranslateAnimation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		a.setDuration(DURATION);
		a.setFillAfter(true);
		if (interpolator != null)
			a.setInterpolator(interpolator);
		activity.findViewById(android.R.id.content).startAnimation(a);
		if (finish)
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					activity.finish();
				}
			}, DURATION);
	}
}
