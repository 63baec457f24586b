/*
 * An Android screen for applying to become a service provider, which collects the provider's
 * details, a service range and up to three proof images. The service range comes back from
 * GetServiceDis through onActivityResult. Images come from GalleryFinal's camera or gallery, are
 * downscaled by revitionImageSize and go into photoList, which the grid adapter shares. On submit,
 * uploadImage checks each field in a fixed order and then uploads every photo on its own. Each
 * returned URL goes into imageNames, and the application is sent once that list is as long as
 * photoList.
 */
package com.meltevo.cm.aty;

import android.annotation.SuppressLint;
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
 * <p/>
 * 申请成为服务商
 */
public class TobeServicer extends ActivityFrameIOS {
    private EditText tv_name;//服务商名称
    private EditText tv_phone;//办公电话
    private EditText tv_contact;//联系人
    private EditText tv_ownerphone;//负责人手机号
    private EditText tv_address;//地址
    private TextView tv_server;//服务范围
    private Button btn_commit;//提交
    private RelativeLayout rel_severcer;
    private String residence_name;//小区名称
    private String residence_id;//小区id
    private String real_name;//真实名称
    private String mobile;//手机号
    /**
     * Built from imageNames.toString(). For example, uploaded URLs a and b are stored quoted, so
     * this holds ["a", "b"], which is the form sent to tobeService.
     */
    private String effective_instrument;//证明材料图片地址
    private static final int CODE_GET_RESIDENCE = 2;

    private String user_id;
    private NoScollGridview gv_img;
    /**
     * This is the same list instance that GridAdapter displays and that getphotoList passes to
     * setSelected. Any add or remove here must be followed by adapter.notifyDataSetChanged() to
     * redraw the grid.
     */
    private List<PhotoInfo> photoList;
    private GridAdapter adapter;
    private FunctionConfig functionConfig;

    /**
     * The camera and gallery codes are passed to the GalleryFinal open calls and come back in
     * onHanlderSuccess, which switches on them.
     */
    private final int REQUEST_CODE_CAMERA = 1000; // 启动拍照
    private final int REQUEST_CODE_GALLERY = 1001; // 启动从相册中获取图片
    private final int REQUEST_CODE_CROP = 1002; // 启动裁剪
    private final int REQUEST_CODE_EDIT = 1003; // 启动编辑

