/*
 * Shows every element of list as an album cell, then one trailing "+ 新建相册" cell. index selects the
 * mode. Only index 2 shows the edit label and wires a click to itemClickHelp.onClick(position,
 * title).
 */
package com.meltevo.cm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltevo.cm.R;
import com.meltevo.cm.engine.ItemClickHelp;

import java.util.List;
import java.util.Map;

/**
 * 个人相册: one cell per album and a last cell for a new album. In edit mode (index 2) an album
 * cell shows "编辑" and a tap hands its position and name to the listener.
 */
public class MyAlbumAdapter extends BaseAdapter {
    private Context context;
    private List list;
    private int index;
    private ItemClickHelp itemClickHelp;

    /**
     * The map argument is not stored.
     */
    public MyAlbumAdapter(Context context, List list, int index, Map<String, String> map, ItemClickHelp itemClickHelp) {
        this.context = context;
        this.list = list;
        this.index = index;
        this.itemClickHelp = itemClickHelp;
    }

    @Override
    public int getCount() {
        // The count is one more than the list. For example, three albums give four cells, and
        // position 3 is the new-album cell.
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the trailing new-album cell.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_album, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView edit = (TextView) convertView.findViewById(R.id.tv_edit);
        // This is the last cell, the only one with no list element behind it.
        if (position == list.size()) {
            name.setText("+ 新建相册");
            edit.setVisibility(View.GONE);
            convertView.setOnClickListener(null);
            // Setting a click listener also makes a View clickable. Because recycled cells may
            // have held a listener before, clickable is turned off after the listener is cleared.
            convertView.setClickable(false);
        } else {
            // String.valueOf shows non-String entries by their toString. A null entry shows as
            // "null".
            final String title = String.valueOf(list.get(position));
            name.setText(title);
            edit.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
            if (index == 2) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured as final, so each listener reports the cell it was
                        // created for.
                        itemClickHelp.onClick(position, title);
                    }
                });
            } else {
                // A non-edit album cell must drop any listener left by a recycled edit-mode cell.
                convertView.setOnClickListener(null);
                convertView.setClickable(false);
            }
        }
        return convertView;
    }
}
