// Stand-in for the chat UI kit's full-screen image viewer: shows the local file of extra "uri", else loads extra
// "remotepath" through xUtils 3. A tap closes it.
package com.easemob.easeui.ui;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.easemob.easeui.widget.photoview.EasePhotoView;
import com.easemob.easeui.widget.photoview.PhotoViewAttacher;

import org.xutils.x;

import java.io.File;

public class EaseShowBigImageActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EasePhotoView image = new EasePhotoView(this, null);
		image.setBackgroundColor(Color.BLACK);
		setContentView(image);
		Uri uri = getIntent().getParcelableExtra("uri");
		if (uri != null && uri.getPath() != null && new File(uri.getPath()).exists())
			image.setImageURI(uri);
		else
			x.image().bind(image, getIntent().getStringExtra("remotepath"));
		image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				finish();
			}
		});
	}
}
