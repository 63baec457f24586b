/*
 * Builds a two-level list from two parallel lists. houses gives the group labels, and the entry of
 * users at the same index gives the people under that house. Group rows use the platform's
 * single-text layout. Child rows show avatar, nickname and phone.
 */
package com.meltevo.cm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevo.base.utils.ImageLoaderUtils;
import com.meltevo.cm.R;
import com.meltevo.cm.model.UserModel;

import java.util.List;

/**
 * Houses of a residence (e.g. "1栋-101(业主)") with their owners or tenants below each.
 */
public class HouseExpanableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> houses;
    private List<List<UserModel>> users;

    /**
     * The listView argument is not stored. houses and users must have the same length, because
     * getChildrenCount reads users at each group index.
     */
    public HouseExpanableAdapter(Context context, ExpandableListView listView, List<String> houses, List<List<UserModel>> users) {
        this.context = context;
        this.houses = houses;
        this.users = users;
    }

    @Override
    public int getGroupCount() {
        return houses.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if users has fewer entries than houses.
        return users.get(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return houses.get(groupPosition);
    }

    @Override
    public UserModel getChild(int groupPosition, int childPosition) {
        return users.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child id is only its index inside its group, so two groups can hand out the same id.
        // hasStableIds returning false fits this.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // android.R.layout.simple_expandable_list_item_1 provides the android.R.id.text1 view
            // filled below.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_avatar_row, parent, false);
        }
        UserModel user = getChild(groupPosition, childPosition);
        // The picture URL is rebound on every call, so a recycled child row gets the current
        // user's avatar.
        ImageLoaderUtils.display((ImageView) convertView.findViewById(R.id.iv_head), user.getUser_picurl());
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(user.getUser_nickname());
        ((TextView) convertView.findViewById(R.id.tv_sub)).setText(user.getUser_phone());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver click events for child rows.
        return true;
    }
}
