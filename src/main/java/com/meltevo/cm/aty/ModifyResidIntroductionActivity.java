/*
 * Edits a residence's detail record on one screen and submits it to the server. onCreate reads the
 * record, its id and its logo address from the launching intent. initView then binds the views,
 * prefills every field that holds a non-empty value, sets up the photo picker and wires the click
 * handlers. The title-bar submit button copies the form back into the string fields and sends them
 * through DataEngine.modify_residence_details; on success the screen returns RESULT_OK and closes.
 * The logo takes a separate path: pick or shoot a square-cropped photo, preview it, upload the
 * file, then register the returned picture name through modify_resid_logo.
 */
package com.meltevo.cm.aty;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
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
import com.meltevo.cm.bean.Residintroduction;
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
 * 修改小区简介
 */
public class ModifyResidIntroductionActivity extends ActivityFrameIOS {
    /**
     * Form views bound in initView. The submit handler reads the EditTexts and tv_introduction
     * back into the matching string fields.
     */
    private ImageView iv_logo;
    private RelativeLayout rel_introduction;
    private RelativeLayout rel_photoalbum;
    private TextView tv_introduction;
    private EditText				et_resid_type;
    private EditText				et_bulid_type;
    private EditText				et_where;
    private EditText				et_address;
    private EditText				et_plotratio;
    private EditText				et_green;
    private EditText				et_year;
    private EditText				et_wy_price;
    private EditText				et_count;
    /**
     * A TextView rather than an EditText, because its text comes only from the parking dialog or
     * from the loaded parking value.
     */
    private TextView				tv_car_space;
    private EditText				et_area;
    private EditText				et_bulid_area;
    private EditText				et_wy;
    private EditText				et_kfs;
    private EditText				et_subway;
    private EditText				et_bus;
    private EditText				et_market;
    private EditText				et_school;
    /**
     * Read from the "id" intent extra and sent with both the details update and the logo update.
     */
    private String resid_id;//小区id
    private List<PhotoURL> residence_photos;//小区图片
    private String search_keyword;//关键词
    private String total_area;//总面积
    private String bus_line;//公交
    private String nearby_school;//学校
    private String architect_type;//建筑类型
    private String residence_address;//小区地址
    private String subway_line;//地铁
    private String residence_manage_company;//物业公司
    private String green_percentage;//绿化率
    private String occupy_area;//占地面积
    private String residence_manage_cost;//物业费用
    private String residence_name;//小区名字
    private String build_year;//建筑年代
    private String volume_fraction;//容积率
    private String nearby_business;//商业
    /**
     * Holds "1" or "0" once the parking dialog is used. Otherwise it keeps whatever the loaded
     * record had, because the submit handler never reads it from a view.
     */
    private String parking_space;//停车位
    private String estate_developer;//开发商
    private String residence_introduction;//小区简介
    private String housing_type;//物业类型
    private String total_house;//总户数

    /**
     * Loaded from the "residence" extra. initView calls its getters and the submit handler reads
     * its name, so it must be non-null before initView runs.
     */
    private Residintroduction residIntroduction;
    private RelativeLayout rel_car_space;

    /**
     * Request code for the introduction editor, and the only code onActivityResult acts on.
     */
    private static final int CODE_GET_INTRODUCTION = 101;//小区描述
    private static final int CODE_GET_PHOTOS = 102;//小区图片

