/*
 * Edits a company's profile. The Company passed in the launching Intent under "company" fills the
 * form and the cached field values, and the top-bar submit action reads the form back and sends
 * everything to DataEngine.modify_company_details. The logo is changed separately: tapping it
 * opens a dialog to shoot or pick one photo through GalleryFinal. The picture is previewed at once
 * and uploaded with DataEngineAnti.setPhotos, and only a successful upload replaces logo_url, the
 * value submit sends. The introduction is edited in GetIntroduction and comes back through
 * onActivityResult.
 */
package com.meltevo.cm.aty;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.DataEngineAnti;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.model.Company;
import com.meltevo.cm.model.UploadFileModel;
import com.meltevo.cm.utils.XUtilsImageLoader;

import java.io.FileInputStream;
import java.util.List;

import org.apache.http.Header;
import org.xutils.x;

/**
 * 公司信息
 */
public class ModifyCompanyDetails extends ActivityFrameIOS {

    private ImageView iv_logo;
    private EditText com_name;
    private EditText com_address;
    private EditText com_phone;
    private EditText com_email;
    private EditText com_web;
    private TextView com_Introduction;

    /**
     * Company received from the Intent. Its id identifies the record on submit, so a missing
     * "company" extra makes onCreate fail at the first getter.
     */
    private Company companyinfo;

    /**
     * Logo value that submit sends. It starts as the existing logo and changes only after an
     * upload succeeds.
     */
    private String logo_url = "";//公司照片
    private String name;
    private String address;
    private String phone;
    private String email;
    private String web;
    private String introduction;

    /**
     * Request code matched in onActivityResult to accept the introduction returned by
     * GetIntroduction.
     */
    private static final int CODE_GET_INTRODUCTION = 100;

