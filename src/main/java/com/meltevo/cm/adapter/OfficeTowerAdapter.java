/*
 * Binds a list of Office records to rows of the residence_item2 layout. Each row shows the tower's
 * name, an address built from city, the "市" suffix, district and detail address, and the tower's
 * logo. The logo is loaded by URL through xUtils' image loader, or a bundled placeholder is used
 * when the value is null or empty. Tapping the logo starts OfficeTowerIntriductionActivity with
 * the tower's logo and id as extras.
 */
package com.meltevo.cm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevo.cm.R;
import com.meltevo.cm.aty.OfficeTowerIntriductionActivity;
import com.meltevo.cm.model.Office;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class OfficeTowerAdapter extends BaseAdapter {
    /**
     * Replaced by the list given to the constructor, so the adapter reads the caller's list
     * directly, and edits to it appear after notifyDataSetChanged.
     */
    private List<Office> residences = new ArrayList<>();
    private Context context;

    public OfficeTowerAdapter(Context context, List<Office> list) {
        this.context = context;
        this.residences = list;
    }

    @Override
    public int getCount() {
        return residences.size();
    }

    @Override
    public Office getItem(int position) {
        return residences.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id shifts when rows before it are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; its child views are looked up
        // once and kept in a ViewHolder tag so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.residence_item2, null);
            holder.name = (TextView) convertView.findViewById(R.id.residence_name);
            holder.address = (TextView) convertView.findViewById(R.id.residence_address);
            holder.imageView= (ImageView) convertView.findViewById(R.id.iv_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String name = getItem(position).getOffice_tower_name();
        holder.name.setText(name);
        holder.address.setText(getItem(position).getOffice_tower_city()+"市"+getItem(position).getOffice_tower_district()+getItem(position).getOffice_tower_detail_address());
        // Both branches set an image, so a recycled row never keeps the previous tower's logo.
        if (getItem(position).getOffice_tower_logo() != null && !getItem(position).getOffice_tower_logo().equals("")) {
            x.image().bind(holder.imageView, getItem(position).getOffice_tower_logo());
        } else {
            holder.imageView.setImageResource(R.mipmap.icon_holder_house);
        }
        // The listener is replaced on every bind, so a recycled row opens the tower at its current
        // position rather than the one it first showed.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.getContext().startActivity(new Intent(parent.getContext(), OfficeTowerIntriductionActivity.class).putExtra("logo",getItem(position).getOffice_tower_logo()).putExtra("id",getItem(position).getOffice_tower_id()));
            }
        });
        return convertView;
    }


    class ViewHolder {
        TextView name;
        TextView address;
        ImageView imageView;
    }
}
