/*
 * Shows Baidu map POI search results as rows with a name and an address in the choosecell_lv_item
 * layout, reusing recycled rows through a ViewHolder. Each bind also logs the result's name and
 * address through LogUtils.e.
 */
package com.meltevo.cm.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.meltevo.base.utils.LogUtils;
import com.meltevo.cm.R;

import java.util.ArrayList;
import java.util.List;

public class POIsearchAdapter extends BaseAdapter {
    private List<PoiInfo> results=new ArrayList<>();
     Context context;
    private LayoutInflater inflater;
    public POIsearchAdapter(Context context,List<PoiInfo> results){
        this.context=context;
        this.results=results;
        // The inflater is fetched once from the constructor's context and reused for every row.
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow list order rather than the result itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only for a freshly inflated row and cached in its tag.
        if(convertView==null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.choosecell_lv_item, null);
            holder.cellname= (TextView)convertView.findViewById(R.id.cell_name_tv);
            holder.celladdress= (TextView) convertView.findViewById(R.id.cell_address_tv);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        try{
        PoiInfo result=results.get(position);
            LogUtils.e("name:"+result.name+"address:"+result.address);
        holder.cellname.setText(result.name);
        holder.celladdress.setText(result.address);
        }catch (Exception e){}
        return convertView;
    }
    class ViewHolder{
        TextView cellname;
        TextView celladdress;

    }

}
