/*
 * Collects a bulletin title, body text and chosen photos, then publishes them for the current user
 * and the selected residence. Tapping the top-bar action checks both text fields and starts one
 * upload request per photo. Once the returned URLs number as many as the photos, it sends them as
 * a quoted, bracketed list to DataEngine.release_bulletin; with no photos it publishes at once
 * with an empty list. Photos come from a camera or gallery popup, are downscaled and saved as new
 * files, and are shown in a grid whose last cell adds more. photoList is shared by the grid
 * adapter, the picker callback and the upload step.
 */
package com.meltevo.cm.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.utils.FileUtils;
import com.meltevo.cm.utils.XUtilsImageLoader;
import com.meltevo.cm.view.NoScollGridview;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class AddBulletinActivity extends ActivityFrameIOS {
    private String userid, resid;
    private EditText et_title, et_content;
    private NoScollGridview gv_img;
    private Button btn_commit;
    private RelativeLayout rel_title;
    private GridAdapter adapter;
    private final int IMAGE_OPEN = 1;
    private ArrayList<HashMap<String, Object>> imageItem;
    /**
     * Built in getphotoList before the popup is shown, and read again by the popup's camera and
     * gallery buttons.
     */
    private FunctionConfig functionConfig;
    private static final int CODE_GET_RESIDENCE = 2;
    /**
     * The picker callback switches on these codes: the camera code takes only the first result,
     * and the gallery code takes every result.
     */
    private final int REQUEST_CODE_CAMERA = 1000; //调用相机
    private final int REQUEST_CODE_GALLERY = 1001; //本地图库
    /**
     * Created in Init and handed to GridAdapter as the same list object, so every add or remove
     * here must be followed by adapter.notifyDataSetChanged().
     */
    private List<PhotoInfo> photoList;
    private String fileName;
    /**
     * Holds the toString() of imageNames, for example ["u1", "u2"], and is sent as the bulletin's
     * image list.
     */
    private String effective_instrument;//上传的图片
    /**
     * Filled in the order the upload responses arrive, which need not match the order of
     * photoList, and cleared at the start of each publish attempt.
     */
    private List<String> imageNames = new ArrayList<String>();
    private boolean isfinish = false;//是否完成的标记

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_add_bulletin);
        SetTopTitle("添加公告");
        SetTopAdditionalHint("发布");
        // Both ids are read once at creation, so a later change of user or selected residence does
        // not affect this screen.
        userid = CustomApplication.getInstance().getPersonalInfo().getUser_id();
        resid = CustomApplication.getInstance().getSelectXQ().getId();
        SetTopAdditionalListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImage();
            }
        });
        initView();
        // Init creates photoList, which uploadImage reads, so it must run in onCreate before the
        // publish action can be tapped.
        Init();
    }

    public void initView() {
        et_title = (EditText) findViewById(R.id.tv_title2);
        et_content = (EditText) findViewById(R.id.et_content);
    }

    //上传图片
    private void uploadImage() {
        // The dialog is shown before validation, so every early return and every callback path
        // below has to stop it again.
        startProgressDialog();
        // Only an empty title is rejected; a title made only of spaces passes.
        if (et_title.getText().toString() == null || et_title.getText().toString().equals("")) {
            ShowMsg("请填写公告标题");
            stopProgressDialog();
            return;
        }
        if (et_content.getText().toString() == null || et_content.getText().toString().equals("")) {
            ShowMsg("请填写公告内容");
            stopProgressDialog();
            return;
        }
        // With photos, publishing happens inside whichever upload callback completes the set, not
        // at the end of this loop.
        if (photoList.size() > 0) {
            imageNames.clear();
            for (int i = 0; i < photoList.size(); i++) {
                // 已选照片
                String imagePath = photoList.get(i).getPhotoPath();
                // Each photo gets its own upload request, and each callback appends to the shared
                // imageNames.
                DataEngine.UploadCommittee(getApplication(), imagePath, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.e("====图片链接===", responseString);
                        ResultInfo resultInfo = new Gson().fromJson(responseString, ResultInfo.class);
                        if (resultInfo.getResponse_status().equals("1")) {
                            Responsedata responsedata = resultInfo.getResponse_data();
                            String fileURL = responsedata.getFile_url();
                            // Each URL is wrapped in double quotes so that imageNames.toString()
                            // gives a JSON-like array, for example two URLs a and b become ["a",
                            // "b"].
                            imageNames.add("\"" + fileURL + "\"");
                            // Publishing starts only when every photo has returned a URL. If one
                            // upload fails or is rejected, the count never reaches
                            // photoList.size() and nothing is published.
                            if (imageNames.size() == photoList.size()) {//所有图片上传完了
                                effective_instrument = imageNames.toString();
                                if (effective_instrument == null || effective_instrument.equals("")) {
                                    ShowMsg("已发布");
                                    stopProgressDialog();
                                    return;
                                }
                                // Runs once, from the callback that brings imageNames up to
                                // photoList.size(), using the title and content as they are at
                                // that moment.
                                DataEngine.release_bulletin(userid, resid, et_title.getText().toString(), et_content.getText().toString(), effective_instrument, "0", new HttpResponseHandler() {
                                    @Override
                                    public void onSuccess(String content) {
                                        Log.e("===发布公告无图片====", content);
                                        ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                                        if (resultInfo.getResponse_status().equals("1")) {
                                            // RESULT_OK tells the calling screen that a bulletin
                                            // was added before this screen closes.
                                            AddBulletinActivity.this.setResult(RESULT_OK);
                                            finish();
                                        } else {
                                            ShowMsg("发布失败");
                                            stopProgressDialog();
                                        }
                                    }

                                    @Override
                                    public void onFailure(String content) {
                                        ShowMsg("发布失败，请检查网络");
                                        Log.e("===发布公告无图片失败====", "" + content);
                                        stopProgressDialog();
                                    }
                                });
                            }
                        } else {
                            // A rejected upload only stops the dialog, without a message, and the
                            // bulletin is not published.
                            stopProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Log.e("====图片链接失败===", "" + responseString);
                        ShowMsg("发布失败，请检查网络");
                        stopProgressDialog();
                    }

                });
            }
        } else {
            // With no photos the image list is sent as an empty string rather than an empty array.
            DataEngine.release_bulletin(userid, resid, et_title.getText().toString(), et_content.getText().toString(), "", "0", new HttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    Log.e("===发布公告无图片====", content);
                    ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                    if (resultInfo.getResponse_status().equals("1")) {
                        stopProgressDialog();
                        AddBulletinActivity.this.setResult(RESULT_OK);
                        finish();
                    } else {
                        ShowMsg("发布失败");
                        stopProgressDialog();
                    }
                }

                @Override
                public void onFailure(String content) {
                    Log.e("===发布公告无图片失败====", "" + content);
                    ShowMsg("发布失败");
                    stopProgressDialog();
                }
            });
        }

    }

    /**
     * Sets up the photo grid. Its adapter shows one cell more than photoList has, and that extra
     * last cell is the add button.
     */
    public void Init() {
        photoList = new ArrayList<PhotoInfo>();
        //实例化图片选择
        gv_img = (NoScollGridview) this.findViewById(R.id.gv_img);
        // A transparent selector removes the default pressed highlight from grid cells.
        gv_img.setSelector(new ColorDrawable(0));
        //实例化gridview
        adapter = new GridAdapter(getApplicationContext(), photoList);
        gv_img.setAdapter(adapter);
        gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below photoList.size() are photos, so with two photos cells 0 and 1
                // are photos and cell 2 opens the picker. Tapping a photo removes it at once,
                // without asking.
                if (position == photoList.size()) {
                    //如果点击最后一个加号图片则添加图片
                    getphotoList();
                } else {
                    photoList.remove(position);
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * 配置相册并弹出选择窗口
     */
    public void getphotoList() {
        // GalleryFinal is set up again on each call so that its config carries the current
        // photoList as the already-selected set.
        ThemeConfig themeConfig = ThemeConfig.DARK;
        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();//相册功能设置
        ImageLoader imageLoader = new XUtilsImageLoader();
        // Limits how many images one gallery pick can select; camera shots are added one at a
        // time.
        functionConfigBuilder.setMutiSelectMaxSize(5);//最多添加5张图片
        functionConfigBuilder.setEnableEdit(false);
        functionConfigBuilder.setRotateReplaceSource(false);
        functionConfigBuilder.setEnableCamera(true);//开启拍照
        functionConfigBuilder.setEnablePreview(true);//开启预览
        functionConfigBuilder.setSelected(photoList);//已选图片
        functionConfig = functionConfigBuilder.build();
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, themeConfig).setFunctionConfig(functionConfig).setNoAnimcation(true).build();
        GalleryFinal.init(coreConfig);
        // The popup shows itself from its constructor, anchored at the bottom over the grid.
        new PopupWindows(this, gv_img);
        // xUtils must be set up before the grid binds photos through x.image(), and photo cells
        // exist only after a pick made from here.
        x.Ext.init(getApplication());//初始化x_utils
    }

    /**
     * Receives picker results, copies each photo into a downscaled file through revitionImageSize,
     * and adds a new PhotoInfo that points to that copy, keeping the picker's id and size.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                switch (reqeustCode) {
                    case REQUEST_CODE_CAMERA:
                        try {
                            // A camera result holds one photo, so only element 0 is used, and the
                            // saved copy is named after its photo id.
                            String bmpath = revitionImageSize(resultList.get(0).getPhotoPath(), resultList.get(0).getPhotoId() + "");
                            PhotoInfo photo_camera = new PhotoInfo();
                            photo_camera.setPhotoId(resultList.get(0).getPhotoId());
                            photo_camera.setWidth(resultList.get(0).getWidth());
                            photo_camera.setHeight(resultList.get(0).getHeight());
                            photo_camera.setPhotoPath(bmpath);
                            // Camera photos are added without a duplicate check.
                            photoList.add(photo_camera);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A failed read or save is reported and that photo is skipped.
                            ShowMsg("图片读取失败");
                        }
                        break;

                    case REQUEST_CODE_GALLERY:
                        // If one gallery photo fails, the others in the loop are still processed.
                        for (int i = 0; i < resultList.size(); i++) {
                            try {
                                // Gallery results are named after their photo id, like the camera
                                // result.
                                String bmpath = revitionImageSize(resultList.get(i).getPhotoPath(), resultList.get(i).getPhotoId() + "");
                                PhotoInfo photo = new PhotoInfo();
                                photo.setPhotoId(resultList.get(i).getPhotoId());
                                photo.setWidth(resultList.get(i).getWidth());
                                photo.setHeight(resultList.get(i).getHeight());
                                photo.setPhotoPath(bmpath);
                                // Skips a photo already in the list, as judged by PhotoInfo
                                // equality.
                                if (!photoList.contains(photo)) {
                                    photoList.add(photo);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                ShowMsg("图片读取失败");
                            }
                        }
                        break;
                }
                // The grid is refreshed once, after all additions.
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Picker errors are shown as a toast with the library's message, and photoList is left
            // unchanged.
            Toast.makeText(AddBulletinActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * 弹出选择相册或一键拍照
     */
    public class PopupWindows extends PopupWindow {

        /**
         * A full-screen popup with camera, gallery and cancel buttons. Each button dismisses it
         * after starting its action.
         */
        public PopupWindows(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.item_popupwindows, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable is set so that touches outside the popup and the back key can
            // dismiss it.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
            bt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The result comes back to mOnHanlderResultCallback with REQUEST_CODE_CAMERA,
                    // using the config built in getphotoList.
                    GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback);
                    dismiss();
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Gallery results come back with REQUEST_CODE_GALLERY and may hold several
                    // photos.
                    GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                    dismiss();
                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });

        }
    }

    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        private List<PhotoInfo> photolist;
        private LayoutInflater inflater;
        private Context context;

        public GridAdapter(Context context, List<PhotoInfo> photolist) {
            this.context = context;
            this.photolist = photolist;
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // The +1 is the add cell, so an empty list still shows one cell.
            return (photolist.size() + 1);
        }

        public PhotoInfo getItem(int position) {
            // Valid only for photo positions below photolist.size().
            return photolist.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a row's ViewHolder through the view tag, so each cell's fields must be reset on
         * every call, including the delete marker's visibility.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                holder.delete = (ImageView) convertView.findViewById(R.id.delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The add cell shows the add icon and hides the delete marker, which a reused photo
            // cell may have left visible.
            if (position == photolist.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.add_img));
                holder.delete.setVisibility(View.GONE);
            } else {
                holder.delete.setVisibility(View.VISIBLE);
                // Loads a 100x100 cropped RGB_565 thumbnail without memory cache, so changed files
                // at the same path are read again.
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


    /**
     * 图片大小压缩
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
        while (true) {
            // Example: 3000x2000 fails at i=0 (3000) and i=1 (1500), and passes at i=2 (750x500),
            // giving inSampleSize 4. The file is opened again here because the bounds pass has
            // already read and closed the first stream.
            if ((options.outWidth >> i <= 1000)
                    && (options.outHeight >> i <= 1000)) {
                in = new BufferedInputStream(
                        new FileInputStream(new File(path)));
                options.inSampleSize = (int) Math.pow(2.0D, i);
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                in.close();
                String bmpath = FileUtils.saveBitmap(bitmap, name);
                if (bmpath == null) {
                    throw new IOException("cannot save " + name);
                }
                return bmpath;
            }
            i += 1;
        }
    }

}
