/*
 * Binds a list of Order objects to rows of an AdapterView. getView inflates
 * adapter_item_order_list only for a new row, caches its seven child views in a ViewHolder kept as
 * the row's tag, and reads them back from the tag when a row is reused. Each row shows the artwork
 * thumbnail loaded through BitmapUtils, a formatted total price, two fixed amount texts, a status
 * label whose colour is chosen by status code, and the artist and product names.
 */
package com.quariNex.meltevo.artclient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariNex.meltevo.artclient.bean.Order;
import com.lidroid.xutils.BitmapUtils;
import com.meltevo.cm.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrderAdapter extends BaseAdapter {

	private List<Order> orders = new ArrayList<Order>();
	private Context context;
	private BitmapUtils bitmapUtils;
	
	public OrderAdapter(Context context, List<Order> orders) {
		this.context = context;
		// The caller's list is stored by reference and replaces the empty ArrayList from the field
		// initializer, so getCount and getView read whatever that list holds when they are called.
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id follows the slot and not the order if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// convertView is null only when no recycled row is available; otherwise its tag already
		// holds a ViewHolder from an earlier call.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_order_list, null);

			holder.iv_thumbnail = (ImageView) convertView.findViewById(R.id.iv_thumbnail);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_appointment = (TextView) convertView.findViewById(R.id.tv_appointment);
			holder.tv_shortcut = (TextView) convertView.findViewById(R.id.tv_shortcut);
			holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tv_pay = (TextView) convertView.findViewById(R.id.tv_pay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Order order = orders.get(position);
		if (order != null) {
			setBitmap(order.getArtwork_image_url_small(), holder.iv_thumbnail);
			if (order.getTotal_price()!=null) {
				// A total_price that is not numeric makes parseDouble throw NumberFormatException;
				// for example, "12000.5" parses to 12000.5 and is shown as "￥12,000.5".
				Double totalprice=Double.parseDouble(order.getTotal_price());
				holder.tv_price.setText("￥" + FormatNumForChinese(totalprice));
			} else {
				holder.tv_price.setText("");
			}
			String price = order.getPrice();
			// Status text is cleared first; text and colour are only set when price is non-null.
			holder.tv_status.setText("");
			if (price != null) {
				holder.tv_appointment.setText("￥5,000");
				holder.tv_pay.setText("￥5,000");
				// getStatus() is dereferenced here, so it must be non-null whenever price is
				// non-null; codes 1, 2, 4 and 5 choose the text and colour in this chain, e.g. "2"
				// gives a green (65, 208, 141) label.
				if (order.getStatus().equals("1")) {
					holder.tv_status.setText("待付款");
					holder.tv_status.setTextColor(Color.rgb(221, 0, 0));
				} else if (order.getStatus().equals("2")) {
					holder.tv_status.setText("已付订金");
					holder.tv_status.setTextColor(Color.rgb(65, 208, 141));
				} 
				else if (order.getStatus().equals("4")){
					holder.tv_status.setText("交易成功");
					holder.tv_status.setTextColor(Color.rgb(0, 0, 0));
				}
				else if(order.getStatus().equals("5")){
					holder.tv_status.setText("已取消");
					holder.tv_status.setTextColor(Color.rgb(107, 107, 107));
				}
				// Code 6 is tested in a separate if, but a status can only equal one code, so the
				// result matches an else-if; it shows a two-line red label.
				if (order.getStatus().equals("6")) {
					holder.tv_status.setText("付款失败\n继续付款");
					holder.tv_status.setTextColor(Color.rgb(221, 0, 0));
				}
				
			}
			holder.tv_author.setText(order.getArtist_name());
			holder.tv_shortcut.setText(order.getProduct_name());
		}

		return convertView;

	}

	/**
	 * Creates a BitmapUtils for the stored context on each call and asks it to load img into
	 * imageview.
	 */
	public void setBitmap(final String img, final ImageView imageview) {
		bitmapUtils = new BitmapUtils(this.context);
		bitmapUtils.display(imageview, img);
		bitmapUtils.configDefaultShowOriginal(false);
	}

	// Formats the amount with thousands separators, e.g. 5000 -> "5,000"
	public static String FormatNumForChinese(double number)
    {
         // Locale.CANADA groups digits with commas and uses a dot as the decimal mark; the default
         // number instance keeps at most three fraction digits, so 1234.5678 becomes "1,234.568".
         String str = NumberFormat.getNumberInstance(Locale.CANADA).format(number);
         return str;
     }
	
	
	
     /**
      * Inner, non-static holder for a row's child views, so findViewById runs only when a row is
      * first inflated.
      */
     class ViewHolder {

    	 ImageView iv_thumbnail;
      	
    	 TextView tv_price;

      	 TextView tv_appointment;

      	 TextView tv_shortcut;
   
      	 TextView tv_author;
      	
      	 TextView tv_status;
      	 
      	 TextView tv_pay;
      	 
	}
}
