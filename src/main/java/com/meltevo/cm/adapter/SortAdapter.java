/*
 * Displays friends in list order and uses SectionIndexer with each friend's first initial
 * character as the section number. getView shows the letter header only on a row that is the first
 * of its section. The rows therefore need to be sorted so that equal initials sit next to each
 * other; otherwise only the first row of each letter would get a header.
 */
package com.meltevo.cm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.meltevo.base.utils.ImageLoaderUtils;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.Friend;

import java.util.List;

/**
 * Friends sorted by initial letter. A section is the initial letter's char, so the side bar's
 * letter finds the first friend of that letter; the first row of each letter shows the letter.
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private List<Friend> list;

    /**
     * The list is kept, not copied, and is expected to be already sorted by initial.
     */
    public SortAdapter(Context context, List<Friend> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Friend getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_contact, parent, false);
        }
        Friend friend = getItem(position);
        TextView letter = (TextView) convertView.findViewById(R.id.tv_letter);
        // getPositionForSection scans from the top, so this check costs one pass over the list for
        // each drawn row.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            letter.setVisibility(View.VISIBLE);
            letter.setText(friend.getInitialLetter());
        } else {
            letter.setVisibility(View.GONE);
        }
        String name = friend.getRemark();
        // The name falls back from remark, to nickname, to user name, in that order.
        if (TextUtils.isEmpty(name)) {
            name = friend.getNick_name() != null ? friend.getNick_name() : friend.getUser_name();
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(name);
        ImageLoaderUtils.display((ImageView) convertView.findViewById(R.id.iv_head), friend.getProfile_image_url());
        return convertView;
    }

    @Override
    public Object[] getSections() {
        // There is no section array. Callers work with char codes through the two methods below.
        return null;
    }

    /**
     * First position whose initial letter is the given char, or -1 if no friend has it.
     */
    @Override
    public int getPositionForSection(int section) {
        // This is a linear scan. For example, with initials A, B, B, C, section 'B' (66) returns
        // 1.
        for (int i = 0; i < list.size(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        String initial = list.get(position).getInitialLetter();
        // An empty or null initial counts as section '#'. Otherwise the section is the char code
        // of the initial's first character, so "B" gives 66.
        return TextUtils.isEmpty(initial) ? '#' : initial.charAt(0);
    }
}
