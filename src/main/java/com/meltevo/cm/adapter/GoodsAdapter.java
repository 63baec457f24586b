/*
 * List adapter for goods rows. Each row shows a title, a quantity, a price and a picture loaded
 * through ImageLoaderUtils, with views reused through a tagged holder. A separate public method
 * loads an image into any ImageView through a lazily created BitmapUtils.
 */
package com.meltevo.cm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.meltevo.base.utils.ImageLoaderUtils;
import com.meltevo.cm.R;
import com.meltevo.cm.model.GoodsModel;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Created only inside setBitmap. getView loads images through ImageLoaderUtils instead.
     */
    private BitmapUtils bitmapUtils;
    private List<GoodsModel> goods = new ArrayList<>();
    Context context;

    public GoodsAdapter(Context context, List<GoodsModel> goods) {
        this.context = context;
        this.goods = goods;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The row's child views are looked up once when it is inflated. Recycled rows get their
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.goods_list_item, null);
            holder.goods_pic = (ImageView) convertView
                    .findViewById(R.id.goods_pic);
            holder.goods_title_tv = (TextView) convertView
                    .findViewById(R.id.goods_title);
            holder.goods_price_tv = (TextView) convertView
                    .findViewById(R.id.order_price);
            holder.goods_num_tv = (TextView) convertView
                    .findViewById(R.id.goods_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsModel good = goods.get(position);
        double goods_price = good.getGoods_price();
        int goods_num = good.getGoods_num();
        String pic_url = good.getPic_url();
        String title = good.getGoods_title();
        holder.goods_title_tv.setText(title);
        // Numbers become text by concatenation. A quantity of 3 shows "3", and a price of 12.0
        // shows "12.0", because a double keeps its decimal part.
        holder.goods_num_tv.setText(goods_num + "");
        holder.goods_price_tv.setText(goods_price + "");
        ImageLoaderUtils.display(holder.goods_pic, pic_url);
        return convertView;

    }

    // 网络图片获取
    public void setBitmap(String img, ImageView imageview) {
        // One BitmapUtils is made on first use. The configuration calls come before display is
        // started for this image.
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(context);
        }
        // The defaults are applied again on every call to the shared instance. They cap decoding
        // at 40 by 40, set placeholder images for loading and for failure, and use RGB_565, which
        // takes 2 bytes per pixel.
        bitmapUtils.configDefaultBitmapMaxSize(40, 40);
        bitmapUtils.configDefaultLoadingImage(R.mipmap.image_loading);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.image_load_fail);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        // 不显示原始大小的图片
        bitmapUtils.configDefaultShowOriginal(false);
        bitmapUtils.display(imageview, img);

    }

    /**
     * Static holder, so it keeps no reference to the adapter.
     */
    static class ViewHolder {
        ImageView goods_pic;// 商品图片
        TextView goods_title_tv;
        TextView goods_price_tv;
        TextView goods_num_tv;
    }
}
