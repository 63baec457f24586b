// Stand-in for xUtils 2's BitmapUtils: hands image loading on to xUtils 3's x.image(), with the options configured so far.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import org.xutils.cache.DiskCacheFile;
import org.xutils.cache.LruDiskCache;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.io.File;
import java.io.IOException;

public class BitmapUtils {
	private final ImageOptions.Builder options = new ImageOptions.Builder();

	public BitmapUtils(Context context) {
	}

	public void display(ImageView container, String uri) {
		x.image().bind(container, uri, options.build());
	}

	public void configDefaultShowOriginal(boolean showOriginal) {
		if (showOriginal)
			options.setSize(-1, -1);
	}

	public void configDefaultBitmapMaxSize(int maxWidth, int maxHeight) {
		options.setSize(maxWidth, maxHeight);
	}

	public void configDefaultLoadingImage(int resId) {
		options.setLoadingDrawableId(resId);
	}

	public void configDefaultLoadFailedImage(int resId) {
		options.setFailureDrawableId(resId);
	}

	public void configDefaultBitmapConfig(Bitmap.Config config) {
		options.setConfig(config);
	}

	/** The file x.image() downloaded for this uri (its cache key is the request's text form), or null. */
	public File getBitmapFileFromDiskCache(String uri) {
		try {
			DiskCacheFile f = LruDiskCache.getDiskCache("xUtils_img").getDiskCacheFile(new RequestParams(uri).toString());
			if (f == null)
				return null;
			f.close();
			return new File(f.getPath());
		} catch (InterruptedException | IOException e) {
			return null;
		}
	}
}
