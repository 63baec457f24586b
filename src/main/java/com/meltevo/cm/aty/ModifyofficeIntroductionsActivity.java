/*
 * Lets the user edit an office tower's introduction details and change its logo. The launching
 * Intent supplies an OfficeIntroduction, a tower id and a logo URL; the form shows each non-empty
 * value, a yes/no dialog sets the parking value, and a child screen returns new introduction text
 * through onActivityResult. The top-bar submit button copies every view back into the shared
 * String fields, turns nulls into empty strings and sends them with
 * DataEngine.modifyOfficetowerIntroduction; on success it returns RESULT_OK and closes. The logo
 * is a separate chain: GalleryFinal, set up in getPhoto, picks or shoots a square-cropped image,
 * the callback previews it, uploadAvatar uploads the file, and modifyLogo saves the returned
 * server name as the tower's logo.
 */
package com.meltevo.cm.aty;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.meltevo.cm.bean.OfficeIntroduction;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.model.PhotoURL;
import com.meltevo.cm.model.UploadFileModel;
import com.meltevo.cm.utils.XUtilsImageLoader;

import java.io.FileInputStream;
import java.util.List;

import org.apache.http.Header;
import org.xutils.x;

/**
 * The String fields are form state shared by three places: initView loads them from the Intent
 * object, the parking dialog sets parking_space, and the submit listener overwrites the rest from
 * the views just before sending.
 */
