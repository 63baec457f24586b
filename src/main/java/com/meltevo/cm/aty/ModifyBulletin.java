/*
 * Edits an existing notice, meaning its title, its text and up to five pictures, and sends the
 * update to the server. onCreate reads the notice id, title, text and picture URLs from the
 * Intent, and Init wraps those URLs in photoList. That one list is shared by the grid adapter, the
 * picker callback and the upload. Tapping the grid's trailing add tile builds a GalleryFinal
 * config and shows a camera/gallery popup; picked images are shrunk to local files and appended to
 * photoList. Saving runs uploadImage, which keeps remote URLs, uploads local files, gathers every
 * URL in imageNames and, once all are in, calls fix_bulletin.
 */
package com.meltevo.cm.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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

/**
 * 修改公告
 */

public class ModifyBulletin extends ActivityFrameIOS {
    private EditText et_title, et_content;
    private String userid, resid;
    private Button btn_commit;
    private RelativeLayout rel_title;
    private List<String> photopaths;
    private boolean isfinish;
    private ArrayList<String> images;

    private static final int CODE_GET_RESIDENCE = 2;

    private String fileName;

    private NoScollGridview gv_img;
    private GridAdapter adapter;
    private final int IMAGE_OPEN = 1;
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    private ArrayList<HashMap<String, Object>> imageItem;
    private List<PhotoInfo> photoList;
    private FunctionConfig functionConfig;
    private String notice_id, title, content;

    /**
     * Requires the "id", "title", "content" and "images" extras; userid and resid come from the
     * application's current user and its getSelectXQ selection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_add_bulletin);
        SetTopTitle("修改公告");
        notice_id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        images = getIntent().getStringArrayListExtra("images");

        userid = CustomApplication.getInstance().getPersonalInfo().getUser_id();
        resid = CustomApplication.getInstance().getSelectXQ().getId();

        et_title = (EditText) findViewById(R.id.tv_title2);
        et_content = (EditText) findViewById(R.id.et_content);

        et_content.setText(content);
        et_title.setText(title);


        Init();
        SetTopAdditionalHint("保存");
        SetTopAdditionalListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImage();
            }
        });
    }

    /**
     * Image list that fix_bulletin sends: the toString of imageNames, for example ["u1", "u2"] for
     * two quoted URLs, or "" when the notice has no pictures.
     */
    private String effective_instrument;


