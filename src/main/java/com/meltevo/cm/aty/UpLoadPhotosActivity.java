/*
 * Lets the user gather photos, shrink each into a local copy, upload every file and then submit
 * the returned file URLs in one second request. The grid draws photoInfoList plus one trailing add
 * cell: tapping the add cell opens a camera or gallery chooser, and tapping a photo removes it.
 * Picked images arrive in mOnHanlderResultCallback, pass through revitionImageSize and are
 * appended to photoInfoList, which GridAdapter holds by reference, so notifyDataSetChanged is
 * enough to redraw. uploadPhotos sends one upload per photo and, once the number of returned URLs
 * equals the list size, submits them as one bracketed string and finishes with RESULT_OK.
 */
package com.meltevo.cm.aty;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.meltevo.base.utils.PreferencesUtils;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.utils.FileUtils;
import com.meltevo.cm.utils.XUtilsImageLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class UpLoadPhotosActivity extends ActivityFrameIOS {
    private GridView gv_photo;
    /**
     * The same list object is handed to GridAdapter, so every add or remove here changes what the
     * grid draws once notifyDataSetChanged runs.
     */
    private List<PhotoInfo> photoInfoList;
    private GridAdapter adapter;
    /**
     * These codes match the literals 1000 and 1001 passed to GalleryFinal in getphotoList, which
     * is how onHanlderSuccess tells a camera result from a gallery result.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    /**
     * Rebuilt on every getphotoList call and read by the two dialog click handlers.
     */
    private FunctionConfig functionConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activlty_upload_photo);
        SetTopTitle("上传照片");
        gv_photo = (GridView) findViewById(R.id.gv_photo);
        photoInfoList = new ArrayList<>();
        // addAll needs a non-null list, so the starting intent must carry this extra; its elements
        // are copied into photoInfoList, the list the grid draws.
        ArrayList<PhotoInfo> photoList = (ArrayList<PhotoInfo>) getIntent().getSerializableExtra("photolist");
        photoInfoList.addAll(photoList);
        adapter = new GridAdapter(getApplicationContext(), photoInfoList);
        gv_photo.setAdapter(adapter);
        gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getCount is size + 1, so position == size is the add cell; with 3 photos,
                // positions 0 to 2 are photos and 3 is the add cell. Position 5 means five photos
                // already exist, so only the limit message shows.
                if (position == photoInfoList.size()) {
                    if (position < 5){
                        getphotoList();
                    }else{
                        ShowMsg("最多上传5张照片");
                    }
                } else {
                    // Any other position is a photo, and tapping it deletes that photo from the
                    // shared list.
                    photoInfoList.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // The upload action is set up once, from the starting list; photos added later do not
        // change whether it is shown.
        if (photoInfoList.size() > 0) {
            SetTopAdditionalHint("上传");
            SetTopAdditionalListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uploadPhotos();
                }
            });
        } else {
            HideTopAdditionalHint();
        }
    }


    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null result list is ignored and the grid is not redrawn.
            if (resultList != null) {
                switch (reqeustCode) {
                    case REQUEST_CODE_CAMERA:
                        try {
                            // The camera returns a single photo, so only index 0 is read; the new
                            // PhotoInfo points at the shrunk copy but keeps the picker's id and
                            // its reported width and height, not the scaled size.
                            String bmpath = revitionImageSize(resultList.get(0).getPhotoPath(), resultList.get(0).getPhotoId() + "");
                            PhotoInfo photo_camera = new PhotoInfo();
                            photo_camera.setPhotoId(resultList.get(0).getPhotoId());
                            photo_camera.setWidth(resultList.get(0).getWidth());
                            photo_camera.setHeight(resultList.get(0).getHeight());
                            photo_camera.setPhotoPath(bmpath);
                            // Unlike the gallery branch, the camera photo is appended without a
                            // contains check.
                            photoInfoList.add(photo_camera);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // On a read or save failure the photo is skipped and only a message is
                            // shown.
                            ShowMsg("图片读取失败");
                        }
                        break;
                    case REQUEST_CODE_GALLERY:
                        for (int i = 0; i < resultList.size(); i++) {
                            try {
                                // Gallery copies are named by their photo id.
                                String bmpath = revitionImageSize(resultList.get(i).getPhotoPath(), resultList.get(i).getPhotoId() + "");
                                PhotoInfo photo = new PhotoInfo();
                                photo.setPhotoId(resultList.get(i).getPhotoId());
                                photo.setWidth(resultList.get(i).getWidth());
                                photo.setHeight(resultList.get(i).getHeight());
                                photo.setPhotoPath(bmpath);
                                // contains uses PhotoInfo's equals, so a photo judged equal to one
                                // already listed is not added twice.
                                if (!photoInfoList.contains(photo)) {
                                    photoInfoList.add(photo);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                ShowMsg("图片读取失败");
                            }
                        }
                        break;
                }

                // Runs after either branch so the shared list's new entries appear in the grid.
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(UpLoadPhotosActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * 获取图片
     */
    private void getphotoList() {
        // The config is rebuilt each time so setSelected below passes the current photoInfoList as
        // the picker's preselection; GalleryFinal.init runs before either open call in the dialog.
        ThemeConfig themeConfig = ThemeConfig.DARK;
        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        ImageLoader imageLoader = new XUtilsImageLoader();
        // Caps a single gallery pick at five images.
        functionConfigBuilder.setMutiSelectMaxSize(5);
        functionConfigBuilder.setEnableEdit(false);
        functionConfigBuilder.setRotateReplaceSource(false);
        functionConfigBuilder.setEnableCamera(true);
        functionConfigBuilder.setEnablePreview(true);
        functionConfigBuilder.setSelected(photoInfoList);
        functionConfig = functionConfigBuilder.build();
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, themeConfig)
                .setFunctionConfig(functionConfig)
                .setNoAnimcation(true)
                .build();
        GalleryFinal.init(coreConfig);

        // The dialog is shown and then its window content is replaced by the custom layout whose
        // two views choose camera or gallery; each choice dismisses the dialog.
        final AlertDialog ad = new AlertDialog.Builder(this).create();
        ad.show();
        ad.getWindow().setContentView(R.layout.activity_alertdialog_photo);
        ad.getWindow().findViewById(R.id.alert_photo1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1000 equals REQUEST_CODE_CAMERA, so the result enters the camera branch of the
                // callback.
                GalleryFinal.openCamera(1000, functionConfig, mOnHanlderResultCallback);
                ad.dismiss();
            }
        });
        ad.getWindow().findViewById(R.id.alert_photo2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the photoAblum preference flag to true before opening multi-select with
                // code 1001, which equals REQUEST_CODE_GALLERY.
                PreferencesUtils.putBoolean(getApplicationContext(), "photoAblum", true);
                GalleryFinal.openGalleryMuti(1001, functionConfig, mOnHanlderResultCallback);
                ad.dismiss();
            }
        });
    }

    /**
     * 上传图片
     */
    private List<String> imageNames = new ArrayList<String>();
    /**
     * Holds imageNames.toString(), the bracketed URL list sent in the second request.
     */
    private String effective_instrument;

    /**
     * 图片：上传图片
     */
    public void uploadPhotos() {
        // The progress dialog stays up until the final submit answers or any step reports failure.
        startProgressDialog();
        // Cleared so a repeated tap counts returned URLs from zero against the current list size.
        imageNames.clear();
        if (photoInfoList.size() > 0) {
            for (int i = 0; i < photoInfoList.size(); i++) {
                String Str = photoInfoList.get(i).getPhotoPath();
                // One request is started per photo, all without waiting for each other, so URLs
                // are added to imageNames in the order responses arrive, not list order.
                DataEngine.UploadCommittee(getApplicationContext(), Str, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int w, Header[] headers, String s) {
                        Log.e("====图片链接===", s);
                        ResultInfo resultInfo = new Gson().fromJson(s, ResultInfo.class);
                        // Status "1" marks a successful file upload whose response data carries
                        // the stored file URL.
                        if (resultInfo.getResponse_status().equals("1")) {
                            Responsedata responsedata = resultInfo.getResponse_data();
                            String fileURL = responsedata.getFile_url();
                            // Quoting each URL makes List.toString produce an array-like text:
                            // URLs a and b become ["a", "b"].
                            imageNames.add("\"" + fileURL + "\"");
                            // Only the response that brings the count up to the list size triggers
                            // the submit; if any upload fails the count never gets there and
                            // nothing is submitted.
                            if (imageNames.size() == photoInfoList.size()) {
                                effective_instrument = imageNames.toString();
                                if (effective_instrument != null && !effective_instrument.equals("")) {
                                    // Sends the logged-in user's id, the fixed "0" argument and
                                    // the joined URL string.
                                    DataEngine.uploadPhoto(
                                            CustomApplication.getInstance().getPersonalInfo()
                                                    .getUser_id()
                                            , "0",
                                            effective_instrument, new HttpResponseHandler() {
                                                @Override
                                                public void onSuccess(String content) {
                                                    ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                                                    if (resultInfo.getResponse_status().equals("1")) {
                                                        ShowToast("上传成功");
                                                        stopProgressDialog();
                                                        // RESULT_OK with an empty intent tells the caller
                                                        // the submit succeeded before this screen closes.
                                                        setResult(RESULT_OK, new Intent());
                                                        finish();
                                                    } else {
                                                        ShowMsg("上传失败");
                                                        stopProgressDialog();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(String content) {
                                                    ShowMsg("网络错误，请重试");
                                                    stopProgressDialog();
                                                }
                                            });
                                } else {
                                    ShowMsg("请选择要上传的照片");
                                    stopProgressDialog();
                                }
                            }
                        } else {
                            // A non-"1" status for one file closes the dialog without a message,
                            // and that file's URL is never counted.
                            stopProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        // A network failure on any single file stops the progress dialog; other
                        // uploads may still be in flight.
                        ShowMsg("网络错误");
                        stopProgressDialog();
                    }
                });
            }
        } else {
            // With no photos nothing is sent and only a message is shown.
            ShowMsg("请上传证明材料");
            stopProgressDialog();
        }
    }


    /**
     * Reads the image size first, picks the smallest power-of-two sample size that brings both
     * sides to 1000 pixels or less, decodes at that size and saves the bitmap through
     * FileUtils.saveBitmap under name, returning the saved path.
     */
    public static String revitionImageSize(String path, String name) throws IOException {
        BufferedInputStream in = new BufferedInputStream(
                new FileInputStream(new File(path)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        // The first decode consumed the stream, so a second stream is opened for the real decode.
        in.close();
        int i = 0;
        // Example: 4000 by 3000 fails at i = 0 (4000) and i = 1 (2000), and passes at i = 2 (1000
        // and 750).
        while (true) {
            if ((options.outWidth >> i <= 1000)
                    && (options.outHeight >> i <= 1000)) {
                break;
            }
            i += 1;
        }
        BufferedInputStream in2 = new BufferedInputStream(
                new FileInputStream(new File(path)));
        // For i = 2 this is 4, so a 4000 by 3000 image decodes to about 1000 by 750.
        options.inSampleSize = (int) Math.pow(2.0D, i);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(in2, null, options);
        in2.close();
        String bitmapPath = FileUtils.saveBitmap(bitmap, name);
        // A null path from saveBitmap becomes an IOException, so both callback branches report it
        // with their read-failure message.
        if (bitmapPath == null) {
            throw new IOException("cannot save " + name);
        }
        return bitmapPath;
    }

    /**
     * Shares photoInfoList with the activity and always reports one extra cell at the end for
     * adding photos.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater; // 视图容器
        private Context context;
        private List<PhotoInfo> photolist;

        public int getCount() {
            return photolist.size() + 1;
        }

        /**
         * Valid only for photo positions; the add cell's position equals the list size, which get
         * rejects.
         */
        public PhotoInfo getItem(int position) {
            return photolist.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public GridAdapter(Context context, List<PhotoInfo> photolist) {
            this.context = context;
            this.photolist = photolist;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new cell is inflated only when none is recycled; the ViewHolder stored as its tag
            // saves repeated findViewById calls.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida_big, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                holder.delete = (ImageView) convertView.findViewById(R.id.delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Both branches set the delete marker's visibility because a recycled cell may come
            // from the other kind of position.
            if (position == photolist.size()) {
                holder.image.setImageResource(R.mipmap.add_img);
                holder.delete.setVisibility(View.GONE);
            } else {
                holder.delete.setVisibility(View.VISIBLE);
                // Thumbnails are decoded at 100 by 100, cropped, in RGB_565 and left out of the
                // memory cache.
                ImageOptions options = new ImageOptions.Builder()
                        .setSize(100, 100)
                        .setCrop(true)
                        .setConfig(Bitmap.Config.RGB_565)
                        .setUseMemCache(false)
                        .build();
                x.image().bind(holder.image, "file://" + photolist.get(position).getPhotoPath(), options);
            }
            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
            public ImageView delete;
        }
    }
}
