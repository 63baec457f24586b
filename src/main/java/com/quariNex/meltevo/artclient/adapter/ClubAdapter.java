/*
 * Shows one group name per row from a list of ClubModel.
 */
package com.quariNex.meltevo.artclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quariNex.meltevo.artclient.bean.ClubModel;
import com.meltevo.cm.R;

import java.util.List;

/**
 * 俱乐部列表的适配器，每行显示群名称
 */
public class ClubAdapter extends BaseAdapter {
    private Context context;
    private List<ClubModel> clubs;

    /**
     * The list is stored as given, so later edits show after notifyDataSetChanged; a null list
     * fails in getCount.
     */
    public ClubAdapter(Context context, List<ClubModel> clubs) {
        this.context = context;
        this.clubs = clubs;
    }

    @Override
    public int getCount() {
        return clubs.size();
    }

    @Override
    public Object getItem(int position) {
        return clubs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated once and then recycled, but without a holder tv_name is looked up
        // again on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_club_list, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(clubs.get(position).getGroup_name());
        return convertView;
    }
}