    /**
     * Checks that title and text are non-empty, then resolves every entry of photoList to a remote
     * URL. Entries that already start with "http" are added as they are. Each other entry is
     * uploaded in its own request, and each successful upload adds the file URL the server
     * returns. fix_bulletin is called only when imageNames reaches photoList's size.
     */
    private void uploadImage() {
        // The dialog opens before validation, so every branch that stops short of fix_bulletin has
        // to close it itself.
        startProgressDialog();
        // Cleared on each save so URLs from an earlier, failed attempt do not count toward the
        // size check.
        imageNames.clear();
        if (et_title.getText().toString() != null && !et_title.getText().toString().equals("")) {

            if (et_content.getText().toString() != null && !et_content.getText().toString().equals("")) {

                if (photoList.size() > 0) {
                    //判断图片参数
                    for (int i = 0; i < photoList.size(); i++) {
                        String Str = null;
                        if (!photoList.get(i).getPhotoPath().startsWith("http")) {
                            Str = photoList.get(i).getPhotoPath();
                        } else {
                            // Remote entries are added in loop order during the loop, while
                            // uploaded URLs are added later as responses complete. The final list
                            // order can therefore differ from photoList's order.
                            imageNames.add("\"" + photoList.get(i).getPhotoPath() + "\"");
                            // When every picture is remote, this check matches on the last one and
                            // the notice is saved with no upload; while uploads are pending it
                            // cannot match yet.
                            if (imageNames.size() == photoList.size()) {
                                // list of quoted URLs, sent as a JSON-style array
                                effective_instrument = imageNames.toString();
                                Log.e("====222", effective_instrument);
                                if (effective_instrument != null && !effective_instrument.equals("")) {
                                    fix_bulletin();
                                } else {
                                    ShowMsg("已发布");
                                    stopProgressDialog();
                                }
                            }
                            continue;
                        }
                        // Each local file is uploaded separately, and its response's file_url is
                        // quoted and added the same way as a remote URL.
                        DataEngine.UploadCommittee(getApplication(), Str, new TextHttpResponseHandler() {
                            @Override
                            public void onSuccess(int i, Header[] headers, String s) {
                                Log.e("====图片链接===", s);
                                Gson gson = new Gson();
                                ResultInfo resultInfo = gson.fromJson(s, ResultInfo.class);
                                if (resultInfo.getResponse_status().equals("1")) {
                                    Responsedata responsedata = resultInfo.getResponse_data();
                                    String fileURL = responsedata.getFile_url();
                                    imageNames.add("\"" + fileURL + "\"");
                                    // The upload that completes last, not the one started last, is
                                    // the one that triggers fix_bulletin.
                                    if (imageNames.size() == photoList.size()) {
                                        effective_instrument = imageNames.toString();
                                        Log.e("====222", effective_instrument);
                                        if (effective_instrument != null && !effective_instrument.equals("")) {
                                            fix_bulletin();
                                        } else {
                                            ShowMsg("已发布");
                                            stopProgressDialog();
                                        }
                                    }
                                } else {
                                    // A status other than "1" only stops the dialog; imageNames
                                    // then stays short of photoList's size, so the notice is not
                                    // saved.
                                    stopProgressDialog();
                                }
                            }

                            @Override
                            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                ShowMsg("发布失败");
                                stopProgressDialog();
                            }
                        });
                    }
                } else {
                    // With no pictures, the update goes out with an empty image string.
                    effective_instrument = "";
                    fix_bulletin();
                }

            } else {
                ShowMsg("请填写公告内容");
                stopProgressDialog();
            }

        } else {
            ShowMsg("请填写公告标题");
            stopProgressDialog();
        }


    }

    /**
     * Sends the notice id, userid, resid, the edited title and text, effective_instrument and a
     * fixed "0". Status "1" returns RESULT_OK and closes the screen. Any other status shows an
     * error and leaves the screen open for another try. A network failure closes the screen
     * without setting a result, so the caller receives RESULT_CANCELED.
     */
    private void fix_bulletin() {
        //修改公告
        DataEngine.fix_bulletin(notice_id, userid, resid, et_title.getText().toString(), et_content.getText().toString(), effective_instrument, "0", new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                Log.e("=-修改公告--成功-", content);
                Gson gson = new Gson();
                ResultInfo resultInfo = gson.fromJson(content, ResultInfo.class);
                if (resultInfo.getResponse_status().equals("1"))
                {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ShowMsg("发布失败");
                    stopProgressDialog();
                }
            }

            @Override
            public void onFailure(String content) {
                Log.e("=-修改公告--失败-", content+"");
                finish();
            }
        });
    }


    /**
     * Each URL from the "images" extra becomes a PhotoInfo whose id is its index, with a nominal
     * 200x200 size. photoList is created here once and afterwards only changed in place, because
     * the adapter holds this same list object.
     */
    public void Init() {

        photoList = new ArrayList<PhotoInfo>();
        //回显图片
        for (int i = 0; i < images.size(); i++) {
            PhotoInfo photoInfo = new PhotoInfo();
            photoInfo.setPhotoId(i);
            photoInfo.setPhotoPath(images.get(i));
            photoInfo.setHeight(200);
            photoInfo.setWidth(200);
            photoList.add(photoInfo);
        }

        gv_img = (NoScollGridview) findViewById(R.id.gv_img);
        gv_img.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(getApplicationContext(), photoList);
        gv_img.setAdapter(adapter);
        gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The adapter reports one more item than photoList holds, so position == size is
                // the add tile. Tapping any other tile removes that picture at once.
                if (position == photoList.size()) {
                    getphotoList();
                } else {
                    photoList.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Handles both camera and gallery results. If the picks plus the current pictures would exceed
     * five, the current ones are dropped first: with 3 shown and 3 picked, 6 > 5, so only the 3
     * new ones remain. Each pick is shrunk to a local file. A pick that cannot be read or saved is
     * skipped with a toast, and the rest are still added.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                if (resultList.size() + photoList.size() > 5) {
                    photoList.clear();
                }
                for (int i = 0; i < resultList.size(); i++) {
                    // 此处压缩图片
                    try {
                        // The file name passed is the photo's id, so a later pick does not
                        // overwrite the files of an earlier one.
                        String bmpath = revitionImageSize(resultList.get(i).getPhotoPath(), resultList.get(i).getPhotoId() + "");
                        PhotoInfo photo = new PhotoInfo();
                        photo.setPhotoId(resultList.get(i).getPhotoId());
                        photo.setWidth(resultList.get(i).getWidth());
                        photo.setHeight(resultList.get(i).getHeight());
                        photo.setPhotoPath(bmpath);
                        photoList.add(photo);
                    } catch (IOException e) {

                        e.printStackTrace();
                        ShowMsg("图片读取失败");
                    }

                }
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(ModifyBulletin.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Builds the picker config on each add tap: at most five selections, camera and preview on,
     * editing off, and the current photoList passed as preselected. functionConfig is kept in a
     * field because the popup's buttons pass it to GalleryFinal. GalleryFinal.init runs before the
     * popup is shown, so the buttons open a picker that is already set up.
     */
    public void getphotoList() {


        ThemeConfig themeConfig = ThemeConfig.DARK;

        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();

        ImageLoader imageLoader = new XUtilsImageLoader();
        // 配置功能
        functionConfigBuilder.setMutiSelectMaxSize(5);
        functionConfigBuilder.setEnableEdit(false);
        functionConfigBuilder.setRotateReplaceSource(false);
        functionConfigBuilder.setEnableCamera(true);
        functionConfigBuilder.setEnablePreview(true);
        functionConfigBuilder.setSelected(photoList);
        functionConfig = functionConfigBuilder.build();

        // 配置主题
        CoreConfig coreConfig =
                new CoreConfig.Builder(this, imageLoader, themeConfig)
                        .setFunctionConfig(functionConfig)
                        .setNoAnimcation(true)
                        .build();
        GalleryFinal.init(coreConfig);
        // The popup shows itself from its constructor, so the instance does not need to be kept.
        new ModifyBulletin.PopupWindows(this, gv_img);

        x.Ext.init(getApplication());

    }


    /**
     * 修改图片大小
     */
    public static String revitionImageSize(String path, String name) throws IOException {
        // The first decode reads only the bounds, which fills outWidth and outHeight without
        // building a bitmap.
        BufferedInputStream in = new BufferedInputStream(
                new FileInputStream(new File(path)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        // Finds the smallest shift that brings both sides to at most 1000 pixels. For a 4000x3000
        // photo, shift 1 gives 2000x1500 and shift 2 gives 1000x750, so i ends at 2.
        int i = 0;
        while (true) {
            if ((options.outWidth >> i <= 1000)
                    && (options.outHeight >> i <= 1000)) {
                break;
            }
            i += 1;
        }
        in = new BufferedInputStream(
                new FileInputStream(new File(path)));
        // The bounds pass used up the first stream, so the file is opened again; the sample size
        // is 2 to the power i, so 4 in the example, giving a bitmap of about 1000x750.
        options.inSampleSize = (int) Math.pow(2.0D, i);

        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        String bitmappath = FileUtils.saveBitmap(bitmap, name);
        // A null save result is raised as an IOException, so the picker callback handles it like a
        // read failure.
        if (bitmappath == null) {
            throw new IOException("cannot save " + name);
        }
        return bitmappath;
    }


    /**
     * Full-screen, focusable bottom sheet with camera, gallery and cancel buttons, shown at the
     * bottom of parent as soon as it is constructed. The camera and gallery buttons hand
     * functionConfig and the shared result callback to GalleryFinal, then dismiss the popup.
     */
    public class PopupWindows extends PopupWindow {

        @SuppressWarnings("deprecation")
        public PopupWindows(Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.item_popupwindows, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

            setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            setHeight(ViewGroup.LayoutParams.FILL_PARENT);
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

                    // 1000 and 1001 equal REQUEST_CODE_CAMERA and REQUEST_CODE_GALLERY; the result
                    // callback does not read the request code.
                    GalleryFinal.openCamera(1000, functionConfig, mOnHanlderResultCallback);
                    dismiss();
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    GalleryFinal.openGalleryMuti(1001, functionConfig, mOnHanlderResultCallback);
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

    /**
     * Shows every picture plus a trailing add tile, which is why the count is size + 1. Views are
     * reused through a ViewHolder kept in each row's tag.
     */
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

        public int getCount() {
            return (photolist.size() + 1);
        }

        public PhotoInfo getItem(int position) {
            return photolist.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                holder.delete = (ImageView) convertView.findViewById(R.id.delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The last position shows the add icon with no delete mark.
            if (position == photolist.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.mipmap.gridview_addpic));
                holder.delete.setVisibility(View.GONE);
            } else {
                holder.delete.setVisibility(View.VISIBLE);
                ImageOptions options = new ImageOptions.Builder().setSize(200, 200)
                        .setCrop(true)
                        .setConfig(Bitmap.Config.RGB_565).setUseMemCache(false)
                        .build();
                if (photolist.get(position).getPhotoPath().startsWith("http")) {
                    x.image().bind(holder.image, photolist.get(position).getPhotoPath());
                } else {
                    x.image().bind(holder.image, "file://" + photolist.get(position).getPhotoPath(), options);
                }
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
            public ImageView delete;
        }
    }

    /**
     * Quoted URLs gathered during one save; uploadImage compares its size with photoList's size to
     * tell when every picture has been resolved.
     */
    private List<String> imageNames = new ArrayList<>();
}
