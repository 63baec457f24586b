/*
 * Fills artist rows with a job title, a real name, a representative artwork image and a round
 * profile icon, and recycles row views through a ViewHolder kept in the view tag. Tapping the
 * artwork image opens ArtWorksActivity for that artist, and tapping the icon opens
 * IntroductionActivity. Each optional field is checked for both null and the text "null". The else
 * branches reset text, icon or listeners, so a recycled row does not keep the previous artist's
 * content or click target.
 */
package com.quariNex.meltevo.artclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariNex.meltevo.artclient.activity.ArtWorksActivity;
import com.quariNex.meltevo.artclient.activity.IntroductionActivity;
import com.quariNex.meltevo.artclient.bean.ArtistModel;
import com.quariNex.meltevo.base.views.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.meltevo.cm.R;

import java.util.ArrayList;
import java.util.List;

public class ArtistAdapter extends BaseAdapter {

    private Context context;

    private BitmapUtils bitmapUtils;

    class ViewHolder {
        TextView tv_name;
        TextView tv_job_title;
        ImageView iv_thumbnail;
        CircleImageView headimg;
    }

    /**
     * The constructor replaces this with the caller's list object, so later changes to that list
     * show after a redraw.
     */
    private List<ArtistModel> artistModels = new ArrayList<ArtistModel>();

    public ArtistAdapter(Context context, List<ArtistModel> artistModels) {
        this.context = context;
        this.artistModels = artistModels;
    }


    @Override
    public int getCount() {
        return artistModels.size();
    }

    @Override
    public Object getItem(int i) {
        return artistModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id.
        return i;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        ViewHolder vh;
        // Inflates the row and caches its four child views once per row view; recycled views reuse
        // the holder from their tag.
        if (view == null) {
            vh = new ViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.adapter_item_artist_list, null);

            vh.iv_thumbnail = (ImageView) view.findViewById(R.id.iv_thumbnail);
            vh.tv_name = (TextView) view.findViewById(R.id.tv_name);
            vh.tv_job_title = (TextView) view.findViewById(R.id.tv_job_title);
            vh.headimg = (CircleImageView) view.findViewById(R.id.iv_headIcon);

            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        final ArtistModel artist = artistModels.get(position);
        // A null artist leaves the recycled row unchanged.
        if (artist != null) {

            // The literal text "null" is treated like a missing value. The field is then
            // cleared.
            if(artist.getJob_title()!=null && !artist.getJob_title().equals("null")){
                vh.tv_job_title.setText(artist.getJob_title());
            } else {
                vh.tv_job_title.setText("");
            }

            if(artist.getReal_name()!=null && !artist.getReal_name().equals("null")){
                vh.tv_name.setText(artist.getReal_name());
            } else {
                vh.tv_name.setText("");
            }
            // Only a usable artwork URL gets an image and a click target.
            if(artist.getRepresentative_artwork_url()!=null && !artist.getRepresentative_artwork_url().equals("null")){
                setBitmap(artist.getRepresentative_artwork_url(), vh.iv_thumbnail);
                vh.iv_thumbnail.setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           //进入艺术家作品列表
                                                           Intent intent = new Intent(parent.getContext(), ArtWorksActivity.class);
                                                           // The id is sent as a string here because it is
                                                           // concatenated with "".
                                                           intent.putExtra("artistId",""+artist.getId());
                                                           parent.getContext().startActivity(intent);
                                                       }
                                                   }
                );
            } else {
                // Removes any listener left on a recycled row, so a tap does not open the previous
                // artist's works.
                vh.iv_thumbnail.setOnClickListener(null);
            }

            if(artist.getProfile_image_url()!=null && !artist.getProfile_image_url().equals("null")){
                setIconBitmap(artist.getProfile_image_url(), vh.headimg);
                vh.headimg.setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           //进入艺术家简介
                                                           Intent intent = new Intent(parent.getContext(), IntroductionActivity.class);
                                                           // Unlike the artwork image, the icon passes the id
                                                           // exactly as getId returns it, so
                                                           // IntroductionActivity must read the extra with the
                                                           // matching type.
                                                           intent.putExtra("artistId",artist.getId());
                                                           parent.getContext().startActivity(intent);
                                                       }
                                                   }
                );
            } else {
                // Clears both the picture and the click target, so a recycled row shows no stale
                // icon.
                vh.headimg.setImageDrawable(null);
                vh.headimg.setOnClickListener(null);
            }

        }
        return view;
    }

    public void setBitmap(String img, ImageView imageview) {
//		加载网络图片
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.display(imageview, img);
        bitmapUtils.configDefaultShowOriginal(false);
    }

    /**
     * Loads the same way as setBitmap, but takes the round CircleImageView used for the profile
     * icon.
     */
    public void setIconBitmap(String img,CircleImageView imageview){
        //加载网络图片
        bitmapUtils=new BitmapUtils(context);
        bitmapUtils.display(imageview,img );
        bitmapUtils.configDefaultShowOriginal(false);
    }
}
