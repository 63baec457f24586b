/*
 * Lets the user pick up to five photos from the camera or the gallery, shrinks each so neither
 * side exceeds 1000 pixels and saves a copy, then uploads them and attaches the returned URLs to
 * the record named by the id and from extras. photoInfoList is shared by the grid adapter, the
 * picker callback and uploadPhotos: the picker adds to it, tapping a photo cell removes from it,
 * and the upload reads it. Each photo goes up in its own request. Once every request has returned
 * a URL, a single addIntroductionphotos call sends them all together, and success closes the
 * screen with RESULT_OK.
 */
package com.meltevo.cm.aty;

import android.app.AlertDialog;
import android.content.Context;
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

public class IntroductionAddPhotosActivity extends ActivityFrameIOS {
    private GridView gv_photo;
    private GridAdapter adapter;

    /**
     * Photos chosen so far, each pointing at the resized copy rather than the picked image; the
     * grid shows them plus one trailing add cell.
     */
    private List<PhotoInfo> photoInfoList;
    private final int REQUEST_CODE_CAMERA = 1000; // 拍照
    private final int REQUEST_CODE_GALLERY = 1001; // 多选
    /**
     * Built in getphotoList and shared by both picker buttons of the same dialog.
     */
    private FunctionConfig functionConfig;
    /**
     * Target record id and source tag, both passed unchanged to addIntroductionphotos.
     */
    private String id;
    private String from;
    /**
     * Bracketed, comma-separated list of quoted URLs, built once every upload has succeeded.
     */
    private String effective_instrument;
    /**
     * Quoted URLs in the order the server responses arrive, which may differ from the order of the
     * grid.
     */
    private List<String> imageNames = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activlty_upload_photo);
        SetTopTitle("添加照片");

        id=getIntent().getStringExtra("id");
        from=getIntent().getStringExtra("from");

        gv_photo = (GridView) findViewById(R.id.gv_photo);

        photoInfoList = new ArrayList<>();
        adapter = new GridAdapter(getApplicationContext(), photoInfoList);
        gv_photo.setAdapter(adapter);
        gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The last cell is the add button, because the adapter's count is one more than
                // the list size. With 3 photos, position 3 opens the picker; with 5 photos,
                // position 5 shows the limit message instead.
                if (position == photoInfoList.size()) {
                    if (position < 5) {
                        getphotoList();
                    } else {

                        ShowMsg("最多上传5张照片");
                    }
                } else {
                    // Any other cell is a chosen photo, and tapping it removes that photo at once.
                    photoInfoList.remove(position);
                    adapter.notifyDataSetChanged();
                }

            }
        });
        SetTopAdditionalHint("上传");
        SetTopAdditionalListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoInfoList != null) {

                    // An empty selection is caught inside uploadPhotos, which shows a prompt.
                    uploadPhotos();
                }
            }
        });


    }

    /**
     * GalleryFinal is initialised again on each open, so its config carries the current selection
     * through setSelected and the five-photo cap. The custom dialog then offers the camera or the
     * multi-select gallery, and each button dismisses the dialog after it launches the picker.
     */
    private void getphotoList() {
        ThemeConfig themeConfig = ThemeConfig.DARK;
        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        ImageLoader imageLoader = new XUtilsImageLoader();
        functionConfigBuilder.setMutiSelectMaxSize(5);
        functionConfigBuilder.setEnableEdit(false);
        functionConfigBuilder.setRotateReplaceSource(false);
        functionConfigBuilder.setEnableCamera(true);
        functionConfigBuilder.setEnablePreview(true);
        functionConfigBuilder.setSelected(photoInfoList);
        functionConfig = functionConfigBuilder.build();
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader,
                themeConfig).setFunctionConfig(functionConfig).setNoAnimcation(true).build();

        GalleryFinal.init(coreConfig);
        final AlertDialog ad = new AlertDialog.Builder(this).create();
        ad.show();
        // The custom layout replaces the dialog's content after show(); the two buttons below are
        // looked up in that layout.
        ad.getWindow().setContentView(R.layout.activity_alertdialog_photo);

        ad.getWindow().findViewById(R.id.alert_photo1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback); // 打开相机
                ad.dismiss();
            }
        });

        ad.getWindow().findViewById(R.id.alert_photo2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PreferencesUtils.putBoolean(getApplicationContext(), "photoAblum", true);
                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback); // 多选
                ad.dismiss();
            }
        });

    }

    // 处理拍照与多选的回调
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null result list changes nothing and skips the grid refresh.
            if (resultList != null) {
                switch (reqeustCode) {
                    case REQUEST_CODE_CAMERA:
                        try {
                            // Only the first camera result is read. The stored path is the resized
                            // copy saved under the photo id, while id and size are copied from the
                            // result.
                            String bmpath = revitionImageSize(resultList.get(0).getPhotoPath(), resultList.get(0).getPhotoId() + "");
                            PhotoInfo photo_camera = new PhotoInfo();
                            photo_camera.setPhotoId(resultList.get(0).getPhotoId());
                            photo_camera.setWidth(resultList.get(0).getWidth());
                            photo_camera.setHeight(resultList.get(0).getHeight());
                            photo_camera.setPhotoPath(bmpath);
                            photoInfoList.add(photo_camera);
                        } catch (IOException e) {
                            e.printStackTrace();
                            ShowMsg("图片读取失败");
                        }
                        break;
                    case REQUEST_CODE_GALLERY:
                        for (int i = 0; i < resultList.size(); i++) {
                            try {
                                // Gallery results are saved under their photo id, like camera
                                // results.
                                String bmpath = revitionImageSize(resultList.get(i).getPhotoPath(), resultList.get(i).getPhotoId() + "");
                                // A photo whose PhotoInfo equals one already in the list is
                                // skipped. A read failure skips only that photo, so the rest of
                                // the batch is still added.
                                PhotoInfo photo = new PhotoInfo();
                                photo.setPhotoId(resultList.get(i).getPhotoId());
                                photo.setWidth(resultList.get(i).getWidth());
                                photo.setHeight(resultList.get(i).getHeight());
                                photo.setPhotoPath(bmpath);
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
                // Runs once after the whole batch, even when some photos failed to load.
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // The picker's error text is shown as a toast; the selection is left unchanged.
            Toast.makeText(IntroductionAddPhotosActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Decodes only the bounds first to find i, the smallest power-of-two shift that brings both
     * sides to 1000 pixels or less. It then decodes again with inSampleSize 2^i and saves the
     * bitmap through FileUtils under name. For a 4000x3000 image, i=0 gives 4000, i=1 gives 2000,
     * and i=2 gives 1000 and 750, so the sample size is 4 and the saved bitmap is about 1000x750.
     * A null save path becomes an IOException so that callers report it.
     */
    public static String revitionImageSize(String path, String name)
            throws IOException {
        BufferedInputStream in = new BufferedInputStream(
                new FileInputStream(new File(path)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int i = 0;
        for (; ; ) {
            if ((options.outWidth >> i <= 1000)
                    && (options.outHeight >> i <= 1000)) {
                break;
            }
            i += 1;
        }
        // A second stream is opened because the bounds-only decode has already read the first one.
        BufferedInputStream in1 = new BufferedInputStream(
                new FileInputStream(new File(path)));
        // Shifting right by i divides by 2^i, so this sample size is exactly the factor the loop
        // checked.
        options.inSampleSize = (int) Math.pow(2.0D, i);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(in1, null, options);
        in1.close();
        String bitmapPath = FileUtils.saveBitmap(bitmap, name);
        if (bitmapPath == null) {
            throw new IOException("cannot save " + name);
        }
        return bitmapPath;
    }

    /**
     * Shows each photo as a cropped 100x100 thumbnail with a delete badge and adds one add cell
     * after them. It holds the same list object as the activity, so calling notifyDataSetChanged
     * after editing the list is enough.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<PhotoInfo> photolist;
        private Context context;

        public GridAdapter(Context context, List<PhotoInfo> photolist) {
            this.context = context;
            this.photolist = photolist;
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return photolist.size() + 1;
        }

        /**
         * Only valid for photo positions; the trailing add cell has no item behind it.
         */
        public PhotoInfo getItem(int position) {
            return photolist.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are recycled through the ViewHolder tag, so both branches below must set the
            // delete badge's visibility explicitly.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida_big, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                holder.delete = (ImageView) convertView.findViewById(R.id.delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (position == photolist.size()) {
                holder.image.setImageResource(R.mipmap.add_img);
                holder.delete.setVisibility(View.GONE);
            } else {
                holder.delete.setVisibility(View.VISIBLE);

                ImageOptions options = new ImageOptions.Builder()
                        .setSize(100, 100)
                        .setCrop(true)
                        .setConfig(Bitmap.Config.RGB_565)
                        .setUseMemCache(false).build();
                x.image().bind(holder.image, "file://" + photolist.get(position).getPhotoPath(), options);
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
            public ImageView delete;

        }


    }

    /**
     * Sends one UploadCommittee request per photo path without waiting between them. Each success
     * adds the returned file_url in single quotes, and the response that brings the count up to
     * the photo count triggers addIntroductionphotos. For two photos the joined value looks like
     * ['u1', 'u2'], following ArrayList.toString.
     */
    public void uploadPhotos() {

        startProgressDialog();
        // Collect only the URLs of the current upload attempt
        imageNames.clear();
        if (photoInfoList.size() > 0) {
            for (int i = 0; i < photoInfoList.size(); i++) {


                final String Str = photoInfoList.get(i).getPhotoPath();

                DataEngine.UploadCommittee(getApplicationContext(), Str, new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int w, Header[] headers, String s) {
                        Log.e("====图片链接===", s);
                        ResultInfo resultInfo = new Gson().fromJson(s, ResultInfo.class);
                        // A response_status other than "1" closes the dialog. Because that URL is
                        // never added, the count cannot reach the total in this attempt, so no
                        // final request is sent.
                        if (resultInfo.getResponse_status().equals("1")) {


                            Responsedata responsedata = resultInfo.getResponse_data();
                            String fileURL = responsedata.getFile_url();

                            imageNames.add("'"+fileURL+"'");

                            if (imageNames.size() == photoInfoList.size()) {
                                effective_instrument=imageNames.toString();
                                if (effective_instrument != null && !effective_instrument.equals("")) {
                                    Log.e("--添加--", id + "----" + effective_instrument + "----" + from);
                                    DataEngine.addIntroductionphotos(id, effective_instrument, from, new HttpResponseHandler() {

                                        @Override
                                        public void onSuccess(String content) {
                                            // Tells the calling screen the photos were attached,
                                            // then closes this screen.
                                            setResult(RESULT_OK);
                                            finish();
                                        }

                                        @Override
                                        public void onFailure(String content) {
                                            // A failure only logs and closes the dialog, and the
                                            // selection is kept. Tapping upload again clears
                                            // imageNames and uploads every photo again.
                                            Log.e("===失败====", content + "");
                                            stopProgressDialog();
                                        }
                                    });
                                } else {
                                    ShowMsg("请选择要上传的照片");
                                    stopProgressDialog();
                                }
                            }
                        }else{
                            stopProgressDialog();
                        }

                    }

                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        // Any single failed upload shows a network error and closes the dialog.
                        // The other requests have already been sent, but the total can no longer
                        // be reached.
                        ShowMsg("网络错误");
                        stopProgressDialog();
                    }
                });
            }
        } else {
            // With no photos chosen, nothing is sent and the dialog closes straight away.
            ShowMsg("请选择要上传的图片");
            stopProgressDialog();
        }
    }
}
