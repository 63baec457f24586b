/*
 * Binds a list of ResidenceModel records to rows of the residence_item2 layout. Each row shows the
 * residence name, an address built from province, the "市" suffix, area and street address, and the
 * logo. The logo is loaded by URL through xUtils' image loader, or a bundled placeholder is used
 * when the value is null or empty. Tapping the logo starts ResidIntroductionActivity with the
 * residence id and logo as extras.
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
import com.meltevo.cm.aty.ResidIntroductionActivity;
import com.meltevo.cm.model.ResidenceModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class ResidenceAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor's list, so the adapter reads the caller's list directly, and
     * edits to it appear after notifyDataSetChanged.
     */
    private List<ResidenceModel> residences = new ArrayList<>();
    private Context context;

    public ResidenceAdapter(Context context, List<ResidenceModel> list) {
        this.context = context;
        this.residences = list;
    }

    @Override
    public int getCount() {
        return residences.size();
    }

    @Override
    public ResidenceModel getItem(int position) {
        return residences.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; its child views are looked up
        // once and kept in a ViewHolder tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.residence_item2, null);
            holder.name = (TextView) convertView.findViewById(R.id.residence_name);
            holder.address = (TextView) convertView.findViewById(R.id.residence_address);
            holder.image= (ImageView) convertView.findViewById(R.id.iv_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String name = getItem(position).getResidence_name();
        holder.name.setText(name);
        holder.address.setText(getItem(position).getResidence_province()+"市"+getItem(position).getResidence_area()+getItem(position).getResidence_address());
        // Both branches set an image, so a recycled row never keeps the previous residence's logo.
        if (getItem(position).getResidence_logo() != null && !getItem(position).getResidence_logo().equals("")) {
            x.image().bind(holder.image, getItem(position).getResidence_logo());
        } else {
            holder.image.setImageResource(R.mipmap.icon_holder_house);
        }
        // The listener is replaced on every bind, so a recycled row opens the residence at its
        // current position.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.getContext().startActivity(new Intent(parent.getContext(), ResidIntroductionActivity.class).putExtra("id",getItem(position).getResidence_id()).putExtra("logo",getItem(position).getResidence_logo()));
            }
        });
        return convertView;
    }


    class ViewHolder {
        TextView name;
        TextView address;
        ImageView image;
    }
}