public class ModifyofficeIntroductionsActivity extends ActivityFrameIOS {
    private ImageView iv_logo;
    private RelativeLayout rel_introduction, rel_photoalbum, rel_car_space;
    private TextView tv_introduction, tv_car_space;
    private EditText et_wy_price, et_where, et_wy, et_kfs, et_subway, et_bus, et_address, et_year,
            et_area, et_bulid_area;
    private OfficeIntroduction officeIntroduction;
    /**
     * officetower_id is sent with both the introduction request and the logo request; logo_url
     * starts as the Intent's logo and is replaced by the uploaded picture's server name.
     */
    private String officetower_id, logo_url;
    private String office_tower_name, office_manage_cost, office_tower_address
            , build_year, total_area, office_tower_introduction,
            estate_developer, search_keyword, occupy_area, subway_line,
            parking_space, bus_line, office_manage_type, office_manage_commany;
    private List<PhotoURL> office_tower_photos;
    /**
     * Built once by getPhoto and passed to every openCamera and openGalleryMuti call, so getPhoto
     * must run before the logo dialog is used; initView calls it.
     */
    private FunctionConfig functionConfig;
    /**
     * CODE_GET_INTRODUCTION is the request code that onActivityResult matches to take the
     * introduction text back from the child screen.
     */
    private static final int CODE_GET_INTRODUCTION = 101, CODE_GET_PHOTOS = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_modify_officetower_introduction);
        SetTopTitle("编辑");
        SetTopAdditionalHint("提交");
        // The extras are read before initView because initView binds logo_url to the image view
        // and fills the form from the tower object.
        officeIntroduction = (OfficeIntroduction) getIntent().getSerializableExtra("officetower");
        officetower_id = getIntent().getStringExtra("id");
        logo_url = getIntent().getStringExtra("logo");
        // initView must run before the submit listener can fire, since the listener reads the
        // views that initView looks up.
        initView();
        SetTopAdditionalListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is refreshed from its view at press time; parking_space is not read
                // from a view, so it keeps the value loaded from the Intent or the last choice
                // made in the parking dialog.
                office_manage_cost = et_wy_price.getText().toString();
                office_tower_address = et_address.getText().toString();
                office_manage_commany = et_wy.getText().toString();
                office_tower_introduction = tv_introduction.getText().toString();
                estate_developer = et_kfs.getText().toString();
                search_keyword = et_where.getText().toString();
                total_area = et_bulid_area.getText().toString();
                occupy_area = et_area.getText().toString();
                build_year = et_year.getText().toString();
                subway_line = et_subway.getText().toString();
                bus_line = et_bus.getText().toString();
                // Every value passed to the request is defaulted to an empty string; for example,
                // a tower loaded with parking_space null and never changed in the dialog is sent
                // as "".
                if (office_tower_introduction == null) {
                    office_tower_introduction = "";
                }
                if (office_manage_cost == null) {
                    office_manage_cost = "";
                }
                if (office_tower_address == null) {
                    office_tower_address = "";
                }
                if (office_manage_commany == null) {
                    office_manage_commany = "";
                }
                if (search_keyword == null) {
                    search_keyword = "";
                }
                if (total_area == null) {
                    total_area = "";
                }
                if (occupy_area == null) {
                    occupy_area = "";
                }
                if (parking_space == null) {
                    parking_space = "";
                }
                if (build_year == null) {
                    build_year = "";
                }
                if (subway_line == null) {
                    subway_line = "";
                }
                if (bus_line == null) {
                    bus_line = "";
                }
                if (estate_developer == null) {
                    estate_developer = "";
                }
                modify_officeIntroduction();
            }
        });
    }

    /**
     * 用上传后得到的服务器路径修改 logo
     */
    private void modifyLogo(String logo_url) {
        // Receives the server-side picture name from uploadAvatar, not a local file path, and
        // links it to the tower identified by officetower_id.
        DataEngine.modify_officetower_logo(logo_url, officetower_id, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                // Status "1" means the server accepted the logo; any other status only shows a
                // failure toast, while iv_logo keeps the new picture already shown.
                if (resultInfo.getResponse_status().equals("1")) {
                    ShowToast("Logo修改成功");
                } else {
                    ShowToast("Logo修改失败");
                }
            }

            @Override
            public void onFailure(String content) {
                ShowToast("Logo修改失败");
            }
        });
    }

    /**
     * Looks up the views, binds the current logo, sets up the picker, wires the click handlers and
     * then copies the tower's values into the form.
     */
    private void initView() {
        iv_logo = (ImageView) findViewById(R.id.com_logo);
        rel_introduction = (RelativeLayout) findViewById(R.id.rel_introduction);
        rel_photoalbum = (RelativeLayout) findViewById(R.id.rel_photoalbum);
        rel_car_space = (RelativeLayout) findViewById(R.id.rel_car_space);
        tv_introduction = (TextView) findViewById(R.id.tv_introduction);
        et_year = (EditText) findViewById(R.id.et_year);
        et_wy_price = (EditText) findViewById(R.id.et_wy_price);
        tv_car_space = (TextView) findViewById(R.id.tv_car_space);
        et_area = (EditText) findViewById(R.id.et_area);
        et_bulid_area = (EditText) findViewById(R.id.et_build_area);
        et_where = (EditText) findViewById(R.id.et_where);
        et_wy = (EditText) findViewById(R.id.et_wy);
        et_kfs = (EditText) findViewById(R.id.et_kfs);
        et_subway = (EditText) findViewById(R.id.et_subway);
        et_bus = (EditText) findViewById(R.id.et_bus);
        et_address = (EditText) findViewById(R.id.et_address);
        // The logo from the Intent is loaded into iv_logo asynchronously through xUtils.
        x.image().bind(iv_logo, logo_url);
        // GalleryFinal is configured here, before any click, so the logo dialog's camera and
        // gallery calls have a configuration.
        getPhoto();
        /**
         * 修改车位
         */
        rel_car_space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setContentView and the button lookups run after show(), once the dialog window
                // exists; the buttons found belong to the dialog_car_space layout.
                final AlertDialog ad = new AlertDialog.Builder(ModifyofficeIntroductionsActivity.this).create();
                ad.show();
                ad.getWindow().setContentView(R.layout.dialog_car_space);
                ad.getWindow().findViewById(R.id.alert_yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tv_car_space.setText("有车位");
                        // Parking is stored as "1" for available and "0" for none, the same codes
                        // that initView maps back to text.
                        parking_space = "1";
                        ad.dismiss();
                    }
                });
                ad.getWindow().findViewById(R.id.alert_no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tv_car_space.setText("无车位");
                        parking_space = "0";
                        ad.dismiss();
                    }
                });
            }
        });
        /**
         * 修改简介
         */
        rel_introduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The returned text is handled in onActivityResult under CODE_GET_INTRODUCTION and
                // goes into tv_introduction, which the submit listener reads.
                startActivityForResult(new Intent(getApplicationContext(), GetIntroduction.class), CODE_GET_INTRODUCTION);
            }
        });
        /**
         * 修改 logo
         */
        iv_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarPop();
            }
        });

        // The launching Intent must carry an "officetower" extra, because its getters below are
        // called without a null check.
        officeIntroduction = (OfficeIntroduction) getIntent().getSerializableExtra("officetower");
        office_tower_name = officeIntroduction.getOffice_tower_name();
        office_manage_cost = officeIntroduction.getOffice_manage_cost();
        office_manage_type = officeIntroduction.getOffice_manage_type();
        office_tower_address = officeIntroduction.getOffice_tower_address();
        office_manage_commany = officeIntroduction.getOffice_manage_company();
        office_tower_introduction = officeIntroduction.getOffice_tower_introduction();
        office_tower_photos = officeIntroduction.getOffice_tower_photos();
        estate_developer = officeIntroduction.getEstate_developer();
        search_keyword = officeIntroduction.getSearch_keyword();
        total_area = officeIntroduction.getTotal_area();
        occupy_area = officeIntroduction.getOccupy_area();
        parking_space = officeIntroduction.getParking_space();
        build_year = officeIntroduction.getBuild_year();
        subway_line = officeIntroduction.getSubway_line();
        bus_line = officeIntroduction.getBus_line();

        // A view's text is replaced only by a non-empty value, so empty or null fields leave the
        // layout's own text or hint in place.
        if (office_tower_introduction != null && !office_tower_introduction.equals("")) {
            tv_introduction.setText(office_tower_introduction);
        }
        if (office_manage_cost != null && !office_manage_cost.equals("")) {
            et_wy_price.setText(office_manage_cost);
        }
        if (office_tower_address != null && !office_tower_address.equals("")) {
            et_address.setText(office_tower_address);
        }
        if (office_manage_commany != null && !office_manage_commany.equals("")) {
            et_wy.setText(office_manage_commany);
        }
        if (office_tower_photos != null) {

        }
        if (search_keyword != null && !search_keyword.equals("")) {
            et_where.setText(search_keyword);
        }
        if (total_area != null && !total_area.equals("")) {
            et_bulid_area.setText(total_area);
        }
        if (occupy_area != null && !occupy_area.equals("")) {
            et_area.setText(occupy_area);
        }
        // A parking value other than "1" or "0" leaves tv_car_space as the layout defines it.
        if (parking_space != null && !parking_space.equals("")) {
            if (parking_space.equals("1")) {
                tv_car_space.setText("有车位");
            } else if (parking_space.equals("0")) {
                tv_car_space.setText("无车位");
            }
        }
        if (build_year != null && !build_year.equals("")) {
            et_year.setText(build_year);
        }
        if (subway_line != null && !subway_line.equals("")) {
            et_subway.setText(subway_line);
        }
        if (bus_line != null && !bus_line.equals("")) {
            et_bus.setText(bus_line);
        }
        if (estate_developer != null && !estate_developer.equals("")) {
            et_kfs.setText(estate_developer);
        }

    }

    /**
     * Sends the current field values, so they must be refreshed first, which the submit listener
     * does. On success the screen returns RESULT_OK and closes; a rejected status or a network
     * failure shows a message and keeps the screen open with its input, so the user can retry.
     */
    public void modify_officeIntroduction() {
        DataEngine.modifyOfficetowerIntroduction(officetower_id, office_tower_address, office_manage_commany, office_manage_cost
                , build_year, total_area, occupy_area, parking_space, estate_developer, search_keyword, subway_line, bus_line, office_tower_introduction, new HttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                        if (resultInfo.getResponse_status().equals("1")) {
                            ShowToast("修改成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ShowMsg("修改失败");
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
        // Only confirmed results are used; a cancelled child screen leaves the introduction text
        // unchanged, and a RESULT_OK reply is expected to carry data with an "introduction" extra.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GET_INTRODUCTION:
                    tv_introduction.setText(data.getStringExtra("introduction"));
                    break;
            }
        }
    }

    /**
     * Configures GalleryFinal globally for logo picking: one image at most, camera allowed, no
     * preview, editing on and a forced square crop, so every picked logo comes back cropped
     * square. XUtilsImageLoader loads thumbnails and the dark theme is used, with animations off.
     */
    private void getPhoto() {
        ThemeConfig themeConfig = ThemeConfig.DARK;
        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        ImageLoader imageLoader = new XUtilsImageLoader();

        functionConfigBuilder.setMutiSelectMaxSize(1);
        functionConfigBuilder.setRotateReplaceSource(false);
        functionConfigBuilder.setEnableCamera(true);
        functionConfigBuilder.setEnablePreview(false);
        functionConfigBuilder.setEnableEdit(true);
        functionConfigBuilder.setEnableCrop(true);
        functionConfigBuilder.setCropSquare(true);
        functionConfigBuilder.setForceCrop(true);

        functionConfig = functionConfigBuilder.build();

        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, themeConfig)
                .setFunctionConfig(functionConfig)
                .setNoAnimcation(true)
                .build();

        GalleryFinal.init(coreConfig);
    }

    private void showAvatarPop() {
        // Offers two sources, the camera or the gallery, and both deliver their result to
        // mOnHanlderResultCallback.
        final android.app.AlertDialog ad = new android.app.AlertDialog.Builder(this).create();
        ad.show();
        ad.getWindow().setContentView(R.layout.activity_alertdialog_photo);
        ad.getWindow().findViewById(R.id.alert_photo1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //启动拍照，并自动裁剪
                GalleryFinal.openCamera(101, functionConfig, mOnHanlderResultCallback);
                // The dialog is dismissed after the picker is launched, so it is gone when the
                // user returns.
                ad.dismiss();
            }
        });
        ad.getWindow().findViewById(R.id.alert_photo2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The multi-select gallery is capped at one image by setMutiSelectMaxSize(1), so
                // the result list holds at most one photo.
                GalleryFinal.openGalleryMuti(102, functionConfig, mOnHanlderResultCallback);
                ad.dismiss();
            }
        });
    }

    /**
     * 选图回调：显示第一张图片并上传
     */
    private final GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Only the first photo is used; an empty list makes get(0) throw, which the catch
            // below turns into the failure toast.
            if (resultList != null) {
                try {
                    String filePath = resultList.get(0).getPhotoPath();
                    // The file is decoded only for the on-screen preview; the finally block closes
                    // the stream even if decoding throws.
                    FileInputStream in = new FileInputStream(filePath);
                    try {
                        iv_logo.setImageBitmap(BitmapFactory.decodeStream(in));
                    } finally {
                        in.close();
                    }
                    // The upload starts only after the preview step finished without an exception;
                    // any exception up to here shows the failure toast instead.
                    uploadAvatar(filePath);
                } catch (Exception e) {
                    ShowToast("Logo修改失败");
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };

    /**
     * 上传图片
     */
    private void uploadAvatar(final String imagePath) {
        // The single path is wrapped in a one-element array to match the multi-file upload call.
        String[] path = {imagePath};
        DataEngine.setPhotos(GetContext(), path, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ShowToast("Logo修改失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // A parse error or missing response data throws inside this block and ends in the
                // same failure toast as a rejected status.
                try {
                    UploadFileModel model = new Gson().fromJson(responseString, UploadFileModel.class);
                    if (model.getResponse_status().equals("1")) {
                        // The first returned picture name becomes the new logo_url before
                        // modifyLogo links it to the tower, so later logo changes start from the
                        // server name.
                        logo_url = model.getResponse_data().getPictureName()[0];
                        modifyLogo(logo_url);
                    } else {
                        ShowToast("Logo修改失败");
                    }
                } catch (Exception e) {
                    ShowToast("Logo修改失败");
                }
            }
        });
    }

}