    /**
     * Built once in getPhoto and shared by the camera and gallery entries of the logo dialog.
     */
    private FunctionConfig functionConfig;
    /**
     * Starts as the "logo" intent extra and is bound to the logo view in initView. After a
     * successful upload it is replaced by the picture name the server returns.
     */
    private String logo_url;
    /**
     * The intent extras are read before initView because initView binds logo_url and calls getters
     * on residIntroduction. Calling initView earlier would bind a null address and dereference a
     * null record.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_modify_resid_introduction);
        SetTopTitle("编辑");
        SetTopAdditionalHint("提交");

        residIntroduction     =         (Residintroduction)getIntent().getSerializableExtra("residence");
        resid_id  =        getIntent().getStringExtra("id");
        logo_url  =        getIntent().getStringExtra("logo");
        initView();
        // The submit handler reassigns each field from the current form text. A loaded value is
        // therefore sent unchanged only if its view was left as prefilled.
        SetTopAdditionalListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_keyword = et_where.getText().toString();//关键词
                total_area = et_bulid_area.getText().toString();//总面积
                bus_line = et_bus.getText().toString();//公交
                nearby_school = et_school.getText().toString();//学校
                architect_type = et_bulid_type.getText().toString();//建筑类型
                residence_address = et_address.getText().toString();//小区地址
                subway_line = et_subway.getText().toString();//地铁
                residence_manage_company = et_wy.getText().toString();//物业公司
                green_percentage = et_green.getText().toString();//绿化率
                occupy_area = et_area.getText().toString();//占地面积
                residence_manage_cost = et_wy_price.getText().toString();//物业费用
                residence_name = residIntroduction.getResidence_name();//小区名字
                build_year = et_year.getText().toString();//建筑年代
                volume_fraction = et_plotratio.getText().toString();//容积率
                nearby_business = et_market.getText().toString();//商业
                estate_developer = et_kfs.getText().toString();//开发商
                // The introduction is taken from the TextView, which onActivityResult refreshes
                // after the introduction editor returns.
                residence_introduction = tv_introduction.getText().toString();//小区简介
                housing_type = et_resid_type.getText().toString();//物业类型
                total_house = et_count.getText().toString();//总户数

                // Each listed field is replaced by an empty string when null, so these text
                // arguments reach the update request as non-null strings. parking_space is not in
                // this list and goes out as it stands.
                if(search_keyword==null){
                    search_keyword = "";//关键词
                }
                if(total_area==null){
                    total_area = "";//总面积
                }
                if(bus_line==null){
                    bus_line = "";//公交
                }
                if(nearby_school==null){
                    nearby_school = "";//学校
                }
                if(architect_type==null){
                    architect_type = "";//建筑类型
                }
                if(residence_address==null){
                    residence_address = "";//小区地址
                }
                if(subway_line==null){
                    subway_line = "";//地铁
                }
                if(residence_manage_company==null){
                    residence_manage_company = "";//物业公司
                }
                if(green_percentage==null){
                    green_percentage = "";//绿化率
                }
                if(occupy_area==null){
                    occupy_area = "";//占地面积
                }
                if(residence_manage_cost==null){
                    residence_manage_cost = "";//物业费用
                }
                if(build_year==null){
                    build_year = "";//建筑年代
                }
                if(volume_fraction==null){
                    volume_fraction = "";//容积率
                }
                if(nearby_business==null){
                    nearby_business = "";//商业
                }
                if(estate_developer==null){
                    estate_developer = "";//开发商
                }
                if(residence_introduction==null){
                    residence_introduction = "";//小区简介
                }
                if(housing_type==null){
                    housing_type = "";//物业类型
                }
                if(total_house==null){
                    total_house = "";//总户数
                }

                // The request starts from the click handler, and the screen stays open until its
                // response arrives.
                modifyResidenceIntroduction();

            }
        });
    }

    //修改图片
    private void modifyLogo(String logo){
        // Registers an already uploaded picture name as the residence logo. The result only shows
        // a toast, and the preview set earlier stays whether or not this call succeeds.
        DataEngine.modify_resid_logo(logo, resid_id, new HttpResponseHandler() {
            @Override
            public void onFailure(String content) {
                ShowToast("Logo修改失败");
            }

            @Override
            public void onSuccess(String content) {
                // The body is parsed with Gson into ResultInfo. A response_status of "1" counts as
                // success, and any other value is reported as a failed logo change.
                ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                if(resultInfo.getResponse_status().equals("1")) {
                    ShowToast("Logo修改成功");
                }else{
                    ShowToast("Logo修改失败");
                }
            }
        });
    }

    //修改小区简介
    private void modifyResidenceIntroduction(){
        // Logs the subway line just before sending, as a trace of what the form produced.
        Log.e("--地铁--",""+subway_line);
        // Arguments are positional, so their order here must match the parameter order of
        // modify_residence_details. parking_space comes from the dialog or the loaded record
        // rather than from a view.
        DataEngine.modify_residence_details(resid_id, residence_introduction, residence_address, housing_type,
                architect_type, green_percentage, volume_fraction, total_house, nearby_school, nearby_business,
                residence_manage_cost, residence_manage_company, build_year, total_area, occupy_area, parking_space,
                estate_developer,
                search_keyword,subway_line,
                bus_line, new HttpResponseHandler(){

                    @Override
                    public void onFailure(String content) {
                        // On a network failure the form stays filled, so the user can press submit
                        // again.
                        ShowMsg("网络错误");
                    }

                    @Override
                    public void onSuccess(String content) {
                        ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                        // Only status "1" finishes the screen, and setResult(RESULT_OK) lets a
                        // caller that started this screen for a result see the change. Any other
                        // status shows the failure message and keeps the form open for another
                        // try.
                        if(resultInfo.getResponse_status().equals("1")){
                            ShowToast("修改成功");
                            setResult(RESULT_OK);
                            finish();
                        }else{
                            ShowMsg("修改失败");
                        }
                    }

                });
    }

    /**
     * Runs once from onCreate and works in this order: it binds the views, sets up the photo
     * picker and click listeners, then copies the record's values into the fields.
     */
    private void initView() {
        iv_logo = (ImageView) findViewById(R.id.com_logo);
        rel_introduction = (RelativeLayout) findViewById(R.id.rel_introduction);//小区介绍
        rel_photoalbum = (RelativeLayout) findViewById(R.id.rel_photoalbum);//照片墙
        tv_introduction = (TextView) findViewById(R.id.tv_introduction);
        et_resid_type     =         (EditText)findViewById(R.id.et_resid_type);//物业类型
        et_bulid_type     =        (EditText)findViewById(R.id.et_build_type);//建筑类型
        et_where     =        (EditText)findViewById(R.id.et_where);//关键词
        et_address     =        (EditText)findViewById(R.id.et_address);//地址
        et_plotratio    =         (EditText)findViewById(R.id.et_plotratio);//容积率
        et_green    =         (EditText)findViewById(R.id.et_green);//绿化率
        et_year     =        (EditText)findViewById(R.id.et_year);//建筑年代
        et_wy_price     =        (EditText)findViewById(R.id.et_wy_price);//物业费
        et_count     =        (EditText)findViewById(R.id.et_count);//总户数
        tv_car_space     =         (TextView)findViewById(R.id.tv_car_space);//车位
        et_area    =         (EditText)findViewById(R.id.et_area);//占地面积
        et_bulid_area     =        (EditText)findViewById(R.id.et_build_area);//总面积
        et_wy    =         (EditText)findViewById(R.id.et_wy);//物业公司
        et_kfs     =        (EditText)findViewById(R.id.et_kfs);//开发商
        et_subway     =        (EditText)findViewById(R.id.et_subway);//地铁
        et_bus    =         (EditText)findViewById(R.id.et_bus);//公交
        et_market     =        (EditText)findViewById(R.id.et_market);//商业
        et_school     =        (EditText)findViewById(R.id.et_school);//学校

        // Loads the logo from logo_url through xUtils image loading.
        x.image().bind(iv_logo, logo_url);


        //车位按钮
        rel_car_space = (RelativeLayout) findViewById(R.id.rel_car_space);
        // GalleryFinal is initialised here, before any logo click can happen, because
        // showAvatarPop passes functionConfig, which this call builds.
        getPhoto();
        rel_car_space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom layout is set on the dialog's window after show(), and the two
                // buttons are then looked up from that window.
                final AlertDialog ad = new AlertDialog.Builder(ModifyResidIntroductionActivity.this).create();
                ad.show();
                ad.getWindow().setContentView(R.layout.dialog_car_space);
                ad.getWindow().findViewById(R.id.alert_yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The label and the value change together, so the submitted parking_space
                        // matches what the screen shows. Yes stores "1" and no stores "0".
                        tv_car_space.setText("有车位");
                        parking_space = "1";//停车位
                        ad.dismiss();
                    }
                });
                ad.getWindow().findViewById(R.id.alert_no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tv_car_space.setText("无车位");
                        parking_space = "0";//停车位
                        ad.dismiss();
                    }
                });
            }
        });

        //小区介绍
        rel_introduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The introduction is edited in GetIntroduction, and its "introduction" extra
                // comes back through onActivityResult.
                Intent intent = new Intent(getApplicationContext(), GetIntroduction.class);
                startActivityForResult(intent, CODE_GET_INTRODUCTION);
            }
        });
        // Tapping the logo opens the dialog that offers a choice between camera and gallery.
        iv_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarPop();
            }
        });

        // Copies each field of the loaded record into this activity's string fields. The submit
        // handler later reassigns most of them from the form. parking_space keeps this value until
        // the dialog changes it.
        search_keyword 			= 	residIntroduction.getSearch_keyword();//关键词
        total_area 				=	residIntroduction.getTotal_area();//总面积
        bus_line 				=	residIntroduction.getBus_line();//公交
        nearby_school 			=	residIntroduction.getNearby_school();//学校
        architect_type 			=	residIntroduction.getArchitect_type();//建筑类型
        residence_photos		= 	residIntroduction.getResidence_photos();//小区图片
        residence_address 		= 	residIntroduction.getResidence_address();//小区地址
        subway_line 			= 	residIntroduction.getSubway_line();//地铁
        residence_manage_company = 	residIntroduction.getResidence_manage_company();//物业公司
        green_percentage 		= 	residIntroduction.getGreen_percentage();//绿化率
        occupy_area 			= 	residIntroduction.getOccupy_area();//占地面积
        residence_manage_cost 	= 	residIntroduction.getResidence_manage_cost();//物业费用
        residence_name 			= 	residIntroduction.getResidence_name();//小区名字
        build_year 				= 	residIntroduction.getBuild_year();//建筑年代
        volume_fraction 		= 	residIntroduction.getVolume_fraction();//容积率
        nearby_business 		= 	residIntroduction.getNearby_business();//周边商业
        parking_space 			= 	residIntroduction.getParking_space();//停车位
        estate_developer 		= 	residIntroduction.getEstate_developer();//开发商
        residence_introduction 	= 	residIntroduction.getResidence_introduction();//小区简介
        housing_type 			= 	residIntroduction.getHousing_type();//物业类型
        total_house 			= 	residIntroduction.getTotal_house();//总户数

        // A field is prefilled only when its value is non-null and non-empty. An empty value
        // leaves the layout's own default text in place.
        if(search_keyword!=null&&!search_keyword.equals("")){
            et_where.setText(search_keyword);//关键词
        }
        if(total_area!=null&&!total_area.equals("")){
            et_bulid_area.setText(total_area);//总面积
        }
        if(bus_line!=null&&!bus_line.equals("")){
            et_bus.setText(bus_line);//公交
        }
        if(nearby_school!=null&&!nearby_school.equals("")){
            et_school.setText(nearby_school);//学校
        }
        if(architect_type!=null&&!architect_type.equals("")){
            et_bulid_type.setText(architect_type);//建筑类型
        }
        if(residence_address!=null&&!residence_address.equals("")){
            et_address.setText(residence_address);//小区地址
        }
        if(subway_line!=null&&!subway_line.equals("")){
            et_subway.setText(subway_line);//地铁
        }
        if(residence_manage_company!=null&&!residence_manage_company.equals("")){
            et_wy.setText(residence_manage_company);//物业公司
        }
        if(green_percentage!=null&&!green_percentage.equals("")){
            et_green.setText(green_percentage);//绿化率
        }
        if(occupy_area!=null&&!occupy_area.equals("")){
            et_area.setText(occupy_area);//占地面积
        }
        if(residence_manage_cost!=null&&!residence_manage_cost.equals("")){
            et_wy_price.setText(residence_manage_cost);//物业费用
        }
        if(build_year!=null&&!build_year.equals("")){
            et_year.setText(build_year);//建筑年代
        }
        if(volume_fraction!=null&&!volume_fraction.equals("")){
            et_plotratio.setText(volume_fraction);//容积率
        }
        if(nearby_business!=null&&!nearby_business.equals("")){
            et_market.setText(nearby_business);//商业
        }
        // A parking value of "1" shows 有车位 and any other non-empty value shows 无车位. A null or
        // empty value leaves the label as laid out.
        if(parking_space!=null&&!parking_space.equals("")){
            if(parking_space.equals("1")){
                tv_car_space.setText("有车位");//停车位
            }else{
                tv_car_space.setText("无车位");//停车位
            }
        }
        if(estate_developer!=null&&!estate_developer.equals("")){
            et_kfs.setText(estate_developer);//开发商
        }
        if(residence_introduction!=null&&!residence_introduction.equals("")){
            tv_introduction.setText(residence_introduction);//小区简介
        }
        if(housing_type!=null&&!housing_type.equals("")){
            et_resid_type.setText(housing_type);//物业类型
        }
        if(total_house!=null&&!total_house.equals("")){
            et_count.setText(total_house);//总户数
        }


    }


    /**
     * Configures GalleryFinal for the logo: a single selection, the camera enabled, no preview,
     * and a forced square crop. Images are drawn through XUtilsImageLoader with the dark theme.
     */
    private void getPhoto() {
        ThemeConfig themeConfig = ThemeConfig.DARK;
        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        ImageLoader imageLoader=new XUtilsImageLoader();
        //配置功能
        functionConfigBuilder.setMutiSelectMaxSize(1);//最多选择数
        functionConfigBuilder.setEnableEdit(false);
        functionConfigBuilder.setRotateReplaceSource(false);
        functionConfigBuilder.setEnableCamera(true);
        functionConfigBuilder.setEnablePreview(false);
        functionConfigBuilder.setEnableEdit(true);
        functionConfigBuilder.setEnableCrop(true);
        functionConfigBuilder.setCropSquare(true);
        functionConfigBuilder.setForceCrop(true);

        functionConfig = functionConfigBuilder.build();
        //配置imageloader
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, themeConfig)
                .setFunctionConfig(functionConfig).setNoAnimcation(true).build();
        // Stores the configuration that the later openCamera and openGalleryMuti calls in
        // showAvatarPop depend on.
        GalleryFinal.init(coreConfig);
    }
    /**
     * 头像弹窗
     */
    private void showAvatarPop() {
        // Offers two entries, camera and gallery. Each starts GalleryFinal with the shared
        // functionConfig and the same result callback, then closes the dialog.
        final AlertDialog ad = new AlertDialog.Builder(this).create();
        ad.show();
        ad.getWindow().setContentView(R.layout.activity_alertdialog_photo);
        ad.getWindow().findViewById(R.id.alert_photo1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //从拍照获取
                GalleryFinal.openCamera(101, functionConfig, mOnHanlderResultCallback);
                ad.dismiss();
            }
        });
        ad.getWindow().findViewById(R.id.alert_photo2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //从相册中获取
                GalleryFinal.openGalleryMuti(102, functionConfig, mOnHanlderResultCallback);
                ad.dismiss();
            }
        });
    }

    /**
     * Receives results from both the camera and the gallery. The request code is not checked, so
     * both sources go through the same preview and upload steps.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // An empty list, a missing file or a decode error throws into the catch. The
            // handler then shows a failure toast and nothing is uploaded.
            if (resultList != null) {
                try {
                    // Selection is limited to one photo, and only the first entry of the list is
                    // used.
                    String path = resultList.get(0).getPhotoPath();
                    FileInputStream in = new FileInputStream(path);
                    try {
                        // The stream is closed in finally, so the file handle is released even if
                        // decoding throws.
                        iv_logo.setImageBitmap(BitmapFactory.decodeStream(in));//显示所选图片
                    } finally {
                        in.close();
                    }
                    // The upload starts only after the preview has been set. An exception before
                    // this line skips the upload entirely.
                    uploadAvatar(path);
                } catch(Exception e) {
                    ShowToast("Logo修改失败");
                }
            }
        }

        // A cancelled or failed pick leaves the logo view and logo_url unchanged, and nothing is
        // shown.
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };

    //上传头像
    private void uploadAvatar(final String imagePath) {
        // setPhotos takes an array of paths, so the single chosen file is wrapped as a one-element
        // array.
        String[] path = { imagePath };
        DataEngine.setPhotos(GetContext(), path, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                // A failed upload is reported to the user, who can pick the photo again to retry.
                ShowToast("Logo修改失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // The response is parsed into UploadFileModel. On status "1", the first
                    // returned picture name becomes logo_url and is then registered through
                    // modifyLogo. Any other status ends here without a message, while a parse
                    // exception shows the failure toast.
                    UploadFileModel _model = new Gson().fromJson(responseString, UploadFileModel.class);
                    if(_model.getResponse_status().equals("1")) {
                        logo_url = _model.getResponse_data().getPictureName()[0];
                        modifyLogo(logo_url);
                    }
                } catch(Exception e) {
                    ShowToast("Logo修改失败");
                }
            }
        });
    }




    /**
     * Only the introduction editor's result is handled, and only when it returns RESULT_OK. A
     * cancelled edit leaves tv_introduction as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GET_INTRODUCTION://小区描述
                    // The new text is shown at once and is picked up by the next submit, which
                    // reads tv_introduction.
                    tv_introduction.setText(data.getStringExtra("introduction"));
                    break;
                default:
                    break;
            }
        }
    }

}
