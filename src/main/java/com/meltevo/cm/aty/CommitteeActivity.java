/*
 * Collects a certification application for the owners' committee: real name, phone number, a
 * residence chosen in ResidenceActivity, and proof photos taken with the camera or picked from the
 * gallery through GalleryFinal. Each picked photo is downsampled by revitionImageSize and saved as
 * a new file, and that copy's path goes into photoList. GridAdapter reads the same list and shows
 * it with a trailing "add" cell. On commit, the fields are checked and each photo is uploaded by
 * its own request. Once every upload has returned a URL, the URLs are joined into
 * effective_instrument and sent with the form through DataEngine.committee_Apply.
 */
package com.meltevo.cm.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import android.widget.TextView;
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
import java.util.List;

import org.apache.http.Header;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 业委会认证
 */
public class CommitteeActivity extends ActivityFrameIOS {

    /**
     * Request code for the residence picker, handled in onActivityResult; the camera and gallery
     * codes below come back through mOnHanlderResultCallback instead.
     */
    private static final int CODE_GET_RESIDENCE = 2;
    // 相机
    private final int REQUEST_CODE_CAMERA = 1000;
    // 相册
    private final int REQUEST_CODE_GALLERY = 1001;
    // 裁剪
    private final int REQUEST_CODE_CROP = 1002;
    // 重新编辑
    private final int REQUEST_CODE_EDIT = 1003;
    private RelativeLayout rel_name;
    private EditText tv_name;
    private RelativeLayout rel_phone;
    private EditText tv_phone;
    private TextView tv_resid;
    private RelativeLayout rel_resid;
    private NoScollGridview gv_img;
    private Button btn_commit;
    /**
     * Quoted file URLs from finished uploads, in the order the responses arrive, which need not
     * match photoList order.
     */
    private List<String> imageNames = new ArrayList<>();
    private String mobile;
    private String real_name;
    /**
     * Filled only by onActivityResult; residence_name stays null until a residence is picked,
     * which uploadImage checks before uploading.
     */
    private String residence_id;
    private String residence_name;
    private String effective_instrument;
    /**
     * Created once in Init, and the same instance is handed to GridAdapter and to the picker's
     * preselection; reassigning it would leave the grid showing a stale list.
     */
    private List<PhotoInfo> photoList;

    /**
     * Built in getphotoList before the popup appears, so it is set whenever a popup button opens
     * the camera or gallery.
     */
    private FunctionConfig functionConfig;

