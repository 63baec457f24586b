/*
 * Shows YsdtDynamic rows in the same item_dynamic_row layout as the house table, with the period
 * and two values each. The third value column is hidden.
 */
package com.meltevo.cm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltevo.cm.R;
import com.meltevo.cm.aty.YsdtDynamic;

import java.util.List;

/**
 * Rows of the art palace dynamics table: period and two figures.
 */
public class YsdtDynamicAdapter extends BaseAdapter {
    private Context context;
    private List<YsdtDynamic> list;

    /**
     * The list passed in is kept and not copied.
     */
    public YsdtDynamicAdapter(Context context, List<YsdtDynamic> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public YsdtDynamic getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dynamic_row, parent, false);
            // The third column is hidden only when a row is inflated. Recycled rows come from this
            // adapter, so they keep it hidden without resetting it on each bind.
            convertView.findViewById(R.id.tv_value3).setVisibility(View.GONE);
        }
        // Period and both values are rewritten on each call, so reused rows show the current
        // entry.
        YsdtDynamic item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(item.getTime());
        ((TextView) convertView.findViewById(R.id.tv_value1)).setText(item.getValue1());
        ((TextView) convertView.findViewById(R.id.tv_value2)).setText(item.getValue2());
        return convertView;
    }
}
