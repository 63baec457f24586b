// Stand-in for the chat UI kit's photo view: an ImageView that zooms with a pinch and reports taps (PhotoViewAttacher).
package com.easemob.easeui.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class EasePhotoView extends ImageView {
	private final PhotoViewAttacher attacher = new PhotoViewAttacher(this);

	public EasePhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxScale(float maxScale) {
		attacher.maxScale = maxScale;
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		attacher.setOnPhotoTapListener(listener);
	}
}