    private GridAdapter adapter;
    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.committee2_activity);
        SetTopTitle("申请业委会认证");

        // initView wires the click handlers and Init creates photoList; both finish in onCreate,
        // before any tap can reach uploadImage, which reads photoList.
        initView();
        Init();
    }

    public void initView() {
        tv_name = (EditText) findViewById(R.id.tv_name);
        tv_phone = (EditText) findViewById(R.id.tv_phone);
        tv_resid = (TextView) findViewById(R.id.tv_resid);
        rel_resid = (RelativeLayout) findViewById(R.id.rel_resid);
        btn_commit = (Button) findViewById(R.id.btn_commit);

        rel_resid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen residence returns via onActivityResult under CODE_GET_RESIDENCE.
                startActivityForResult(new Intent(getApplicationContext(), ResidenceActivity.class)
                        .putExtra("from", "committee"), CODE_GET_RESIDENCE);
            }
        });
        // Read once when the view is set up and sent later with the application.
        user_id = CustomApplication.getInstance().getPersonalInfo().getUser_id();


        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens before validation, so every early exit in uploadImage must stop
                // it again.
                startProgressDialog();
                uploadImage();

            }
        });
    }

    private void uploadImage() {
        // Only an empty field is rejected; a name made of spaces passes this check.
        if (tv_name.getText().toString() == null || tv_name.getText().toString().equals("")) {
            ShowMsg("请填写真实姓名");
            stopProgressDialog();
        } else if (tv_phone.getText().toString() == null || tv_phone.getText().toString().equals("")) {
            ShowMsg("请填写电话号码");
            stopProgressDialog();
        } else if (residence_name == null || residence_name.equals("")) {
            ShowMsg("请选择认证小区");
            stopProgressDialog();
        } else {

            if (photoList.size() > 0) {
                // 丢弃上一次提交残留的图片地址
                imageNames.clear();
                // Starts one upload per photo at once without waiting, so completion order is up
                // to the network.
                for (int i = 0; i < photoList.size(); i++) {
                    String Str = photoList.get(i).getPhotoPath();

                    // Str is the path of the downsampled copy, not of the original picture.
                    DataEngine.UploadCommittee(getApplication(), Str, new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            ResultInfo resultInfo = new Gson().fromJson(responseString, ResultInfo.class);

                            if (resultInfo.getResponse_status().equals("1")) {
                                Responsedata responsedata = resultInfo.getResponse_data();
                                String fileURL = responsedata.getFile_url();
                                // The added quotes make the list's toString read like a JSON
                                // array: two URLs u1 and u2 give ["u1", "u2"].
                                imageNames.add("\"" + fileURL + "\"");
                                // Only the response that brings the count up to photoList.size()
                                // submits the form; with three photos, the third success triggers
                                // it. If any upload fails, the count never gets there and nothing
                                // is submitted.
                                if (imageNames.size() == photoList.size()) {
                                    effective_instrument = imageNames.toString();
                                    if (effective_instrument == null || effective_instrument.equals("")) {
                                        ShowMsg("请上传证明材料");
                                        stopProgressDialog();
                                    } else {
                                        // The field text is read now, when the last upload
                                        // returns, not when the button was pressed.
                                        DataEngine.committee_Apply(user_id, tv_name.getText().toString(),
                                                tv_phone.getText().toString(), residence_id,
                                                residence_name, effective_instrument, new HttpResponseHandler() {
                                                    @Override
                                                    public void onSuccess(String content) {
                                                        ShowToast("认证申请提交成功");
                                                        stopProgressDialog();
                                                        // The activity closes whether the application
                                                        // succeeds or fails.
                                                        finish();
                                                    }

                                                    @Override
                                                    public void onFailure(String content) {
                                                        stopProgressDialog();
                                                        ShowToast("认证申请提交失败");
                                                        finish();
                                                    }
                                                });

                                    }
                                }
                            } else {
                                // A non-"1" status from one upload reports failure, but the other
                                // uploads already started still run.
                                ShowMsg("申请失败");
                                stopProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            ShowMsg("网络错误");
                            stopProgressDialog();
                        }
                    });
                }
            } else {
                ShowMsg("请上传证明材料");
                stopProgressDialog();
            }

        }
    }


    public void Init() {
        photoList = new ArrayList<>();
        gv_img = (NoScollGridview) findViewById(R.id.gv_img);
        gv_img.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(getApplicationContext(), photoList);
        gv_img.setAdapter(adapter);
        // The last position is the add cell, which opens the picker; tapping any photo removes it
        // at once, with no confirmation.
        gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == photoList.size()) {
                    getphotoList();
                } else {
                    photoList.remove(position);
                    // Without this refresh the grid would keep showing the removed photo.
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Shared by camera and gallery openings; the request code passed to GalleryFinal selects the
     * branch.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                String bmpath;
                switch (reqeustCode) {
                    case REQUEST_CODE_CAMERA:
                        try {
                            // Only the first camera result is used, and the downsampled copy's
                            // path replaces the original path.
                            bmpath = revitionImageSize(resultList.get(0).getPhotoPath(), "" + resultList.get(0).getPhotoId());
                            PhotoInfo photo_camera = new PhotoInfo();
                            photo_camera.setPhotoId(resultList.get(0).getPhotoId());
                            photo_camera.setWidth(resultList.get(0).getWidth());
                            photo_camera.setHeight(resultList.get(0).getHeight());
                            photo_camera.setPhotoPath(bmpath);
                            photoList.add(photo_camera);
                        } catch (IOException e) {
                            e.printStackTrace();
                            ShowMsg("图片读取失败");
                        }

                        break;
                    case REQUEST_CODE_GALLERY:
                        for (int i = 0; i < resultList.size(); i++) {
                            try {
                                // The photo id is used as the file name, so names stay distinct
                                // across gallery picks.
                                bmpath = revitionImageSize(resultList.get(i).getPhotoPath(), "" + resultList.get(i).getPhotoId());
                                PhotoInfo photo = new PhotoInfo();
                                photo.setPhotoId(resultList.get(i).getPhotoId());
                                photo.setWidth(resultList.get(i).getWidth());
                                photo.setHeight(resultList.get(i).getHeight());
                                photo.setPhotoPath(bmpath);

                                // A new PhotoInfo is built each time, so this skips a photo only
                                // if PhotoInfo's equality matches on its fields.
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
                // One refresh covers all photos added in this callback.
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Shows the library's error message as a short toast.
            Toast.makeText(CommitteeActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Rebuilds the picker configuration on every tap so it reflects the current photoList,
     * registers it globally with GalleryFinal.init, then shows the source-choice popup.
     */
    public void getphotoList() {

        ThemeConfig themeConfig = ThemeConfig.DARK;

        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        ImageLoader imageLoader = new XUtilsImageLoader();

        // Caps a single gallery selection at three photos; camera shots add one each time.
        functionConfigBuilder.setMutiSelectMaxSize(3);

        functionConfigBuilder.setEnableEdit(false);
        functionConfigBuilder.setRotateReplaceSource(false);
        functionConfigBuilder.setEnableCamera(true);
        functionConfigBuilder.setEnablePreview(true);
        // Marks photos already in the list as selected when the gallery opens.
        functionConfigBuilder.setSelected(photoList);

        functionConfig = functionConfigBuilder.build();
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, themeConfig)
                .setFunctionConfig(functionConfig)
                .setNoAnimcation(true)
                .build();
        GalleryFinal.init(coreConfig);
        // The popup shows itself in its constructor, so no reference is kept.
        new PopupWindows(this, gv_img);
        // Sets up xUtils for image binding; the grid only binds photos once some exist, which can
        // only happen after this call.
        x.Ext.init(getApplication());
    }

    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<PhotoInfo> photolist;
        private Context context;

        public GridAdapter(Context context, List<PhotoInfo> photolist) {
            this.context = context;
            this.photolist = photolist;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // One cell more than the photos: with two photos there are three cells, and position 2
            // is the add cell.
            return photolist.size() + 1;
        }

        @Override
        public PhotoInfo getItem(int position) {
            // Must not be called with the add-cell position, because that index is past the end of
            // the list.
            return photolist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses recycled cells through the ViewHolder tag so the child views are looked up
            // only once per inflated cell.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida_small, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                holder.delete = (ImageView) convertView.findViewById(R.id.delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position == photolist.size()) {
                // The add cell shows the plus image and hides the delete mark, which only photo
                // cells display.
                holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.add_img));
                holder.delete.setVisibility(View.GONE);
            } else {
                holder.delete.setVisibility(View.VISIBLE);
                ImageOptions options = new ImageOptions.Builder()
                        .setSize(100, 100)
                        .setCrop(true)   // 强制按照设置进行centerCrop
                        .setConfig(Bitmap.Config.RGB_565)//压缩格式
                        .setUseMemCache(false) //不使用内存缓存
                        .build();

                // Loads the saved local copy as a 100×100 centre-cropped RGB_565 bitmap without
                // the memory cache.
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
     * Bottom sheet with camera, gallery and cancel buttons that builds and displays itself as soon
     * as it is constructed.
     */
    public class PopupWindows extends PopupWindow {

        public PopupWindows(Context mContext, View parent) {

            View view = View
                    .inflate(mContext, R.layout.item_popupwindows, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view
                    .findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.push_bottom_in_2));

            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable is needed for outside touches and the back key to dismiss a
            // PopupWindow on older Android versions.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button bt1 = (Button) view
                    .findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view
                    .findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view
                    .findViewById(R.id.item_popupwindows_cancel);
            bt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The result is delivered to mOnHanlderResultCallback with
                    // REQUEST_CODE_CAMERA, not to onActivityResult.
                    GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback);
                    dismiss();
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so a residence already picked stays unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_GET_RESIDENCE:
                    residence_name = data.getStringExtra("residence_name");
                    residence_id = data.getStringExtra("residence_id");
                    tv_resid.setText(residence_name);
                    break;
            }
        }

    }


    /**
     * 压缩上传的图片
     */
    public static String revitionImageSize(String path, String name) throws IOException {
        BufferedInputStream in = new BufferedInputStream(
                new FileInputStream(new File(path)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int i = 0;
        while (true) {
            // Finds the smallest shift that brings both sides to at most 1000. For a 4000×3000
            // image: i=0 gives 4000×3000, i=1 gives 2000×1500, and i=2 gives 1000×750, which
            // passes, so the sample size is 4.
            if ((options.outWidth >> i <= 1000)
                    && (options.outHeight >> i <= 1000)) {
                in = new BufferedInputStream(
                        new FileInputStream(new File(path)));

                options.inSampleSize = (int) Math.pow(2.0D, i);
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeStream(in, null,
                        options);
                in.close();
                // The name decides the saved file. Gallery picks and camera shots pass the photo
                // id.
                String filePath = FileUtils.saveBitmap(bitmap, name);
                // A failed save becomes an IOException, so the callers show their image-read
                // failure message.
                if (filePath == null) {
                    throw new IOException("cannot save " + name);
                }
                return filePath;
            }
            i += 1;

        }
    }
}