    /**
     * Collects the quoted URLs from the asynchronous upload callbacks. Its size reaching
     * photoList.size() is the only signal that every photo has uploaded.
     */
    private List<String> imageNames = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_add_severcer);
        SetTopTitle("添加服务商");

        // Init creates photoList and the adapter. The commit listener set up in initView reads
        // photoList only when clicked, so running initView first still works.
        initView();
        Init();
    }

    public void initView() {
        tv_name = (EditText) findViewById(R.id.tv_name);
        tv_phone = (EditText) findViewById(R.id.tv_phone);
        tv_ownerphone = (EditText) findViewById(R.id.tv_ownerphoen);
        tv_address = (EditText) findViewById(R.id.tv_address);
        tv_contact = (EditText) findViewById(R.id.tv_contact);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        rel_severcer = (RelativeLayout) findViewById(R.id.rel_server);
        tv_server = (TextView) findViewById(R.id.tv_server);//服务范围
        // Read once when the screen is created and sent as the applicant in tobeService.
        user_id = CustomApplication.getInstance().getPersonalInfo().getUser_id();
        rel_severcer.setOnClickListener(new View.OnClickListener() {//服务范围
            @Override
            public void onClick(View v) {
                // Request code 1 matches case 1 in onActivityResult, which writes the returned
                // range into tv_server.
                startActivityForResult(new Intent(getApplicationContext(), GetServiceDis.class), 1);
            }
        });

        btn_commit.setOnClickListener(new View.OnClickListener() {//提交
            @Override
            public void onClick(View v) {
                // The dialog opens before validation. Every rejection branch in uploadImage closes
                // it again, as do the upload and submit callbacks.
                startProgressDialog();
                uploadImage();

            }
        });
    }

    private void uploadImage() {
        // Checks run in this order: name, address, contact, office phone, owner phone, service
        // range, then photos. The first empty one shows its message and stops. Only the empty
        // string is rejected, so a value of spaces passes.
        if(tv_name.getText().toString()!=null&&!tv_name.getText().toString().equals("")) {
            if(tv_address.getText().toString() != null && !tv_address.getText().toString().equals("")) {
                if (tv_contact.getText().toString() != null && !tv_contact.getText().toString().equals("")){
                    if (tv_phone.getText().toString() != null && !tv_phone.getText().toString().equals("")) {
                        if (tv_ownerphone.getText().toString() != null && !tv_ownerphone.getText().toString().equals("")) {
                            if (tv_server.getText().toString() != null && !tv_server.getText().toString().equals("")) {

                                // At least one image is required. Without one, nothing is
                                // uploaded.
                                if (photoList.size()>0) {

                                    // 每次提交重新收集上传后的图片地址
                                    imageNames.clear();
                                    for (int i = 0; i < photoList.size(); i++) {
                                        String Str = photoList.get(i).getPhotoPath();
                                        // One upload is started per photo, all at once. URLs are
                                        // appended as responses arrive, so their order in
                                        // imageNames follows completion order rather than grid
                                        // order.
                                        DataEngine.UploadCommittee(getApplication(), Str, new TextHttpResponseHandler() {
                                            @Override
                                            public void onSuccess(int i, Header[] headers, String s) {
                                                ResultInfo resultInfo = new Gson().fromJson(s, ResultInfo.class);
                                                // Only status "1" records a URL. Any other status
                                                // closes the dialog without adding one, so the count
                                                // can no longer reach photoList.size() and no
                                                // application is sent.
                                                if (resultInfo.getResponse_status().equals("1")) {
                                                    Responsedata responsedata = resultInfo.getResponse_data();
                                                    String fileURL = responsedata.getFile_url();
                                                    // Each URL is wrapped in double quotes so the list's
                                                    // toString reads as a JSON string array.
                                                    imageNames.add("\""+fileURL+"\"");
                                                    // With three photos, only the third successful
                                                    // response gets past this check and triggers the
                                                    // submission.
                                                    if (imageNames.size() == photoList.size()) {
                                                        effective_instrument = imageNames.toString();
                                                        if(effective_instrument!=null&&!effective_instrument.equals("")) {
                                                            // Arguments in order: user id, name, address, office
                                                            // phone, contact, owner phone, service range and the
                                                            // image array string.
                                                            DataEngine.tobeService(user_id, tv_name.getText().toString(), tv_address.getText().toString(), tv_phone.getText().toString(), tv_contact.getText().toString(), tv_ownerphone.getText().toString(), tv_server.getText().toString(), effective_instrument.toString(), new HttpResponseHandler() {
                                                                @Override
                                                                public void onSuccess(String content) {
                                                                    ResultInfo info = new Gson().fromJson(content, ResultInfo.class);
                                                                    // A null parse result or any status other than "1"
                                                                    // counts as failure. Both outcomes, like a network
                                                                    // failure, close the dialog and finish the activity.
                                                                    if (info != null && "1".equals(info.getResponse_status())) {
                                                                        ShowToast("申请提交成功，待审核");
                                                                        stopProgressDialog();
                                                                        finish();

                                                                    } else {
                                                                        ShowToast("申请失败");
                                                                        stopProgressDialog();
                                                                        finish();
                                                                    }
                                                                }

                                                                @Override
                                                                public void onFailure(String content) {
                                                                    ShowToast("网络错误");
                                                                    stopProgressDialog();
                                                                    finish();
                                                                }
                                                            });
                                                        }else{
                                                            ShowMsg("请上传证明材料");
                                                            stopProgressDialog();
                                                        }
                                                    }
                                                } else {
                                                    stopProgressDialog();
                                                }
                                            }

                                            @Override
                                            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                                // A failed upload closes the dialog but leaves the
                                                // screen open for another try. Uploads already
                                                // started still report back on their own.
                                                ShowToast("网络错误");
                                                stopProgressDialog();
                                            }
                                        });
                                    }
                                } else {
                                    ShowMsg("请上传营业执照");
                                    stopProgressDialog();
                                }
                            } else {
                                ShowMsg("请填写服务介绍");
                                stopProgressDialog();
                            }
                        } else {
                            ShowMsg("请填写负责人电话");
                            stopProgressDialog();
                        }
                    } else {
                        ShowMsg("请填写办公电话");
                        stopProgressDialog();
                    }
                }else{
                    ShowMsg("请填写联系人");
                    stopProgressDialog();
                }
            }else{
                ShowMsg("请填写地址");
                stopProgressDialog();
            }
        }else{
            ShowMsg("请填写服务商名称");
            stopProgressDialog();
        }
    }

