/*
 * Shows groups as rows with a picture, loaded through ImageLoaderUtils, and a name, and narrows
 * them by typed text. The adapter keeps two lists: groups, the full list given at construction,
 * and shown, the rows currently displayed; both start as the same list. The filter always searches
 * the full list, so shortening the text brings rows back. publishResults then swaps shown and
 * notifies the view.
 */
package com.easemob.chatuidemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevo.base.utils.ImageLoaderUtils;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * Group rows (picture and name); the filter keeps the groups whose name contains the typed text.
 */
public class GroupAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private List<Group> groups;
    /**
     * getCount, getItem and getView all read this list, so positions refer to the filtered rows,
     * not to groups.
     */
    private List<Group> shown;

    public GroupAdapter(Context context, List<Group> groups, int mode) {
        this.context = context;
        this.groups = groups;
        this.shown = groups;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Group getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reuses a recycled row when one is given; inflated without attaching because the list
            // adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_avatar_row, parent, false);
        }
        Group group = getItem(position);
        ImageLoaderUtils.display((ImageView) convertView.findViewById(R.id.iv_head), group.getGroup_pic());
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(group.getGroup_name());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<Group> result = new ArrayList<Group>();
                for (Group group : groups) {
                    // A null constraint keeps every group, and an empty one keeps every named
                    // group. A group with no name is dropped by any text. Matching is
                    // case-sensitive: "Run" matches "Running club" but not "running club".
                    if (constraint == null || group.getGroup_name() != null && group.getGroup_name().contains(constraint)) {
                        result.add(group);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = result;
                results.count = result.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                shown = (List<Group>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
