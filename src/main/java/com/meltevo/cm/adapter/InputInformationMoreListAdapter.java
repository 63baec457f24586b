/*
 * Fills item_input_information_more cells from RecordObject entries, with the avatar, real name
 * and object id taken from each entry's getObject(). Null entries in the list become blank cells,
 * so the list may hold padding slots.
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
import com.meltevo.cm.bean.RecordObjectInfo;

import java.util.List;

/**
 * Grid cells of missing or found persons: photo and name, with the object id as the name's tag.
 * A null entry is an empty placeholder cell.
 */
public class InputInformationMoreListAdapter extends BaseAdapter {
    private Context context;
    private List<RecordObjectInfo.RecordObject> list;

    public InputInformationMoreListAdapter(Context context, List<RecordObjectInfo.RecordObject> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public RecordObjectInfo.RecordObject getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_input_information_more, parent, false);
        }
        // The views are looked up on every call because there is no holder.
        ImageView head = (ImageView) convertView.findViewById(R.id.iv_head);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        RecordObjectInfo.RecordObject item = getItem(position);
        // A null entry resets image, text and tag. Otherwise a recycled cell would still show the
        // previous person and carry that person's id.
        if (item == null) {
            head.setImageDrawable(null);
            name.setText("");
            name.setTag(null);
        } else {
            // For a non-null entry, getObject() is dereferenced without a check, so it must not be
            // null.
            ImageLoaderUtils.display(head, item.getObject().getAvatar());
            name.setText(item.getObject().getReal_name());
            // The tag keeps the object id on the name view, so click handling can read which
            // person the cell belongs to.
            name.setTag(item.getObject().getObject_id());
        }
        return convertView;
    }
}
