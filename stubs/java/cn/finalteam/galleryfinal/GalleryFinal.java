// Stand-in for GalleryFinal: no gallery or camera here, so it hands on the image files in the device's pictures folder.
package cn.finalteam.galleryfinal;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GalleryFinal {
	private static CoreConfig coreConfig;

	public interface OnHanlderResultCallback {
		void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

		void onHanlderFailure(int requestCode, String errorMsg);
	}

	public static void init(CoreConfig config) {
		coreConfig = config;
	}

	public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
		FunctionConfig c = config != null ? config : coreConfig.functionConfig;
		pick(requestCode, c != null ? c.maxSize : Integer.MAX_VALUE, callback);
	}

	/** The "photo taken" is the first picture in the folder. */
	public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
		pick(requestCode, 1, callback);
	}

	/** Posts the first max image files of the pictures folder, by name, to the callback on the main thread. */
	private static void pick(final int requestCode, int max, final OnHanlderResultCallback callback) {
		File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		final List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				if (photos.size() >= max)
					break;
				if (!f.isFile() || !f.getName().toLowerCase().matches(".+\\.(jpe?g|png|gif|bmp|webp)"))
					continue;
				BitmapFactory.Options size = new BitmapFactory.Options();
				size.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(f.getPath(), size);
				PhotoInfo p = new PhotoInfo();
				p.setPhotoId(photos.size());
				p.setPhotoPath(f.getPath());
				p.setWidth(size.outWidth);
				p.setHeight(size.outHeight);
				photos.add(p);
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (photos.isEmpty())
					callback.onHanlderFailure(requestCode, "没有找到图片");
				else
					callback.onHanlderSuccess(requestCode, photos);
			}
		});
	}
}
