/*
 * Lists plain province strings, one per row, straight from the given list.
 */
package com.quariNex.meltevo.artclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltevo.cm.R;

import java.util.List;

/**
 * 省份列表的适配器，每行一个省份名
 */
public class ProvinceAdapter extends BaseAdapter {
    private Context context;
    private List<String> provinces;

    /**
     * The list is kept by reference, so edits to it appear after notifyDataSetChanged.
     */
    public ProvinceAdapter(Context context, List<String> provinces) {
        this.context = context;
        this.provinces = provinces;
    }

    @Override
    public int getCount() {
        return provinces.size();
    }

    @Override
    public Object getItem(int position) {
        return provinces.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position stands in for the id, since the strings carry none of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when none is recycled, then sets its "name" TextView on every bind,
        // with no holder cache.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_province_list, null);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(provinces.get(position));
        return convertView;
    }
}
