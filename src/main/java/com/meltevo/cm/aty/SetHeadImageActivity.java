/*
 * Opens the camera or the gallery with a limit of one photo, and both routes share one callback.
 * The callback decodes the first returned file and scales it so its longer side is at most
 * MAX_SIDE, keeping the aspect ratio. It returns the bitmap in the result intent and then
 * finishes.
 */
package com.meltevo.cm.aty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.meltevo.cm.R;

import java.util.List;

/**
 * 设置头像: take a photo or pick one from the gallery. Returns RESULT_OK with the picture, scaled
 * down to at most 200 pixels a side, as the Bitmap "photo".
 */
public class SetHeadImageActivity extends ActivityFrameIOS {
	private static final int MAX_SIDE = 200;
	/**
	 * The limit of one photo is why the callback reads only the first result.
	 */
	private final FunctionConfig functionConfig = new FunctionConfig.Builder().setMutiSelectMaxSize(1).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.activity_set_head_image);
		SetTopTitle("设置头像");
		findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request codes 1 and 2 tell the two sources apart, but the shared callback
				// ignores the code.
				GalleryFinal.openCamera(1, functionConfig, callback);
			}
		});
		findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GalleryFinal.openGalleryMuti(2, functionConfig, callback);
			}
		});
	}

	private final GalleryFinal.OnHanlderResultCallback callback = new GalleryFinal.OnHanlderResultCallback() {
		@Override
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			Bitmap picture = BitmapFactory.decodeFile(resultList.get(0).getPhotoPath());
			if (picture == null) {
				ShowToast("无法读取图片");
				return;
			}
			// An 800×600 photo gives 200/800 = 0.25, so the result is 200×150; a 150×100 photo
			// gives min(1, 1.33) = 1, so a small picture is never enlarged.
			float scale = Math.min(1f, (float) MAX_SIDE / Math.max(picture.getWidth(), picture.getHeight()));
			// Each side is rounded and kept at least 1: a 4000×5 picture scales by 0.05 to
			// 200×0.25, which rounds to 0 and is raised to 1.
			Bitmap photo = Bitmap.createScaledBitmap(picture, Math.max(1, Math.round(picture.getWidth() * scale)),
					Math.max(1, Math.round(picture.getHeight() * scale)), true);
			setResult(RESULT_OK, new Intent().putExtra("photo", photo));
			finish();
		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {
			// The picker's own error text is shown and the screen stays open for another try.
			ShowToast(errorMsg);
		}
	};
}
