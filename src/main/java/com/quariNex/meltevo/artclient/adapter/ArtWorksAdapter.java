/*
 * Lists artworks as rows showing name, type, a status-dependent price and a thumbnail, and reuses
 * recycled row views through a ViewHolder stored in each view's tag. Tapping a thumbnail opens
 * WorkDetailsActivity and passes the artwork id as a string extra, which that page sends to the
 * server. The price formatter matches the detail page's, so both pages show the same figures.
 */
package com.quariNex.meltevo.artclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariNex.meltevo.artclient.activity.WorkDetailsActivity;
import com.quariNex.meltevo.artclient.bean.ArtworkModel;
import com.lidroid.xutils.BitmapUtils;
import com.meltevo.cm.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ArtWorksAdapter extends BaseAdapter {
    private Context context;

    private BitmapUtils bitmapUtils;

    class ViewHolder {
        ImageView iv_thumbnail;
        TextView work_name_tv;
        TextView work_year_tv;
        TextView work_pricr_tv;
        TextView work_type_tv;
    }

    /**
     * The constructor replaces this empty list with the caller's list object itself, so the rows
     * follow that list's contents whenever the adapter redraws.
     */
    private List<ArtworkModel> artwroks = new ArrayList<ArtworkModel>();

    public ArtWorksAdapter(Context context, List<ArtworkModel> artwroks) {
        this.context = context;
        this.artwroks = artwroks;
    }


    @Override
    public int getCount() {
        return artwroks.size();

    }

    @Override
    public Object getItem(int i) {
        return artwroks.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so an id stays tied to an item only while the list
        // order is unchanged.
        return i;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        ViewHolder vh;
        // A null view means there is no row to recycle, so one is inflated and its children are
        // cached in a holder; otherwise the holder comes from the tag, and findViewById runs only
        // once per row view.
        if (view == null) {
            vh = new ViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.adapter_item_art_list, null);

            vh.iv_thumbnail = (ImageView) view.findViewById(R.id.iv_thumbnail);
            vh.work_name_tv = (TextView) view.findViewById(R.id.tv_name);
            vh.work_pricr_tv = (TextView) view.findViewById(R.id.tv_price);
            vh.work_type_tv = (TextView) view.findViewById(R.id.tv_type);

            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        final ArtworkModel artwork = artwroks.get(position);
        // A null entry skips all binding, so a recycled row keeps whatever the previous item
        // showed.
        if (artwork != null) {
            vh.work_name_tv.setText(artwork.getName());
            vh.work_type_tv.setText("类型："+artwork.getType());

            final String artwork_status=artwork.getArtwork_status();
            // The prefix follows the status ("1" price, "2" booked, "3" sold). For example, 8800
            // shows as "￥8,800元". A null price or another status leaves the price text empty.
            vh.work_pricr_tv.setText("");
            if(artwork.getPrice()!=null){
                double price=Double.parseDouble(artwork.getPrice());
                if(artwork_status.equals("1")){
                    vh.work_pricr_tv.setText("￥"+ FormatNumForChinese(price)+"元");
                }else if(artwork_status.equals("2")){
                    vh.work_pricr_tv.setText("已预订："+ FormatNumForChinese(price)+"元");
                }else if(artwork_status.equals("3")){
                    vh.work_pricr_tv.setText("已售出："+ FormatNumForChinese(price)+"元");
                }
            }
            setBitmap(artwork.getImage_url(), vh.iv_thumbnail);

            // Concatenating with "" turns the id into a string, which is the type the detail page
            // reads from the "artworkID" extra.
            final String artworkid=artwork.getId()+"";
            Log.e("artworkid", artworkid);
            vh.iv_thumbnail.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       //作品详情界面
                                                       Intent intent = new Intent(parent.getContext(), WorkDetailsActivity.class);
                                                       intent.putExtra("artworkID", artworkid);
                                                       parent.getContext().startActivity(intent);
                                                   }
                                               }

            );
        }
        return view;
    }


    public void setBitmap(String img, ImageView imageview) {
//		加载网络图片
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils
                .display(imageview, img);
        bitmapUtils.configDefaultShowOriginal(false);

    }
    /**
     * 将数字转换成所需格式
     */
    public static String FormatNumForChinese(double number){
        // Commas group thousands; for example, 8800 gives "8,800" and 1250.5 gives "1,250.5".
        return NumberFormat.getNumberInstance(Locale.CANADA).format(number);
    }
}
