/*
 * Lists bank cards with bank name, card number, a card-type label and a status label, and reuses
 * row views through a ViewHolder kept in the tag. The holder also stores the type text and the
 * status visibility that the layout had when it was inflated. Rows whose values match no case are
 * reset to those layout defaults, so they don't keep a recycled row's settings.
 */
package com.quariNex.meltevo.artclient.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariNex.meltevo.artclient.bean.Bankcard;
import com.lidroid.xutils.BitmapUtils;
import com.meltevo.cm.R;

import java.util.ArrayList;
import java.util.List;

public class BankcardAdapter extends BaseAdapter {
    private Context context;
    private BitmapUtils bitmapUtils;
    private List<Bankcard> bankcards=new ArrayList<Bankcard>();
    class ViewHolder{
        TextView bankname,cardNo,banktype,cardstatus;
        /**
         * These two values are the layout's own type text and status visibility, used to reset
         * rows that match no case.
         */
        CharSequence banktypeDefault;
        int cardstatusDefault;

    }

    public BankcardAdapter(Context context, List<Bankcard> bankcards) {
        this.context = context;
        this.bankcards = bankcards;
    }

    @Override
    public int getCount() {
        return bankcards.size();
    }

    @Override
    public Object getItem(int position) {
        return bankcards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view==null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.bank_card_item, null);
            viewHolder.bankname = (TextView) view.findViewById(R.id.bank_name);
            viewHolder.cardNo = (TextView) view.findViewById(R.id.card_No);

           viewHolder.banktype=(TextView) view.findViewById(R.id.card_type);
            viewHolder.cardstatus=(TextView) view.findViewById(R.id.card_stutus);
            // Read right after inflation, before any card is bound to this view, so they record
            // the layout's values and not a previous card's.
            viewHolder.banktypeDefault=viewHolder.banktype.getText();
            viewHolder.cardstatusDefault=viewHolder.cardstatus.getVisibility();
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Bankcard bankcard=bankcards.get(position);
        // Each card needs non-null type and status strings, because equals is called on both
        // below.
        viewHolder.cardNo.setText(bankcard.getBankcardNo());
        viewHolder.bankname.setText(bankcard.getBankName());
        // Card type "1" is shown as debit and "3" as credit. Other values show the label as laid
        // out.
        if(bankcard.getCardType().equals("1")){
            viewHolder.banktype.setText("借记卡");
        }else if(bankcard.getCardType().equals("3")){
            viewHolder.banktype.setText("信用卡");
        }else{
            viewHolder.banktype.setText(viewHolder.banktypeDefault);
        }
        // Status "1" makes the status label visible. Other statuses give it its default
        // visibility, which comes from the layout.
        if(bankcard.getCardStatus().equals("1")){
            viewHolder.cardstatus.setVisibility(View.VISIBLE);
        }else{
            viewHolder.cardstatus.setVisibility(viewHolder.cardstatusDefault);
        }


        return view;
    }
    /**
     * Loads an image into the view with a new loader and sets its defaults: images capped at 40 by
     * 40, a fallback image when loading fails, and RGB_565, which uses two bytes per pixel and has
     * no transparency.
     */
    public void setBitmap(String img, ImageView imageview){
//		加载网络图片
        bitmapUtils=new BitmapUtils(context);
        bitmapUtils.display(imageview, img);
        bitmapUtils.configDefaultBitmapMaxSize(40, 40);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.image_load_fail);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        bitmapUtils.configDefaultShowOriginal(false);
    }
}
