// Stand-in for the chat UI kit's photo view attacher: pinch-zooms an ImageView between 1x and its maximum scale,
// and reports a tap as fractions of the view's width and height.
package com.easemob.easeui.widget.photoview;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener {
	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	private final ImageView view;
	private final ScaleGestureDetector scaler;
	float maxScale = 3f;
	private float scale = 1f, tapX, tapY;
	private boolean scaled;

	PhotoViewAttacher(ImageView view) {
		this.view = view;
		scaler = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				scaled = true;
				scale = Math.max(1f, Math.min(maxScale, scale * detector.getScaleFactor()));
				PhotoViewAttacher.this.view.setScaleX(scale);
				PhotoViewAttacher.this.view.setScaleY(scale);
				return true;
			}
		});
		view.setOnTouchListener(this);
	}

	/** A pinch is consumed here; a one-finger tap goes on to the view's click, which is the photo tap. */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			scaled = false;
			tapX = event.getX();
			tapY = event.getY();
		}
		scaler.onTouchEvent(event);
		return scaled || event.getPointerCount() > 1;
	}

	void setOnPhotoTapListener(final OnPhotoTapListener listener) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onPhotoTap(v, tapX / Math.max(1, v.getWidth()), tapY / Math.max(1, v.getHeight()));
			}
		});
	}
}
