/*
 * Bridges GalleryFinal's ImageLoader interface to xUtils. displayImage builds options and binds
 * the image to the view, and clearMemoryCache empties xUtils' in-memory image cache.
 */
package com.meltevo.cm.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import cn.finalteam.galleryfinal.ImageLoader;

/**
 * GalleryFinal's image loader, done by xUtils.
 */
public class XUtilsImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable, int width, int height) {
        // The default drawable serves for both the loading and the failure state, so the view
        // shows it while the path loads and if loading fails. width and height set the requested
        // size.
        ImageOptions _Options = new ImageOptions.Builder()
                .setSize(width, height)
                .setLoadingDrawable(defaultDrawable)
                .setFailureDrawable(defaultDrawable)
                .build();
        x.image().bind(imageView, path, _Options);
    }

    @Override
    public void clearMemoryCache() {
        x.image().clearMemCache();
    }
}
