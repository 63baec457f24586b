/*
 * List adapter that shows one building name per row from the list it is given.
 */
package com.meltevo.cm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltevo.cm.R;
import com.meltevo.cm.model.BuildingModel;

import java.util.ArrayList;
import java.util.List;

public class BuildingAdapter extends BaseAdapter {
    /**
     * The empty initial list is always replaced by the constructor argument.
     */
    private List<BuildingModel> buildingModels = new ArrayList<>();
    private Context context;

    public BuildingAdapter(Context context, List<BuildingModel> buildingModels) {
        this.context = context;
        this.buildingModels = buildingModels;
    }

    @Override
    public int getCount() {
        return buildingModels.size();
    }

    @Override
    public BuildingModel getItem(int position) {
        return buildingModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call with no parent. convertView is never reused.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.building_item, null);
        TextView name = (TextView) view.findViewById(R.id.build_name);
        name.setText(getItem(position).getBuilding_name());
        return view;
    }
}
