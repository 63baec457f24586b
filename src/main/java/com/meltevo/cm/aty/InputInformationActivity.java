/*
 * Runs a screen for entering a new record object, or editing an existing one, with fields for
 * avatar, photos, name, voiceprint, birthday, city, address, gender and features. InitData picks
 * the mode from the "data" extra. An empty string sets up a validated save, while JSON is parsed
 * with Gson to fill the fields and switch the screen to update plus delete. Each field row opens a
 * dialog or child screen, and onActivityResult routes the result back by request code 1 to 5.
 * Those results update the shared fields headPath, photoPath, voice_file_paths, district and
 * address, which the add and update requests read later. The avatar is picked through
 * GalleryFinal, shown locally and uploaded at once, so headPath holds the name returned by the
 * upload response.
 */
package com.meltevo.cm.aty;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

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
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.TextHttpResponseHandler;
import com.meltevo.base.utils.ImageLoaderUtils;
import com.meltevo.base.views.common.imageview.CircleImageView;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.RecordObjectInfo;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngineAnti;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.model.City;
import com.meltevo.cm.model.UploadFileModel;
import com.meltevo.cm.utils.XUtilsImageLoader;

import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

//信息录入
public class InputInformationActivity extends ActivityFrameIOS {

    /**
     * These views are assigned by ViewUtils.inject in onCreate, so they are null before that call
     * and no method may touch them earlier.
     */
    @ViewInject(R.id.civ_input_information_head)
    private CircleImageView mCivHead;//头像
    @ViewInject(R.id.et_input_information_name)
    private EditText mEtName;
    @ViewInject(R.id.tv_input_information_a_voiceprint)
    private TextView mTvVoiceprint;
    @ViewInject(R.id.tv_input_information_birthday)
    private TextView mTvBirthday;
    @ViewInject(R.id.tv_input_information_city)
    private TextView mTvCity;
    /**
     * Holds the chosen city id as text from request 2; it is only checked for emptiness before
     * saving, since the add and update requests send the city name from mTvCity instead.
     */
    @ViewInject(R.id.tv_input_information_city_id)
    private TextView mTvCityId;
    @ViewInject(R.id.tv_input_information_adress)
    private TextView mTvAdress;
    @ViewInject(R.id.tv_input_information_sex)
    private TextView mTvSex;
    @ViewInject(R.id.tv_input_information_features)
    private TextView mTvFeatures;
    /**
     * The delete button, made visible only in the edit branch of InitData.
     */
    @ViewInject(R.id.bt_del)
    private Button mButton;