    /**
     * Picker settings built in getPhoto and reused by both the camera and the gallery calls.
     */
    private FunctionConfig functionConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_modify_company_details);
        SetTopTitle("编辑");
        companyinfo = (Company) getIntent().getSerializableExtra("company");
        iv_logo = (ImageView) findViewById(R.id.com_logo);
        com_name = (EditText) findViewById(R.id.et_name);
        com_address = (EditText) findViewById(R.id.et_address);
        com_email = (EditText) findViewById(R.id.et_email);
        com_web = (EditText) findViewById(R.id.et_web);
        com_phone = (EditText) findViewById(R.id.et_phone);
        com_Introduction = (TextView) findViewById(R.id.tv_introduction);
        // Each field is copied only when non-null, so an absent value leaves the view at its
        // layout default and the cached string null until submit reads the form.
        if (companyinfo.getCompany_logo() != null) {
            logo_url = companyinfo.getCompany_logo();
            // xUtils loads the current logo from its URL into the image view.
            x.image().bind(iv_logo, logo_url);
        }
        if (companyinfo.getCompany_name() != null) {
            name = companyinfo.getCompany_name();
            com_name.setText(companyinfo.getCompany_name());
        }
        if (companyinfo.getCompany_address() != null) {
            address = companyinfo.getCompany_address();
            com_address.setText(companyinfo.getCompany_address());
        }
        if (companyinfo.getCompany_telephone() != null) {
            phone = companyinfo.getCompany_telephone();
            com_phone.setText(companyinfo.getCompany_telephone());
        }
        if (companyinfo.getCompany_website() != null) {
            web = companyinfo.getCompany_website();
            com_web.setText(companyinfo.getCompany_website());
        }
        if (companyinfo.getCompany_email() != null) {
            email = companyinfo.getCompany_email();
            com_email.setText(companyinfo.getCompany_email());
        }
        if (companyinfo.getCompany_introduction() != null) {
            introduction = companyinfo.getCompany_introduction();
            // The introduction is shown in a TextView, not an EditText, so it can only be changed
            // through the GetIntroduction screen.
            com_Introduction.setText(introduction);
        }
        findViewById(R.id.rel_introduction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getApplicationContext(), GetIntroduction.class), CODE_GET_INTRODUCTION);
            }
        });
        SetTopAdditionalHint("提交");
        // Must run before the logo can be tapped, because it initialises GalleryFinal and sets
        // functionConfig, which showAvatarPop passes to both picker calls.
        getPhoto();
        iv_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarPop();
            }
        });
        SetTopAdditionalListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit re-reads every view, so text typed since onCreate wins over the cached
                // values; the logo is the one value not taken from a view.
                name = com_name.getText().toString();
                address = com_address.getText().toString();
                phone = com_phone.getText().toString();
                email = com_email.getText().toString();
                web = com_web.getText().toString();
                introduction = com_Introduction.getText().toString();
                if (logo_url == null) {
                    logo_url = "";
                }
                if (name == null) {
                    name = "";
                }
                if (address == null) {
                    address = "";
                }
                if (phone == null) {
                    phone = "";
                }
                if (email == null) {
                    email = "";
                }
                if (web == null) {
                    web = "";
                }
                if (introduction == null) {
                    introduction = "";
                }
                // The argument order here is id, logo, name, introduction, phone, email, web,
                // address, which differs from the field order above; keep it in step with the
                // DataEngine signature.
                DataEngine.modify_company_details(companyinfo.getCompany_id(), logo_url, name, introduction, phone, email, web, address, new HttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        Log.e("---修改成功-----", logo_url + content);
                        ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                        // A response_status of "1" is treated as success; any other value shows
                        // the failure message and keeps the screen open so the user can submit
                        // again.
                        if (resultInfo.getResponse_status().equals("1")) {
                            stopProgressDialog();
                            ShowToast("修改成功");
                            // Reports RESULT_OK to the activity that started this one and closes;
                            // the failure paths leave the result unset.
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            stopProgressDialog();
                            ShowMsg("修改失败");
                        }
                    }

                    @Override
                    public void onFailure(String content) {
                        Log.e("---修改失败-----", "" + content);
                        stopProgressDialog();
                        ShowMsg("网络错误");
                    }
                });
            }
        });

    }


    /**
     * Shared by the camera and gallery calls. The request code they pass (101 or 102) is not
     * checked, so both paths go through the same preview-and-upload steps.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                try {
                    // Only the first photo is used; the picker allows one selection. If decoding
                    // or upload setup throws, the user is told, the old image stays and nothing
                    // is uploaded.
                    String path = resultList.get(0).getPhotoPath();
                    FileInputStream in = new FileInputStream(path);
                    try {
                        // The full-size image is decoded for the preview; the stream is closed in
                        // finally whether or not decoding throws.
                        iv_logo.setImageBitmap(BitmapFactory.decodeStream(in));
                    } finally {
                        in.close();
                    }
                    // Upload starts only after the preview succeeded, and it uses the file path
                    // rather than the decoded bitmap.
                    uploadAvatar(path);
                } catch (Exception e) {
                    ShowToast("图片读取失败");
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };


    /**
     * Builds the picker configuration: one image, camera allowed, no preview, editing with forced
     * square cropping, dark theme and no animation. It then registers this configuration globally
     * with GalleryFinal.
     */
    private void getPhoto() {
        ThemeConfig themeConfig = ThemeConfig.DARK;
        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        ImageLoader imageLoader = new XUtilsImageLoader();
        functionConfigBuilder.setMutiSelectMaxSize(1);//选择图片数量
        functionConfigBuilder.setEnableEdit(false);
        functionConfigBuilder.setRotateReplaceSource(false);//配置选择图片时是否替换原始图片
        functionConfigBuilder.setEnableCamera(true);
        functionConfigBuilder.setEnablePreview(false);
        //图片编辑功能
        //功能设置
        functionConfigBuilder.setEnableEdit(true);//开启编辑功能
        functionConfigBuilder.setEnableCrop(true);//是否开启裁剪功能
        functionConfigBuilder.setCropSquare(true);//裁剪正方形
        functionConfigBuilder.setForceCrop(true);
        //获取功能配置
        functionConfig = functionConfigBuilder.build();
        //配置imageloader
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, themeConfig)
                .setFunctionConfig(functionConfig)
                .setNoAnimcation(true)
                .build();
        GalleryFinal.init(coreConfig);
    }

    private void showAvatarPop() {
        // setContentView is called after show(), because AlertDialog builds its own content when
        // shown and would replace a layout set earlier.
        final AlertDialog ad = new AlertDialog.Builder(this).create();
        ad.show();
        ad.getWindow().setContentView(R.layout.activity_alertdialog_photo);
        ad.getWindow().findViewById(R.id.alert_photo1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each choice opens its picker and dismisses the dialog; the result arrives in
                // mOnHanlderResultCallback.
                GalleryFinal.openCamera(101, functionConfig, mOnHanlderResultCallback);
                ad.dismiss();
            }
        });
        ad.getWindow().findViewById(R.id.alert_photo2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryFinal.openGalleryMuti(102, functionConfig, mOnHanlderResultCallback);
                ad.dismiss();
            }
        });
    }


    /**
     * 上传图片
     */
    private void uploadAvatar(final String imagePath) {
        // setPhotos takes an array of paths; this wraps the single chosen file.
        String[] path = new String[]{imagePath};
        DataEngineAnti.setPhotos(GetContext(), path, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // On failure the user is told and logo_url keeps its old value; picking the
                // photo again starts a new upload.
                ShowToast("图片上传失败");
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    UploadFileModel model = new Gson().fromJson(s, UploadFileModel.class);
                    if (model.getResponse_status().equals("1")) {
                        // The first returned picture name becomes logo_url. If the user submits
                        // before this callback arrives, the previous logo is sent.
                        logo_url = model.getResponse_data().getPictureName()[0];
                    }
                } catch (Exception e) {
                    // A response that fails to parse, or lacks a status or picture names, lands
                    // here and shows the same message as a failed request.
                    ShowToast("图片上传失败");
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the introduction request is handled here. A cancelled edit returns another result
        // code and leaves the text as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == CODE_GET_INTRODUCTION) {
            introduction = data.getStringExtra("introduction");
            com_Introduction.setText(introduction);
        }
    }
}
