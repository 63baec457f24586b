/*
 * Lets the user pick, preview and upload a set of photos, then returns the uploaded file URLs to
 * the calling activity. The starting paths arrive as intent extras "number" and "0".."n-1" and
 * fill `path`, `photoList` and the progress map `mMap`. The grid adapter reads `path` and `mMap`
 * directly and draws one cell per path plus a trailing add cell. Tapping the add cell configures
 * GalleryFinal and opens a camera/gallery chooser, whose callback rebuilds `path` and `mMap`. The
 * top "完成" action shrinks and uploads each image while showing per-cell percentages, and the
 * handler finishes with RESULT_OK once the count of returned URLs equals the size of `photoList`.
 */
package com.meltevo.cm.aty;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.meltevo.cm.R;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.YunXinConfig;
import com.meltevo.cm.model.UploadFileModel;
import com.meltevo.cm.utils.FileUtils;
import com.meltevo.cm.utils.XUtilsImageLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class AddPhotoActivity2 extends ActivityFrameIOS{
    private GridView mGvAddPhoto;
    private Button mBtAddPhoto;
    private PhotoAdapter mPhotoAdapter;
    /**
     * Paths of the photos currently shown; its length sets the adapter count (plus one add cell)
     * and drives the upload and click logic. The gallery callback replaces the whole array.
     */
    private String[] path;
    /**
     * Keys are decimal indices "0".."n-1". A value of "" hides that cell's progress label; any
     * other value is shown with "%" appended. The adapter holds this same instance, so a put
     * becomes visible after notifyDataSetChanged.
     */
    private Map<String,String> mMap;//进度map
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    /**
     * Passed to the picker as its preselected items. After uploading, the handler compares the
     * number of collected URLs against its size.
     */
    private List<PhotoInfo> photoList;
    private FunctionConfig functionConfig;
    /**
     * Uploaded file URLs in the order their responses arrive, not in index order; recreated on
     * each press of the finish action.
     */
    private List photoList2;
    private String key;
    IntentFilter mIntentFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_add_photo);
        photoList = new ArrayList<>();
        mMap = new HashMap<>();
        key = getIntent().getExtras().getString("key");
        // A missing "number" extra reads as 0, giving an empty array, so the grid shows only the
        // add cell.
        path = new String[getIntent().getExtras().getInt("number")];
        // Any exception stops the filling silently and keeps the entries added so far.
        try {
            for (int i = 0; i <getIntent().getExtras().getInt("number"); i++) {
                path[i] = getIntent().getExtras().getString(""+i);
                PhotoInfo photo = new PhotoInfo();
                photo.setPhotoPath(getIntent().getExtras().getString(""+i));
                photoList.add(photo);
                // Each starting photo gets "" so that no progress label is drawn for it.
                mMap.put(""+i,"");
            }
        } catch (Exception e) {
        }
        SetTopTitle("选择照片");
        SetTopAdditionalHint("完成");
        // InitView must run before setListener, because setListener attaches to the grid view that
        // InitView looks up.
        InitView();
        setListener();
    }

    private void InitView() {
        // Registered here and unregistered in onDestroy.
        registerBroadcastAndIntentFilter();
        mBtAddPhoto = (Button) findViewById(R.id.bt_add_photo);
        mBtAddPhoto.setVisibility(View.GONE);
        mGvAddPhoto= (GridView) findViewById(R.id.gv_add_photo);
        mPhotoAdapter=new PhotoAdapter(this,mMap);
        mGvAddPhoto.setAdapter(mPhotoAdapter);
    }

    private void getPhoto() {
        ThemeConfig themeConfig = ThemeConfig.DARK;
        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        ImageLoader imageLoader = new XUtilsImageLoader();
        // Allows up to 9 selections. setSelected hands the current photos to the picker so they
        // appear already chosen.
        functionConfigBuilder.setMutiSelectMaxSize(9);
        functionConfigBuilder.setEnableEdit(false);
        functionConfigBuilder.setRotateReplaceSource(false);
        functionConfigBuilder.setEnableCamera(true);
        functionConfigBuilder.setEnablePreview(true);
        functionConfigBuilder.setSelected(photoList);
        functionConfig = functionConfigBuilder.build();
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, themeConfig)
                .setFunctionConfig(functionConfig)
                .setNoAnimcation(true)
                .build();
        // The picker is re-initialised before every chooser so that functionConfig reflects the
        // current photoList.
        GalleryFinal.init(coreConfig);
        showAvatarPop();
    }

    private void setListener() {
        SetTopAdditionalListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For each index: write a reduced copy of the image, start its asynchronous
                // upload, and mark the cell "0". Completion is reported later through the handler.
                if (path.length>0){
                    startProgressDialog();
                    photoList2 = new ArrayList();
                    for (int i=0;i<path.length;i++){
                        try {
                            // The upload sends the reduced copy named after the index, not the
                            // original file.
                            addPhotos(i,revitionImageSize(path[i],""+i));
                            mMap.put(""+i,"0");
                            mPhotoAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            // Shrinking or starting the upload for this index threw: uploadFailed
                            // clears its label, closes the progress dialog and shows a message,
                            // and the loop continues with the next index.
                            uploadFailed(i);
                        }
                    }
                }else {
                    ShowMsg("请添加图片");
                }
            }
        });
        mGvAddPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position == path.length is the trailing add cell, since getCount is
                // path.length+1. photoList is rebuilt from path so the picker preselects the
                // photos shown now.
                if(position==path.length){
                    photoList=new ArrayList<>();
                    for (int i=0;i<path.length;i++){
                         PhotoInfo  photo=new PhotoInfo();
                        photo.setPhotoPath(path[i]);
                        photoList.add(photo);
                    }
                    getPhoto();
                }else {
                    // Other cells open the detail viewer using the same extras layout ("number",
                    // "0".."n-1"), plus the tapped index.
                    Bundle _bundle = new Bundle();
                    _bundle.putInt("image_position", position);
                    _bundle.putInt("number",path.length);
                    for (int i=0;i<path.length;i++){
                        _bundle.putString(""+i,path[i]);
                    }
                    OpenActivity(VoicePhotoAlbumDetails.class, _bundle);
                }

            }
        });
    }

    /**
     * ind is the grid index. The parameter path shadows the field and holds the reduced file's
     * path.
     */
    private void addPhotos(final int ind, final String path) {

        DataEngine.UploadCommittee(GetContext(), path, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // A failed upload ends the wait and reports the failure.
                uploadFailed(ind);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    // Success needs response_status "1". The URL is then appended and message
                    // what=1 is posted to the handler; any other status or a parse exception goes
                    // to uploadFailed.
                    UploadFileModel _model = new Gson().fromJson(s.toString(), UploadFileModel.class);
                    if (_model.getResponse_status().equals("1")) {
                        String headPath = _model.getResponse_data().getFile_url();
                        photoList2.add(headPath);
                        Message msg2 = hande.obtainMessage();
                        msg2.what = 1;
                        msg2.sendToTarget();
                    }else {
                        uploadFailed(ind);
                    }
                } catch (Exception e) {
                    uploadFailed(ind);
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // Integer percentage: 2500 of 10000 bytes gives 25, a multiple of 5, so "25" is
                // stored and the grid is redrawn. A value of 26 would be skipped, which limits
                // redraws.
                int jindu = (int) (100 * bytesWritten / totalSize);
                if (jindu%5==0){
                    mMap.put(""+ind,""+jindu);
                    mPhotoAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Resetting the value to "" hides that cell's label.
     */
    private void uploadFailed(int ind) {
        mMap.put(""+ind,"");
        mPhotoAdapter.notifyDataSetChanged();
        stopProgressDialog();
        ShowMsg("上传失败");
    }

    /**
     * The custom dialog offers two choices: alert_photo1 opens the camera and alert_photo2 the
     * multi-select gallery. Both use functionConfig and the shared callback, and the dialog is
     * dismissed after either.
     */
    private void showAvatarPop() {
        final AlertDialog ad = new AlertDialog.Builder(this).create();
        ad.show();
        ad.getWindow().setContentView(R.layout.activity_alertdialog_photo);
         ad.getWindow().findViewById(R.id.alert_photo1).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback);
                 ad.dismiss();
             }
         });

        ad.getWindow().findViewById(R.id.alert_photo2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                ad.dismiss();
            }
        });
    }
    /**
     * Each successful upload posts what=1. When photoList2 reaches the size of photoList, the
     * handler closes the dialog and returns "number" and "0".."n-1" holding the URLs. For example,
     * with 3 photos the third success triggers the return.
     */
    private Handler hande = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    if(photoList2.size()==photoList.size()){
                      stopProgressDialog();
                        Intent it = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("number", photoList2.size());
                        for (int i = 0; i < photoList2.size(); i++) {
                            bundle.putString(i+"", photoList2.get(i).toString());
                        }
                        it.putExtras(bundle);
                        setResult(RESULT_OK, it);
                        finish();
                    }
                    break;
            }
        }

    };
    /**
     * A gallery result replaces photoList outright; a camera result appends one photo. In both
     * cases path and mMap are rebuilt from photoList with every label hidden.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            try {
                if (resultList != null) {
                    if(reqeustCode==REQUEST_CODE_GALLERY){
                        photoList=resultList;
                    }else {
                        // Only the first element of the camera result is used.
                        photoList.add(resultList.get(0));
                    }
                        path = new String[photoList.size()];
                        for (int i = 0; i < photoList.size(); i++) {
                            path[i] = photoList.get(i).getPhotoPath();
                            mMap.put(""+i,"");
                        }
                    mPhotoAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(AddPhotoActivity2.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    public class PhotoAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context context;
        private Map<String,String> map;

        public PhotoAdapter(Context context, Map<String,String> map) {
            this.context = context;
            this.map=map;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The extra position is the add cell.
            return path.length+1;
        }

        @Override
        public Object getItem(int i) {
            return path[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Reuses the recycled row and its holder. The holder's fields are bound by xUtils from
            // the @ViewInject ids.
            if (view == null) {
                view = mInflater.inflate(R.layout.activity_add_photo_item, viewGroup, false);
                viewHolder = new ViewHolder();
                ViewUtils.inject(viewHolder, view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            if(i==path.length){
                viewHolder.mIvAddPhoto.setImageResource(R.mipmap.gridview_addpic);
            }else {
                // Every bind re-runs revitionImageSize, which re-decodes and re-saves the reduced
                // copy, then decodes that file for display. An exception leaves the image as it
                // was.
                if(!path[i].equals("")){
                    try {
                        viewHolder.mIvAddPhoto.setImageBitmap(BitmapFactory.decodeFile(revitionImageSize(path[i],""+i)));
                    } catch (Exception e) {
                    }
                }
                // An entry such as "45" shows "45%". An empty value hides the label.
                if(!map.get(""+i).equals("")){
                    viewHolder.mTvJinDu.setVisibility(View.VISIBLE);
                    viewHolder.mTvJinDu.setText(map.get(""+i)+"%");
                }else {
                    viewHolder.mTvJinDu.setVisibility(View.GONE);
                }

            }
            return view;
        }
        class ViewHolder {
            @ViewInject(R.id.iv_add_photo)
            private ImageView mIvAddPhoto;
            @ViewInject(R.id.tv_photo_jindu)
            private TextView mTvJinDu;
            }

        }

    /**
     * 缩小图片
     */
    public static String revitionImageSize(String path, String name) throws IOException {
        // The first pass decodes only the bounds (inJustDecodeBounds), so no pixels are loaded.
        BufferedInputStream in = new BufferedInputStream(
                new FileInputStream(new File(path)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int i = 0;
        Bitmap bitmap = null;
        while (true) {
            // Finds the smallest i for which both dimensions shifted right by i are at most 1000.
            // For 4000x3000: i=0 gives 4000, i=1 gives 2000, i=2 gives 1000 and 750, so the loop
            // stops there.
            if ((options.outWidth >> i <= 1000)
                    && (options.outHeight >> i <= 1000)) {
                break;
            }
            i += 1;
        }
        in = new BufferedInputStream(
                new FileInputStream(new File(path)));
        // The sample size is 2^i, so the example above uses 4 and decodes to about 1000x750.
        options.inSampleSize = (int) Math.pow(2.0D, i);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        // The bitmap is saved under name. A null result becomes an IOException, so callers treat
        // it as a failure.
        String bitmapPath = FileUtils.saveBitmap(bitmap, name);
        if (bitmapPath == null) {
            throw new IOException("cannot save " + name);
        }
        return bitmapPath;
    }
    /**
     * Listens only for YunXinConfig.DIALOG_BACK.
     */
    private void registerBroadcastAndIntentFilter() {
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(YunXinConfig.DIALOG_BACK);
        registerReceiver(mBroadcastReceiver, mIntentFilter);
    }
    /**
     * Exceptions are printed instead of thrown, for example if the receiver is not registered.
     */
    private void unregisterBroadcastAndIntentFilter() {
        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterBroadcastAndIntentFilter();
    }
    /**
     * On DIALOG_BACK, every shown cell's progress label is cleared.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(YunXinConfig.DIALOG_BACK)){
                for (int i=0;i<path.length;i++){
                    mMap.put(""+i,"");
                }
                mPhotoAdapter.notifyDataSetChanged();
            }
        }
    };
}
