/*
 * Binds each AddressModel's name, phone and address to a row, reusing rows through a tagged
 * ViewHolder.
 */
package com.quariNex.meltevo.artclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quariNex.meltevo.artclient.bean.AddressModel;
import com.quariNex.swipemenulistview.BaseSwipListAdapter;
import com.meltevo.cm.R;

import java.util.List;

/**
 * 收货地址列表的适配器（用于 SwipeMenuListView，每行可左滑出菜单）
 */
public class AddressAdapter extends BaseSwipListAdapter {
    private Context context;
    /**
     * The list is kept by reference, not copied, so edits to the caller's list show after
     * notifyDataSetChanged; a null list makes getCount throw.
     */
    private List<AddressModel> addressModels;

    /**
     * Caches the three TextViews so a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView tv_name, tv_phone, tv_address;
    }

    public AddressAdapter(Context context, List<AddressModel> addressModels) {
        this.context = context;
        this.addressModels = addressModels;
    }

    @Override
    public int getCount() {
        return addressModels.size();
    }

    @Override
    public Object getItem(int position) {
        return addressModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids shift when rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            // The row is inflated without a parent, so the root's layout params from XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_address_list, null);
            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            vh.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            vh.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(vh);
        } else {
            // A recycled row carries the holder that was set as its tag on first inflation.
            vh = (ViewHolder) convertView.getTag();
        }
        AddressModel addressModel = addressModels.get(position);
        vh.tv_name.setText(addressModel.getName());
        vh.tv_phone.setText(addressModel.getPhone());
        vh.tv_address.setText(addressModel.getAddress());
        return convertView;
    }
}
