/*
 * Fills the shared item_avatar_row layout with each SpecificGroup's picture, name and description.
 * Recycled views are reused.
 */
package com.meltevo.cm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevo.base.utils.ImageLoaderUtils;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.SpecificGroup;

import java.util.List;

/**
 * 推荐群: picture, name and description of each group of a residence, office tower or company.
 */
public class SpecificGroupAdapter extends BaseAdapter {
    private Context context;
    private List<SpecificGroup> list;

    /**
     * The list passed in is kept as is and displayed in its given order.
     */
    public SpecificGroupAdapter(Context context, List<SpecificGroup> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SpecificGroup getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // item_avatar_row is the same layout used by the house and voiceprint lists, with
            // iv_head, tv_name and tv_sub.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_avatar_row, parent, false);
        }
        SpecificGroup group = getItem(position);
        // Image, name and description are all rebound on every call, so a recycled row keeps no
        // content from the group it showed before.
        ImageLoaderUtils.display((ImageView) convertView.findViewById(R.id.iv_head), group.getGroup_pic());
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(group.getGroup_name());
        ((TextView) convertView.findViewById(R.id.tv_sub)).setText(group.getGroup_desc());
        return convertView;
    }
}