    /**
     * Set only in edit mode from the parsed record; update and delete send it to identify the
     * record, while add does not use it.
     */
    private String objectId;
    /**
     * 头像
     */
    private String headPath = "";
    /**
     * 声音路径
     */
    private String[] voice_file_paths = new String[3];
    /**
     * 照片路径
     */
    private List<RecordObjectInfo.RecordObject.Photo> photoPath = new ArrayList<RecordObjectInfo.RecordObject.Photo>();
    /**
     * 地址（名字）
     */
    private String district;
    /**
     * 地址详情
     */
    private String address;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be attached before ViewUtils.inject, because injection looks up the
        // annotated view ids inside it.
        AppendMainBody(R.layout.activity_input_information);
        SetTopTitle("录入信息");
        ViewUtils.inject(this);
        // InitData fills the injected views, so it has to run after inject.
        InitData();
        // Builds functionConfig and initialises GalleryFinal; showAvatarPop passes functionConfig
        // to the camera and gallery calls, so this must run before the avatar row can be used.
        getPhoto();
    }


    private void InitData() {
        // Any exception in setup, such as missing extras, a missing "data" string, unparsable JSON
        // or an out-of-range index, is swallowed, so setup simply stops at that point and the top
        // action may be left unset.
        try {
            // An empty "data" string marks a new record; the top action then validates the form
            // before sending it.
            if (getIntent().getExtras().getString("data").equals("")) {
                SetTopAdditionalHint("保存");
                SetTopAdditionalListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addRecordObjectInfoBefor();
                    }
                });
            } else {
                // Index of the record inside the parsed objects list; Bundle.getInt returns 0 when
                // "id" is absent, so the first object is used by default.
                int i = getIntent().getExtras().getInt("id");
                RecordObjectInfo resultInfo = new Gson().fromJson(getIntent().getExtras().getString("data"), RecordObjectInfo.class);
                // With no response data the fields stay blank, but the code below still switches
                // the screen to update mode and shows the delete button.
                if (resultInfo.getResponse_data() != null) {
                    RecordObjectInfo.RecordObject ro = resultInfo.getResponse_data().getObjects().get(i);
                    objectId = ro.getObject_id();
                    ImageLoaderUtils.display(mCivHead, ro.getAvatar());
                    headPath = ro.getAvatar();
                    // photoPath is replaced by the stored list, so the photo editor and later
                    // requests start from the record's existing photos.
                    photoPath = ro.getPhotos();
                    mEtName.setText(ro.getReal_name());
                    // The record already has voiceprints, so the row shows the success label; that
                    // same text is later passed as "key" to the voiceprint screen.
                    mTvVoiceprint.setText("录入成功");
                    voice_file_paths = ro.getVoice_file_paths();
                    mTvBirthday.setText(ro.getBirthday());
                    mTvCity.setText(ro.getLocated_city());
                    district = ro.getDistrict();
                    address = ro.getDetail_address();
                    // District and detail are joined with no separator, the same way the request 3
                    // result is shown, so "A" and "B" display as "AB".
                    mTvAdress.setText(district + address);
                    // Gender "1" maps to 男 and any other value to 女; add and update encode 男 back
                    // as "1" and everything else as "2".
                    if (ro.getGender().trim().equals("1")) {
                        mTvSex.setText("男");
                    } else {
                        mTvSex.setText("女");
                    }
                    mTvFeatures.setText(ro.getCharacter());
                }
                SetTopAdditionalHint("修改");
                SetTopAdditionalListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The update path runs no field validation, unlike the save path through
                        // addRecordObjectInfoBefor.
                        startProgressDialog();
                        updateRecordObjectInfo();
                    }
                });
                mButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
        }
    }


    /**
     * xUtils routes clicks on all listed ids here; the child screens use request codes photos 1,
     * city 2, address 3, features 4 and voiceprint 5, and each is handled by the same number in
     * onActivityResult.
     */
    @OnClick({R.id.rl_input_information_head, R.id.ll_input_information_photo, R.id.rl_input_information_a_voiceprint, R.id.rl_input_information_birthday, R.id.rl_input_information_city, R.id.rl_input_information_adress, R.id.rl_input_information_sex, R.id.rl_input_information_features, R.id.bt_del})
    private void setListener(View v) {
        Bundle _bundle;
        switch (v.getId()) {
            case R.id.rl_input_information_head:
                showAvatarPop();
                break;
            case R.id.ll_input_information_photo:
                _bundle = new Bundle();
                _bundle.putString("title", "添加照片");
                _bundle.putString("add", "编辑");
                _bundle.putString("key", "1");
                // Photos are passed as flat extras: "number" plus "<i>url" and "<i>id" per photo,
                // so two photos give keys 0url, 0id, 1url, 1id; case 1 reads the returned result
                // in the same layout.
                _bundle.putInt("number", photoPath.size());
                for (int i = 0; i < photoPath.size(); i++) {
                    _bundle.putString(i + "url", photoPath.get(i).getPicture_url());
                    _bundle.putString(i + "id", photoPath.get(i).getPicture_id());
                }
                OpenActivityForResult(AddPhotoActivity.class, 1, _bundle);
                break;
            case R.id.rl_input_information_a_voiceprint:
                Bundle bundle = new Bundle();
                bundle.putString("key", mTvVoiceprint.getText().toString().trim());
                // Exactly three paths are sent, so voice_file_paths must hold at least three
                // entries, including when InitData replaced it with the record's array.
                for (int i = 0; i < 3; i++) {
                    bundle.putString("" + i, voice_file_paths[i]);
                }
                OpenActivityForResult(VoiceprintEntryActivity.class, 5, bundle);
                break;
            case R.id.rl_input_information_birthday:
                getBirthDay();
                break;
            case R.id.rl_input_information_city:
                // The city picker gets no extras; its result carries cityname, cityid and pingyin.
                startActivityForResult(new Intent(InputInformationActivity.this, ChooseCityActivity.class), 2);
                break;
            case R.id.rl_input_information_adress:
                // An address can only be picked after a city; the break leaves the switch without
                // opening the address screen.
                if (mTvCity.getText().toString().trim().equals("")) {
                    ShowMsg("请选择城市");
                    break;
                }
                Intent intent = new Intent(InputInformationActivity.this, GetAddressActivity.class);
                startActivityForResult(intent, 3);
                break;
            case R.id.rl_input_information_sex:
                getSex();
                break;
            case R.id.rl_input_information_features:
                _bundle = new Bundle();
                // The value editor receives the key "features" and returns the new text under that
                // same key, which case 4 reads.
                _bundle.putString("key", "features");
                _bundle.putString("value", mTvFeatures.getText().toString().trim());
                _bundle.putString("title", "基本特征描述");
                OpenActivityForResult(PersonalDataValueSetAty.class, 4, _bundle);
                break;
            case R.id.bt_del:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("确认删除此信息吗？");
                builder.setTitle("提示");
                // The positive button is labelled 取消 and only closes the dialog; the negative
                // button labelled 确认 starts the deletion.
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
                        startProgressDialog();
                        deleteRecordObjectInfo();
                    }
                });
                builder.create().show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every case ignores non-OK results and null data, so backing out of a child screen keeps
        // the previous values.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The list is rebuilt from scratch, so the returned set fully replaces the
                        // old one, and "number" 0 or missing leaves it empty.
                        photoPath = new ArrayList<RecordObjectInfo.RecordObject.Photo>();
                        for (int i = 0; i < data.getIntExtra("number", 0); i++) {
                            RecordObjectInfo.RecordObject.Photo p = new RecordObjectInfo.RecordObject.Photo();
                            p.setPicture_url(data.getStringExtra(i + "url"));
                            p.setPicture_id(data.getStringExtra(i + "id"));
                            photoPath.add(p);
                        }
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        mTvCity.setText(data.getStringExtra("cityname"));
                        mTvCityId.setText(data.getStringExtra("cityid"));
                        // The chosen city is also stored app-wide, reusing the existing City
                        // object when one exists; pinyin is read from the extra key "pingyin".
                        City city = CustomApplication.getInstance().getCityInfo();
                        if (city == null) city = new City();
                        city.setId(data.getStringExtra("cityid"));
                        city.setName(data.getStringExtra("cityname"));
                        city.setPinyi(data.getStringExtra("pingyin"));
                        CustomApplication.getInstance().setCityInfo(city);
                        // The displayed address and the district and address fields are cleared
                        // here until a new request 3 result arrives.
                        mTvAdress.setText("");
                        district = "";
                        address = "";
                    }
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // Both parts are kept separately because add and update send district and
                        // address as separate values.
                        district = data.getStringExtra("district");
                        address = data.getStringExtra("district_address");
                        mTvAdress.setText(district + address);
                    }
                }
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        mTvFeatures.setText(data.getStringExtra("features"));
                    }
                }
                break;
            case 5:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        mTvVoiceprint.setText("录入成功");
                        // The three returned paths overwrite positions 0 to 2 in place, which in
                        // edit mode is the array taken from the record.
                        voice_file_paths[0] = data.getStringExtra("path1");
                        voice_file_paths[1] = data.getStringExtra("path2");
                        voice_file_paths[2] = data.getStringExtra("path3");
                    }
                }
                break;
        }
    }

    /**
     * Built once by getPhoto and shared by the camera and gallery calls in showAvatarPop.
     */
    private FunctionConfig functionConfig;

    private void getPhoto() {
        ThemeConfig themeConfig = ThemeConfig.DARK;
        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        ImageLoader imageLoader = new XUtilsImageLoader();//记得在代码中指定我们刚刚自定义的图片加载框架实现类
        // Only one image can be picked, and the result callback reads just the first entry.
        functionConfigBuilder.setMutiSelectMaxSize(1);
        // The later setEnableEdit(true) call overrides this one, so editing ends up enabled.
        functionConfigBuilder.setEnableEdit(false);
        functionConfigBuilder.setRotateReplaceSource(false);
        functionConfigBuilder.setEnableCamera(true);
        functionConfigBuilder.setEnablePreview(true);
        functionConfigBuilder.setEnableEdit(true);
        functionConfigBuilder.setEnableCrop(true);
        // The crop is square and forced, so the picked avatar is cropped before the callback
        // receives it.
        functionConfigBuilder.setCropSquare(true);
        functionConfigBuilder.setForceCrop(true);

        functionConfig = functionConfigBuilder.build();
        CoreConfig coreConfig = new CoreConfig.Builder(InputInformationActivity.this, imageLoader, themeConfig)
                .setFunctionConfig(functionConfig)
                .setNoAnimcation(true)
                .build();
        // GalleryFinal.init stores this configuration globally; each later openCamera or
        // openGalleryMuti call relies on it having run.
        GalleryFinal.init(coreConfig);
    }


    private void showAvatarPop() {
        final AlertDialog ad = new AlertDialog.Builder(this).create();
        // The custom layout is set after show(), because AlertDialog installs its own content when
        // first shown and would replace content set before.
        ad.show();
        ad.getWindow().setContentView(R.layout.activity_alertdialog_photo);
        ad.getWindow().findViewById(R.id.alert_photo1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryFinal.openCamera(101, functionConfig, mOnHanlderResultCallback);
                ad.dismiss();//选择图片完毕之后记得dismiss对话框
            }
        });
        ad.getWindow().findViewById(R.id.alert_photo2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryFinal.openGalleryMuti(102, functionConfig, mOnHanlderResultCallback);
                ad.dismiss();//选择图片完毕之后记得dismiss对话框
            }
        });
    }

    /**
     * One callback serves both camera (101) and gallery (102); the request code is not checked, so
     * both follow the same path.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                try {
                    // Only the first result is used; an empty list throws here and the catch below
                    // drops the pick silently.
                    String path = resultList.get(0).getPhotoPath();
                    FileInputStream in = new FileInputStream(path);
                    try {
                        // The local file is shown as a preview before the upload finishes; the
                        // finally closes the stream even if decoding throws.
                        mCivHead.setImageBitmap(BitmapFactory.decodeStream(in));
                    } finally {
                        in.close();
                    }
                    // The upload starts only after the preview succeeded, so an exception while
                    // reading the file also skips the upload.
                    uploadAvatar(path);
                } catch (Exception ex) {
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };

    /**
     * A failure is reported. headPath keeps its previous value until a response with status "1"
     * arrives, so a new record cannot pass validation before then.
     */
    private void uploadAvatar(final String imagePath) {
        // setPhotos takes an array of paths, so the single avatar path is wrapped in a one-element
        // array.
        String[] path = {imagePath};
        DataEngineAnti.setPhotos(GetContext(), path,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        ShowMsg("头像上传失败");
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                        try {
                            UploadFileModel _model = new Gson().fromJson(s, UploadFileModel.class);
                            if (_model.getResponse_status().equals("1")) {
                                // The first returned picture name becomes headPath, which is what
                                // add and update send as the avatar.
                                headPath = _model.getResponse_data().getPictureName()[0];
                            } else {
                                ShowMsg("头像上传失败");
                            }
                        } catch (Exception ex) {
                            ShowMsg("头像上传失败");
                        }
                    }
                }
        );
    }

    private void getBirthDay() {
        // The picker opens at today's date.
        Calendar c = Calendar.getInstance();
        DatePickerDialog dp = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                try {
                    // DatePicker months are 0-based, hence the +1; the parse and format round trip
                    // pads the parts, so 2020, month 0, day 5 gives "2020-1-5" and then
                    // "2020-01-05".
                    String time = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
                    Date dt = formater.parse(time);
                    String t = formater.format(dt);
                    mTvBirthday.setText(t);
                } catch (Exception ex) {
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dp.show();

    }

    private void getSex() {
        // The same show-then-setContentView order as in showAvatarPop applies to this gender
        // dialog.
        final AlertDialog ad = new AlertDialog.Builder(this).create();
        ad.show();
        ad.getWindow().setContentView(R.layout.activity_alertdialog_sex);
        ad.getWindow().findViewById(R.id.alert_sex_man).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvSex.setText("男");
                ad.dismiss();
            }
        });
        ad.getWindow().findViewById(R.id.alert_sex_woman).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvSex.setText("女");
                ad.dismiss();
            }
        });
    }


    /**
     * Fields are checked in display order and only the first empty one is reported, using that
     * view's hint as the message; the avatar has no text view, so headPath is checked directly.
     */
    private void addRecordObjectInfoBefor() {
        if (headPath.equals("")) {
            ShowMsg("请选择头像");
        } else if (mEtName.getText().toString().trim().equals("")) {
            ShowMsg(mEtName.getHint().toString());
        } else if (getBoolean(mTvVoiceprint)) {
            ShowMsg(mTvVoiceprint.getHint().toString());
        } else if (getBoolean(mTvBirthday)) {
            ShowMsg(mTvBirthday.getHint().toString());
        } else if (getBoolean(mTvCity)) {
            ShowMsg(mTvCity.getHint().toString());
        } else if (getBoolean(mTvCityId)) {
            ShowMsg(mTvCityId.getHint().toString());
        } else if (getBoolean(mTvAdress)) {
            ShowMsg(mTvAdress.getHint().toString());
        } else if (getBoolean(mTvSex)) {
            ShowMsg(mTvSex.getHint().toString());
        } else if (getBoolean(mTvFeatures)) {
            ShowMsg(mTvFeatures.getHint().toString());
        } else {
            startProgressDialog();
            addRecordObjectInfo();
        }
    }


    /**
     * Returns true when the view's text is empty after trimming, meaning the field is still
     * missing.
     */
    private boolean getBoolean(TextView tv) {
        return tv.getText().toString().trim().equals("");
    }


    private void addRecordObjectInfo() {
        // The array is sized for all photos, but only photos with an empty picture_id get their
        // URL, so stored photos leave null slots; for photos [new "u0", stored id "7"] it becomes
        // ["u0", null].
        String[] photo = new String[photoPath.size()];
        for (int i = 0; i < photoPath.size(); i++) {
            if (photoPath.get(i).getPicture_id().equals("")) {
                photo[i] = photoPath.get(i).getPicture_url();
            }
        }
        String sex;
        // 男 is sent as "1" and anything else as "2", matching the decoding in InitData.
        if (mTvSex.getText().toString().trim().equals("男")) {
            sex = "1";
        } else {
            sex = "2";
        }

        DataEngineAnti.addRecordObjectInfo(
                GetContext(),
                CustomApplication.getInstance().getPersonalInfo().getUser_id(),
                headPath,
                photo,
                mEtName.getText().toString().trim(),
                voice_file_paths,
                mTvBirthday.getText().toString().trim(),
                mTvCity.getText().toString().trim(),
                district,
                address,
                sex,
                mTvFeatures.getText().toString().trim(),
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        stopProgressDialog();
                        ShowMsg("网络错误");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        stopProgressDialog();
                        try {
                            // The raw response is written to the log at error level with an empty
                            // tag.
                            Log.e("", responseString);
                            RecordObjectInfo model = new Gson().fromJson(responseString, RecordObjectInfo.class);
                            ShowToast(model.getResponse_info());
                            // The screen closes only on status "1"; any other status shows the
                            // server message and keeps the form for another try.
                            if (model.getResponse_status().equals("1")) {
                                finish();
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
        );
    }

    private void updateRecordObjectInfo() {
        // Unlike add, only new photos (empty picture_id) are collected with no null slots, so the
        // earlier example yields just ["u0"].
        List<String> photo = new ArrayList<String>();
        for (int i = 0; i < photoPath.size(); i++) {
            if (photoPath.get(i).getPicture_id().equals("")) {
                photo.add(photoPath.get(i).getPicture_url());
            }
        }
        String sex;
        if (mTvSex.getText().toString().trim().equals("男")) {
            sex = "1";
        } else {
            sex = "2";
        }

        // objectId comes from InitData, and the request runs with whatever values the fields hold,
        // since update skips validation.
        DataEngineAnti.updateRecordObjectInfo(GetContext(), objectId, headPath, photo, mEtName.getText().toString().trim(), voice_file_paths,
                mTvBirthday.getText().toString().trim(),
                mTvCity.getText().toString().trim(),
                district,
                address,
                sex,
                mTvFeatures.getText().toString().trim(),
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        stopProgressDialog();
                        ShowMsg("网络错误");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        stopProgressDialog();
                        try {
                            Log.e("", responseString);
                            RecordObjectInfo model = new Gson().fromJson(responseString, RecordObjectInfo.class);
                            ShowToast(model.getResponse_info());
                            if (model.getResponse_status().equals("1")) {
                                finish();
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
        );
    }

    private void deleteRecordObjectInfo() {
        // Deletion uses a different handler type that passes the body as plain content and sends
        // no context.
        DataEngineAnti.deleteRecordObjectInfo(CustomApplication.getInstance().getPersonalInfo().getUser_id(),
                objectId, new HttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        stopProgressDialog();
                        // Unlike the add and update handlers, parsing here is not wrapped in a
                        // try, so a malformed body is not caught in this method.
                        ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                        ShowToast(resultInfo.getResponse_info());
                        // As with add and update, the screen closes only when the status is "1".
                        if (resultInfo.getResponse_status().equals("1")) {
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String content) {
                        // Network failure ends the progress dialog and keeps the screen open so
                        // the user can retry.
                        stopProgressDialog();
                        ShowMsg("网络错误，稍后再试");
                    }
                });
    }
}
