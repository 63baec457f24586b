/*
 * Shows a grid of photos, lets the user add more from the camera or gallery, and lets them delete
 * photos in an edit mode. On return, it hands the list back to the caller. All paths share the
 * list `path`: onCreate fills it from numbered intent extras, and PhotoAdapter draws it. Photos
 * chosen in GalleryFinal go through AddPhotoActivity2 and come back in onActivityResult, where
 * they are appended. Deletion either removes an entry locally or asks the server through
 * DataEngine first. Back navigation writes `path` into the result using the same key scheme that
 * onCreate reads.
 */
package com.meltevo.cm.aty;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meltevo.base.utils.ImageLoaderUtils;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.RecordObjectInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.utils.XUtilsImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AddPhotoActivity extends ActivityFrameIOS {

    private Button mBtAddPhoto;
    private GridView mGvAddPhoto;
    private PhotoAdapter mPhotoAdapter;

    /**
     * These request codes are only passed to GalleryFinal; the result callback does not check
     * them.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;

    /**
     * Display mode: 1 hides the delete icons, 2 shows them and allows deletion.
     */
    private int index = 1;
    private String key;
    /**
     * An entry with an empty picture id was added in this session and exists only locally; a
     * non-empty id marks a photo already stored on the server.
     */
    private List<RecordObjectInfo.RecordObject.Photo> path;
    private String add, title;
    private FunctionConfig functionConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_add_photo);
        // The launching intent must carry extras "key", "add", "title", "number", and an
        // "<i>url"/"<i>id" pair for each i below number.
        key = getIntent().getExtras().getString("key");
        add = getIntent().getExtras().getString("add");
        title = getIntent().getExtras().getString("title");
        path= new ArrayList<>();
        for (int i = 0; i < getIntent().getExtras().getInt("number"); i++) {
            // Entries with an empty url are skipped, so with number = 3 and "1url" empty, only
            // photos 0 and 2 are loaded.
            if (!getIntent().getExtras().getString(i + "url").equals("")){
                RecordObjectInfo.RecordObject.Photo pt=new RecordObjectInfo.RecordObject.Photo();
                pt.setPicture_url(getIntent().getExtras().getString(i + "url"));
                pt.setPicture_id(getIntent().getExtras().getString(i + "id"));
                path.add(pt);
            }
        }
        SetTopTitle(title);
        SetTopAdditionalHint(add);
        InitView();
        setListener();
    }

    private void InitView() {
        mBtAddPhoto = (Button) findViewById(R.id.bt_add_photo);
        mGvAddPhoto = (GridView) findViewById(R.id.gv_add_photo);
        // The adapter copies `index` at construction, so a mode change needs a new adapter.
        mPhotoAdapter = new PhotoAdapter(this, index);
        mGvAddPhoto.setAdapter(mPhotoAdapter);
        mGvAddPhoto.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen receives the tapped position and every url keyed "0", "1", …
                // in list order.
                Bundle bundle = new Bundle();
                bundle.putInt("image_position", position);
                bundle.putInt("number", path.size());
                for (int i = 0; i < path.size(); i++) {
                    bundle.putString(i + "", path.get(i).getPicture_url());
                }
                OpenActivity(VoicePhotoAlbumDetails.class, bundle);
            }
        });

        // GalleryFinal is set up here, before any openCamera or openGalleryMuti call made from
        // showAvatarPop. It allows up to 9 picks, with the camera and preview on and editing off.
        ThemeConfig themeConfig= ThemeConfig.DARK;
        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        ImageLoader imageLoader = new XUtilsImageLoader();
        functionConfigBuilder.setMutiSelectMaxSize(9);
        functionConfigBuilder.setEnableEdit(false);
        functionConfigBuilder.setRotateReplaceSource(false);
        functionConfigBuilder.setEnableCamera(true);
        functionConfigBuilder.setEnablePreview(true);
        functionConfig = functionConfigBuilder.build();
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, themeConfig).setFunctionConfig(functionConfig).setNoAnimcation(true).build();
        GalleryFinal.init(coreConfig);
    }

    private void setListener() {
        SetTopAdditionalListener(new View.OnClickListener() {   //顶部附加文字监听，切换编辑/完成状态

            @Override
            public void onClick(View view) {
                // Flips between mode 1 and mode 2 and swaps the header hint to match.
                if (index == 1) {
                    index = 2;
                    SetTopAdditionalHint("完成");
                } else {
                    index = 1;
                    SetTopAdditionalHint("编辑");
                }
                // A fresh adapter is needed because PhotoAdapter keeps its own copy of the mode;
                // notifyDataSetChanged alone would not change it.
                mPhotoAdapter = new PhotoAdapter(AddPhotoActivity.this, index);
                mGvAddPhoto.setAdapter(mPhotoAdapter);
            }
        });
        mBtAddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAvatarPop();
            }
        });

        // The result is written before finish so the caller receives the current list.
        backListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult();
                finish();
            }
        });
    }

    /**
     * Builds a dialog with a custom layout. setContentView runs after show, and the two option
     * views are looked up in that layout.
     */
    private void showAvatarPop() {
        final AlertDialog ad = new AlertDialog.Builder(AddPhotoActivity.this).create();
        ad.show();
        ad.getWindow().setContentView(R.layout.activity_alertdialog_photo);
        ad.getWindow().findViewById(R.id.alert_photo1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback);    //打开相机
                ad.dismiss();
            }
        });
        ad.getWindow().findViewById(R.id.alert_photo2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);    //打开相册
                ad.dismiss();
            }
        });
    }

    /**
     * On success, the picked local file paths are passed to AddPhotoActivity2 keyed "0", "1", …,
     * under request code 1. A null list does nothing.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
             if (resultList != null) {
                 Bundle bundle=new Bundle();
                 bundle.putString("key",key);
                 bundle.putInt("number",resultList.size());
                 for (int i=0;i<resultList.size();i++){
                     bundle.putString(i+"",resultList.get(i).getPhotoPath());
                 }
                 OpenActivityForResult(AddPhotoActivity2.class,1,bundle);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(AddPhotoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the OpenActivityForResult call above.
        if (requestCode == 1 && resultCode==RESULT_OK) {
            if (data!=null){
                for (int i=0;i<data.getIntExtra("number",0);i++){
                    RecordObjectInfo.RecordObject.Photo pt=new RecordObjectInfo.RecordObject.Photo();
                    pt.setPicture_url(data.getStringExtra(i+""));
                    // Returned photos get an empty id, so deleting them later stays local and
                    // skips the server.
                    pt.setPicture_id("");
                    path.add(pt);
                }
                // Refers to whichever adapter is currently installed, because the mode toggle
                // replaces it.
                mPhotoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reads the outer `path` directly instead of keeping its own copy, so changes to the list show
     * after a notify.
     */
    public class PhotoAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context context;
        private int index;

        public PhotoAdapter(Context context, int index) {
            this.context = context;
            this.index = index;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return path.size();
        }

        @Override
        public Object getItem(int i) {
            return path.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Standard view recycling: a holder is created and injected once per inflated row,
            // then reused through the tag.
            if (view == null) {
                view = mInflater.inflate(R.layout.activity_add_photo_item, viewGroup, false);
                viewHolder = new ViewHolder();
                ViewUtils.inject(viewHolder, view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Both modes set visibility explicitly, because a recycled row may still carry the
            // other mode's state.
            if (index == 1) {
                viewHolder.mIvAddPhotoSelect.setVisibility(View.GONE);
            }
            if (index == 2) {
                viewHolder.mIvAddPhotoSelect.setVisibility(View.VISIBLE);
                viewHolder.mIvAddPhotoSelect.setImageResource(R.drawable.delete_photo);
            }
            // The listener is rebound on every bind so it captures this row's position; in mode 1
            // it does nothing.
            viewHolder.mIvAddPhotoSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (index == 2) {
                        dialog(i);
                    }
                }
            });
            // Rows whose url is empty are not loaded.
            if (!path.get(i).getPicture_url().equals("")) {
                ImageLoaderUtils.display(viewHolder.mIvAddPhoto, path.get(i).getPicture_url());
            }
            return view;
        }

        /**
         * The positive button only closes the dialog; the negative button performs the removal.
         */
        protected void dialog(final int position) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("确认移除已添加图片吗？");
            builder.setTitle("提示");
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Removal only happens when the launching "key" extra is "1"; for any other
                    // key, confirming just closes the dialog.
                    if (key.equals("1")) {
                        // A photo with no server id is removed from the list immediately. A stored
                        // photo is deleted on the server first.
                        if (path.get(position).getPicture_id().equals("")) {
                            path.remove(position);
                            ShowToast("删除成功");
                            notifyDataSetChanged();
                        } else {
                            deletPhoto(position);
                        }
                    }
                }
            });
            builder.create().show();
        }

        class ViewHolder {
            @ViewInject(R.id.iv_add_photo)
            private ImageView mIvAddPhoto;
            @ViewInject(R.id.iv_add_photo_select)
            private ImageView mIvAddPhotoSelect;
        }
    }

    /**
     * Keeps a reference to the Photo object, so the success handler removes that object rather
     * than whatever sits at `ind` when the reply arrives.
     */
    private void deletPhoto(final int ind) {
        final RecordObjectInfo.RecordObject.Photo photo = path.get(ind);
        DataEngine.deletPhoto(
                photo.getPicture_id(),
                new HttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        // The server message is shown whatever the outcome. The entry is removed
                        // only when the response status is "1".
                        RecordObjectInfo resultInfo = new Gson().fromJson(content, RecordObjectInfo.class);
                        ShowToast(resultInfo.getResponse_info());
                        if (resultInfo.getResponse_status().equals("1")) {
                            path.remove(photo);
                            mPhotoAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(String content) {
                        // Any request failure is reported as a connection timeout.
                        ShowMsg("连接超时");
                    }
                });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press refreshes the result before the default handling runs, so a back press
        // that finishes the activity returns the latest list.
        setResult();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Writes the same scheme onCreate reads, so the caller can pass the result straight back in.
     * For example, two photos give number = 2 plus "0url", "0id", "1url" and "1id".
     */
    private void setResult() {
        Intent it=new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("number",path.size());
        for (int j=0;j<path.size();j++) {
            bundle.putString(j + "url", path.get(j).getPicture_url());
            bundle.putString(j + "id", path.get(j).getPicture_id());
        }
        it.putExtras(bundle);
        setResult(RESULT_OK, it);
    }
}
