/*
 * Shows a grid of photos for the album named by the "id" and "from" extras. The list comes from
 * DataEngine.fetch_pics, and each successful fetch binds it to the grid through a new
 * ImageAdapter. The add button opens IntroductionAddPhotosActivity, and tapping a photo opens
 * PhotoAlbumDetails with the whole list and the tapped index. When either screen returns
 * RESULT_OK, getphotos runs again, and the fresh result replaces photoList and the adapter.
 * photoList is shared by the fetch callback, the item click handler and the adapter.
 */
package com.meltevo.cm.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.quariNex.meltevo.artclient.bean.Responsedata;
import com.quariNex.meltevo.artclient.bean.ResultInfo;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.meltevo.base.utils.ImageLoaderUtils;
import com.meltevo.cm.R;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.model.PhotoURL;

import java.io.Serializable;
import java.util.List;

public class IntroductionPhotoalbumActivity extends ActivityFrameIOS {
    private GridView gv_photo;
    private Button btn_add;
    private String id;
    private String title;
    private String from;
    /**
     * Null until the first successful fetch, which is also when the grid gets an adapter, so item
     * clicks only happen once a list is loaded.
     */
    private List<PhotoURL> photoList;
    private ImageAdapter adapter;
    /**
     * Request codes that tell onActivityResult which child screen returned.
     */
    private final static int CODE_ADD_PHOTOS = 100;
    private final static int CODE_DEL_PHOTOS = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppendMainBody(R.layout.activity_add_photo2);
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        from = getIntent().getStringExtra("from");

        // With no "title" extra, Java string concatenation puts the text "null" in front of the
        // suffix.
        SetTopTitle(title + "相册");
        gv_photo = (GridView) findViewById(R.id.gv_add_photo);
        btn_add = (Button) findViewById(R.id.bt_add_photo);
        // The fetch is asynchronous, so the grid stays empty until the callback sets the adapter.
        getphotos(id, from);
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same id and from so the add screen works on this album; its result
                // comes back under CODE_ADD_PHOTOS.
                startActivityForResult(new Intent(getApplicationContext(), IntroductionAddPhotosActivity.class).putExtra("id", id)
                        .putExtra("from", from), CODE_ADD_PHOTOS);
            }
        });

        gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is also the index into photoList because the adapter maps
                // positions one to one. The list is cast to Serializable for the extra, so the
                // runtime list type must implement it or the cast throws.
                startActivityForResult(new Intent(getApplicationContext(), PhotoAlbumDetails.class).putExtra("from", "introduction")
                        .putExtra("photolist", (Serializable) photoList).putExtra("image_position", position), CODE_DEL_PHOTOS);
            }
        });

    }

    /**
     * Parses the response into ResultInfo, where status "1" means success. A success builds a new
     * adapter each time rather than updating the old one.
     */
    private void getphotos(String _id, String _from) {
        DataEngine.fetch_pics(_id, _from, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                if (resultInfo.getResponse_status().equals("1")) {
                    Responsedata responsedata = resultInfo.getResponse_data();
                    photoList = responsedata.getPhotos();
                    adapter = new ImageAdapter(getApplicationContext(), photoList);
                    gv_photo.setAdapter(adapter);
                } else {
                    // Any other status keeps whatever grid was shown before.
                    ShowMsg("获取相册失败");
                }
            }

            @Override
            public void onFailure(String content) {
                ShowMsg("网络错误");
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled returns leave the grid as it is. Both request codes reload the whole album,
        // because either child screen may have changed it.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case CODE_ADD_PHOTOS:
                    getphotos(id, from);
                    break;
                case CODE_DEL_PHOTOS:
                    getphotos(id, from);
                    break;
            }
    }

    /**
     * Binds photo URLs to grid cells. Positions index the list directly, and the item ID is just
     * the position.
     */
    public class ImageAdapter extends BaseAdapter {

        private Context context;
        private List<PhotoURL> photolist;

        public ImageAdapter(Context context, List<PhotoURL> photolist) {
            super();
            this.context = context;
            this.photolist = photolist;
        }

        @Override
        public int getCount() {
            return photolist.size();
        }

        @Override
        public PhotoURL getItem(int position) {
            return photolist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell is inflated only when the grid has none to recycle, and its ImageView is
            // cached in the tag through ViewHolder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_image4, null);
                holder.photo = (ImageView) convertView.findViewById(R.id.img_photo);

                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            // Runs for recycled cells too, so a reused cell is pointed at its new position's URL.
            ImageLoaderUtils.display(holder.photo, getItem(position).getPhoto_url());
            return convertView;
        }

        class ViewHolder {
            ImageView photo;
        }

    }

}