//服务范围
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves the previous service range unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // GetServiceDis returns the chosen range under the "dis" extra.
                    tv_server.setText(data.getStringExtra("dis"));
                    break;
                default:
                    break;
            }
        }
    }

    public void Init() {
        photoList = new ArrayList<PhotoInfo>();
        gv_img = (NoScollGridview) findViewById(R.id.gv_img);
        gv_img.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(getApplicationContext(), photoList);
        gv_img.setAdapter(adapter);
        gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid shows one cell more than photoList has. The last cell is the add tile,
                // and tapping it opens the picker.
                if (position == photoList.size()) {
                    getphotoList();
                } else {
                    // Tapping a photo removes it straight away with no confirmation. Because the
                    // adapter holds the same list, notifying is enough to redraw.
                    photoList.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    //图片选择
    public void getphotoList() {
        // 主题样式配置
        ThemeConfig themeConfig = ThemeConfig.DARK;

        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        ImageLoader imageLoader = new XUtilsImageLoader();
        // 配置功能
        functionConfigBuilder.setMutiSelectMaxSize(3);//最大选中3张图片
        functionConfigBuilder.setEnableEdit(false);
        functionConfigBuilder.setRotateReplaceSource(false);
        functionConfigBuilder.setEnableCamera(true);
        functionConfigBuilder.setEnablePreview(true);
        // Hands the current picks to the picker as already selected.
        functionConfigBuilder.setSelected(photoList);
        functionConfig = functionConfigBuilder.build();
        // 配置imageloader
        cn.finalteam.galleryfinal.CoreConfig coreConfig = new cn.finalteam.galleryfinal.CoreConfig.Builder(this, imageLoader, themeConfig)
                .setFunctionConfig(functionConfig)
                .setNoAnimcation(true)
                .build();
        // GalleryFinal is set up again on every tap of the add tile, before the popup is built, so
        // its buttons use this functionConfig.
        GalleryFinal.init(coreConfig);
        new PopupWindows(this, gv_img);
        // Initialises xUtils, which GridAdapter uses through x.image() to draw thumbnails. Photos
        // can only be added after this method runs, so the thumbnail path never runs before it.
        x.Ext.init(getApplication());
    }

    //图片选择结果回调
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null result list changes nothing and skips the grid refresh.
            if (resultList != null) {
                switch (reqeustCode) {
                    case REQUEST_CODE_CAMERA://拍照
                        try {
                            // The camera returns one photo, so only index 0 is read. Only the path
                            // is replaced by the downscaled copy, and id, width and height are
                            // kept from the original.
                            String bmpath = revitionImageSize(resultList.get(0).getPhotoPath(), resultList.get(0).getPhotoId() + "");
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
                    case REQUEST_CODE_GALLERY://相册
                        // A read or save failure on one gallery image shows a message and skips
                        // only that image. The rest are still added.
                        for (int i = 0; i < resultList.size(); i++) {
                            try {
                                // Gallery copies are named by photo id, like camera copies.
                                String bmpath = revitionImageSize(resultList.get(i).getPhotoPath(), resultList.get(i).getPhotoId() + "");
                                PhotoInfo photo = new PhotoInfo();
                                photo.setPhotoId(resultList.get(i).getPhotoId());
                                photo.setWidth(resultList.get(i).getWidth());
                                photo.setHeight(resultList.get(i).getHeight());
                                photo.setPhotoPath(bmpath);
                                // A newly built PhotoInfo is compared here, so whether a repeat is
                                // skipped depends on PhotoInfo's own equality.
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
                // A single refresh after all results are handled redraws the grid with any new
                // thumbnails.
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Shows the picker's error text as a short toast. photoList stays as it was.
            Toast.makeText(TobeServicer.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    //图片网格的适配器
    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater; //视图容器
        private Context context;
        private List<PhotoInfo> photolist;

        public GridAdapter(Context context, List<PhotoInfo> photolist) {
            this.context = context;
            this.photolist = photolist;
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // The extra cell is the trailing add tile. An empty list shows only that tile.
            return (photolist.size() + 1);
        }

        public PhotoInfo getItem(int position) {
            // Valid only for positions below photolist.size(). The add tile's position has no item
            // here.
            return photolist.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse their ViewHolder, so each branch below must reset both the image
            // and the delete icon's visibility.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida_small, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                holder.delete = (ImageView) convertView.findViewById(R.id.delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The add tile shows the add image and hides the delete icon. The other branch makes
            // the icon visible again for recycled views.
            if (position == photolist.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.mipmap.add_img));
                holder.delete.setVisibility(View.GONE);
            } else {
                holder.delete.setVisibility(View.VISIBLE);
                // Thumbnails are cropped to 100x100 in RGB_565 with the memory cache turned off.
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

        public  class ViewHolder {
            public ImageView image;
            public ImageView delete;
        }
    }

    public class PopupWindows extends PopupWindow {
        /**
         * The popup shows itself from the constructor, so creating an instance is enough to
         * display it at the bottom of the parent.
         */
        public PopupWindows(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.item_popupwindows, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable is set so that touches outside the popup can dismiss it,
            // together with focusable and outside-touchable.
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
                @Override
                public void onClick(View v) {
                    // Uses the functionConfig that getphotoList built just before showing this
                    // popup, and returns results to mOnHanlderResultCallback under
                    // REQUEST_CODE_CAMERA.
                    GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback);
                    dismiss();
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Multi-select from the gallery, capped at three by functionConfig. Results
                    // come back under REQUEST_CODE_GALLERY.
                    GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                    dismiss();
                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }
    }

    /**
     * * 根据路径path对一张图片进行比例压缩，宽高不超过1000像素。 *
     *
     * @param path String类型，要压缩的图片的路径
     * @param name 图片名称
     * @return 压缩后图片的保存路径
     */
    public static String revitionImageSize(String path, String name) throws IOException {
        //根据图片的filepath获取到一个InputStream
        BufferedInputStream in = new BufferedInputStream(new
                FileInputStream(new File(path)));
        // The first pass reads only the image's width and height, without decoding any pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        // Finds the smallest i at which both sides shifted right by i are at most 1000. For
        // 4000x3000, i=0 gives 4000, i=1 gives 2000x1500, and i=2 gives 1000x750, which fits, so
        // the sample size is 4. An 800x600 image fits at i=0 with sample size 1.
        int i = 0;
        while (true) {
            if ((options.outWidth >> i <= 1000)
                    && (options.outHeight >> i <= 1000)) {
                in = new BufferedInputStream(new FileInputStream(new File(path)));
                // 2 raised to i, so the decoder divides each side by this power of two.
                options.inSampleSize = (int) Math.pow(2.0D, i);
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                in.close();
                // Saved under the given name, which callers set to the photo id. A null path is
                // turned into an IOException, so callers show their read-failure message.
                String bitmapPath = FileUtils.saveBitmap(bitmap, name);
                if (bitmapPath == null) {
                    throw new IOException("cannot save " + name);
                }
                return bitmapPath;
            }
            i += 1;
        }
    }

}
