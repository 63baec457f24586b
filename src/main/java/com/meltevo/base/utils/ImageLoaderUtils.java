package com.meltevo.base.utils;

import android.widget.ImageView;

import org.xutils.x;

/**
 * Loads an image (URL or file path) into an ImageView through xUtils.
 */
public class ImageLoaderUtils {
    public static void display(ImageView imageView, String url) {
        x.image().bind(imageView, url);
    }
}
