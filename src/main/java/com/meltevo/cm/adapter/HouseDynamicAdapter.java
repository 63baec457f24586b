/*
 * Shows HouseDynamic rows in the item_dynamic_row layout, with the period and three values each.
 * Recycled views are reused as rows scroll.
 */
package com.meltevo.cm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltevo.cm.R;

import java.util.List;

/**
 * Rows of the house dynamics table: period and three figures.
 */
public class HouseDynamicAdapter extends BaseAdapter {
    private Context context;
    private List<HouseDynamic> list;

    /**
     * The adapter keeps the list passed in. A change to that list appears only after
     * notifyDataSetChanged.
     */
    public HouseDynamicAdapter(Context context, List<HouseDynamic> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public HouseDynamic getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dynamic_row, parent, false);
        }
        // All four text fields are rewritten on each call, so a recycled row never keeps the
        // figures of the row it showed before.
        HouseDynamic item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(item.getTime());
        ((TextView) convertView.findViewById(R.id.tv_value1)).setText(item.getValue1());
        ((TextView) convertView.findViewById(R.id.tv_value2)).setText(item.getValue2());
        ((TextView) convertView.findViewById(R.id.tv_value3)).setText(item.getValue3());
        return convertView;
    }
}
