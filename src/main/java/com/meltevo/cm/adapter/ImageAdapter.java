/*
 * Shows one item_image cell per URL in the images list and loads each image through
 * ImageLoaderUtils.
 */
package com.meltevo.cm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meltevo.base.utils.ImageLoaderUtils;
import com.meltevo.cm.R;

import java.util.List;

/**
 * Grid of images given by their URLs.
 */
public class ImageAdapter extends BaseAdapter {
    private Context context;
    private List<String> images;

    /**
     * The list passed in is kept as is and not copied.
     */
    public ImageAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public String getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled cell is available.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        }
        // The image is rebound on every call, so a recycled cell swaps to the URL of its new
        // position.
        ImageLoaderUtils.display((ImageView) convertView.findViewById(R.id.image), getItem(position));
        return convertView;
    }
}
