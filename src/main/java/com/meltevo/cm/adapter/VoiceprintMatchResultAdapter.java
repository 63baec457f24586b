/*
 * Shows each matched RecordObject in the shared item_avatar_row layout. The avatar and real name
 * come from its getObject(), and the subtitle shows 匹配度 followed by the score.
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
 * 声纹匹配结果: the matched person's photo and name and the match score.
 */
public class VoiceprintMatchResultAdapter extends BaseAdapter {
    private Context context;
    private List<RecordObjectInfo.RecordObject> list;

    /**
     * The list passed in is displayed in its given order.
     */
    public VoiceprintMatchResultAdapter(Context context, List<RecordObjectInfo.RecordObject> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_avatar_row, parent, false);
        }
        // getObject() is dereferenced directly, so every entry must carry a non-null object.
        RecordObjectInfo.RecordObject item = getItem(position);
        // Every field is rebound on each call, so a recycled row drops the previous match.
        ImageLoaderUtils.display((ImageView) convertView.findViewById(R.id.iv_head), item.getObject().getAvatar());
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getObject().getReal_name());
        ((TextView) convertView.findViewById(R.id.tv_sub)).setText("匹配度：" + item.getScore());
        return convertView;
    }
}
