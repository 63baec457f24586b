/*
 * Shows the signed-in user's profile and sends single-field edits to the server. onCreate sets up
 * the GalleryFinal picker, binds the views, then InitData fetches the profile with
 * DataEngine.GetUserMessage, copies it into the UserModel held by CustomApplication and fills the
 * labels. Row taps open child screens for a result (request 4 for text values, 5 for the city) or
 * show dialogs whose choice goes straight to DataEngine.EditUserInfo with a field key. An avatar
 * change runs in order: picker callback, local preview, uploadAvatar, then updateAvatar with the
 * returned picture name, which reloads the profile on success.
 */
package com.meltevo.cm.aty;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.quariNex.meltevo.base.views.CircleImageView;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.TextHttpResponseHandler;
import com.meltevo.base.utils.ImageLoaderUtils;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.PersonalInfo;
import com.meltevo.cm.bean.UserModel;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.model.ModelBase;
import com.meltevo.cm.model.UploadFileModel;
import com.meltevo.cm.utils.XUtilsImageLoader;

import java.io.FileInputStream;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;

/**
 * @ClassName: PersonalDataAty
 * @Description: 个人资料界面
 */

public class PersonalDataAty extends ActivityFrameIOS {
	@ViewInject(R.id.iv_headIcon)
	private CircleImageView mCivHeadpic;
	@ViewInject(R.id.number_account)
	private TextView mTvNumberAccount;
	@ViewInject(R.id.tv_nickname)
	private TextView mTvNickname;
	@ViewInject(R.id.tv_sex)
	private TextView mTvSex;
	@ViewInject(R.id.tv_integral)
	private TextView mTvIntegral;
	@ViewInject(R.id.tv_birthday)
	private TextView mTvBirthday;
	@ViewInject(R.id.tv_area)
	private TextView tv_area;
	@ViewInject(R.id.tv_signature)
	private TextView mTvSignature;

	/**
	 * Only cityname is assigned here, from the city picker's result, and it is the value
	 * updateArea sends.
	 */
	private String cityID, cityname, citypy;

	/**
	 * lin_all and rel_no_internet are shown as alternatives: a successful load shows the content
	 * and hides the panel, a failed one does the reverse.
	 */
	private LinearLayout lin_all;
	private TextView tv_refresh;
	private RelativeLayout rel_no_internet;
	/**
	 * Built once in getPhoto and passed to both the camera and gallery openers, so both use the
	 * same single-image, forced-square-crop settings.
	 */
	private FunctionConfig functionConfig;
	
	/**
	 * Holds the first picture name from the upload reply, which becomes the user_picurl value sent
	 * by updateAvatar.
	 */
	private String logo_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.aty_personal_data);
		SetTopTitle("个人资料");
		// getPhoto runs first so GalleryFinal is initialised and functionConfig is set before the
		// avatar dialog can use them; InitView must precede InitData because the load callbacks
		// write to the injected views.
		getPhoto();
		InitView();
		InitData();
	}

	/**
	 * 
	 * @return void 返回类型
	 * @Description 初始化控件
	 */
	private void InitView() {
		// Fills the @ViewInject fields and binds setListener to the ids listed in its @OnClick, so
		// nothing may touch those fields before this call.
		ViewUtils.inject(this);
		lin_all = (LinearLayout) findViewById(R.id.layout_all);
		rel_no_internet = (RelativeLayout) findViewById(R.id.rel_no_internet);
		tv_refresh = (TextView) findViewById(R.id.tv_no_internet3);
		tv_refresh.getPaint().setUnderlineText(true);
	}

	/**
	 * 
	 * @return void 返回类型
	 * @Description 初始化数据(获取用户资料)
	 */
	private void InitData() {
		// The dialog is stopped in onFailure, or in onSuccess as soon as the reply arrives.
		startProgressDialog();
		// The user id comes from the shared UserModel, which the success branch below updates in
		// place.
		DataEngine.GetUserMessage(CustomApplication.getInstance()
				.getPersonalInfo().getUser_id(), new HttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				stopProgressDialog();
				rel_no_internet.setVisibility(View.GONE);
				lin_all.setVisibility(View.VISIBLE);
				PersonalInfo info;
				// Malformed JSON is caught and treated like a null result, so both end in the same
				// error message.
				try {
					info = new Gson().fromJson(content, PersonalInfo.class);
				} catch (JsonSyntaxException e) {
					info = null;
				}
				if (info == null) {
					ShowMsg("系统异常");
					return;
				}
				// Only status 1 with non-null data and user fills the screen; any other status, or
				// missing data, leaves the labels as they were and shows no message.
				if (info.getResponse_status() == 1) {
					if (info.getResponse_data() != null) {
						if (info.getResponse_data().getUser() != null) {
							PersonalInfo.ResponseDataEntity.UserEntity user = info
									.getResponse_data().getUser();
							ImageLoaderUtils.display(mCivHeadpic,
									user.getProfile_image_url());
							// The shared model is changed in place and then set back on the
							// application, so other screens reading getPersonalInfo see the fresh
							// values.
							UserModel userModel = CustomApplication
									.getInstance().getPersonalInfo();
							userModel.setNick_name(user.getNick_name());
							userModel.setUser_name(user.getUser_name());
							userModel.setUser_id(user.getUser_id() + "");
							userModel.setAge(user.getUser_birthday());
							userModel.setGender(user.getUser_sex());
							userModel.setSignature(user.getUser_signature());
							userModel.setAddress(user.getUser_address());
							userModel.setProfile_image_url(user.getProfile_image_url());
							CustomApplication.getInstance().setPersonalInfo(
									userModel);
							mTvNumberAccount.setText(user.getUser_name());
							mTvNickname.setText(user.getNick_name() + "");
							// Maps the server's sex code to a label: "man" gives 男, "woman" gives
							// 女, anything else, null included, clears the label.
							if ("man".equals(user.getUser_sex()))
								mTvSex.setText("男");
							else if ("woman".equals(user.getUser_sex()))
								mTvSex.setText("女");
							else
								mTvSex.setText("");
							tv_area.setText(user.getUser_address());
							mTvBirthday.setText(user.getUser_birthday() + "");
							mTvSignature.setText(user.getUser_signature() + "");
						}
					}
				}
			}

			@Override
			public void onFailure(String content) {
				stopProgressDialog();
				rel_no_internet.setVisibility(View.VISIBLE);
				lin_all.setVisibility(View.GONE);
				// A new retry listener is set on each failure, replacing the earlier one; a tap
				// reruns InitData, which shows the progress dialog again.
				tv_refresh.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						InitData();
					}
				});
			}
		});

	}

	/**
	 * 
	 * @return void 返回类型
	 * @Description 设置监听事件
	 */
	@OnClick({ R.id.rl_nickname, R.id.rel_headpic,  R.id.rl_album,
		R.id.rl_sex,  R.id.rel_area, R.id.rl_birthday, R.id.rl_signature, R.id.rl_committee })
	private void setListener(View v) {
		switch (v.getId()) {
		case R.id.rl_nickname:// 点击进入修改昵称
			{
			Bundle nicknameBundle = new Bundle();
			nicknameBundle.putString("key", "user_nickname");
			nicknameBundle.putString("value", mTvNickname.getText().toString());
			nicknameBundle.putString("title", "修改昵称");
			// The value screen gets the field key, current text and title; request code 4 makes
			// onActivityResult reload the profile on return.
			OpenActivityForResult(PersonalDataValueSetAty.class, 4, nicknameBundle);
			}
			break;
		case R.id.rel_headpic:// 点击头像
			showAvatarPop();
			break;
		case R.id.rel_area:// 点击进入修改地区
			// Request code 5 is read in onActivityResult, which acts only when the result code is
			// 400 and extras are present.
			startActivityForResult(new Intent(getApplicationContext(), SelectCityActivity.class), 5);
			break;
		case R.id.rl_signature:// 点击进入修改签名
			{
			Bundle signatureBundle = new Bundle();
			signatureBundle.putString("key", "user_signature");
			signatureBundle.putString("value", mTvSignature.getText().toString());
			signatureBundle.putString("title", "修改签名");
			OpenActivityForResult(PersonalDataValueSetAty.class, 4, signatureBundle);
			}
			break;
		case R.id.rl_album:// 点击进入相册
			Intent intent=new Intent(getApplicationContext(), PhotoAlbumActivity.class);
			// The album screen receives the user id under the extra "userid".
			intent.putExtra("userid", CustomApplication.getInstance().getPersonalInfo().getUser_id());
			startActivity(intent);
			break;
		case R.id.rl_sex:// 点击进入修改性别
		{
			final android.app.AlertDialog ad = new android.app.AlertDialog.Builder(
					this).create();
			// The dialog is shown before its window content is replaced, so the custom layout is
			// not overwritten when the dialog builds its own content on first show.
			ad.show();
			ad.getWindow().setContentView(R.layout.activity_alertdialog_sex);
			ad.getWindow().findViewById(R.id.alert_sex_man)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							updateSex("man");
							ad.dismiss();

						}
					});
			ad.getWindow().findViewById(R.id.alert_sex_woman)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							updateSex("woman");
							ad.dismiss();
						}
					});
		}
		
			break;
		case R.id.rl_birthday:// 点击进入修改生日
			{
			// The date picker opens on today's date.
			Calendar c = Calendar.getInstance();
			DatePickerDialog dp = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// monthOfYear is zero-based, hence the +1, and no field is zero-padded: year
					// Y, monthOfYear 2, day 5 gives "Y-3-5".
					String birthday = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
					updateBirthday(birthday);
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
			dp.show();
			}
			break;
		case R.id.rl_committee:// 点击申请社群认证
			OpenActivity(CommitteeActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		// Every exit reports RESULT_OK to the caller, whether or not anything was changed.
		setResult(RESULT_OK);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 
	 * @param fileName
	 * @return void 返回类型
	 * @Description 修改头像
	 */
	private void updateAvatar(final String fileName) {
		DataEngine.EditUserInfo(CustomApplication.getInstance().getPersonalInfo().getUser_id(), "user_picurl", fileName,
				 new HttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				try {
					ModelBase result = new Gson().fromJson(content,
							ModelBase.class);
					// On status "1" the whole profile is reloaded, so the header image and shared
					// model take the server's URL rather than the local file.
					if (result.getResponse_status().equals("1")) {
						InitData();
						ShowToast("修改成功");
					}
				} catch (JsonSyntaxException e) {
					ShowMsg("系统异常");
				}
			}

			@Override
			public void onFailure(String content) {
				ShowMsg("网络错误");
			}
		});
	}

	private void updateSex(final String sexStr) {
		DataEngine.EditUserInfo(CustomApplication.getInstance().getPersonalInfo().getUser_id(), "user_sex", sexStr,
				 new HttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						try {
							ModelBase result = new Gson().fromJson(
									content, ModelBase.class);
							// Only the label changes here; the shared UserModel picks up the new
							// sex the next time InitData runs.
							if (result.getResponse_status().equals("1")) {
								// Any value other than "man" shows 女; the sex dialog passes only
								// "man" or "woman".
								if (sexStr.equals("man"))
									mTvSex.setText("男");
								else
									mTvSex.setText("女");
							}
						} catch (JsonSyntaxException e) {
							ShowMsg("系统异常");
						}
					}

					@Override
					public void onFailure(String content) {
						ShowMsg("网络错误");
					}
				});
	}

	private void updateArea(final String areaStr) {
		DataEngine.EditUserInfo(CustomApplication.getInstance().getPersonalInfo().getUser_id(), "user_address", areaStr,
				 new HttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						try {
							ModelBase result = new Gson().fromJson(
									content, ModelBase.class);
							// The label was already set in onActivityResult before this request,
							// so success only reloads the profile to sync the shared model.
							if (result.getResponse_status().equals("1"))
								InitData();
						} catch (JsonSyntaxException e) {
							ShowMsg("系统异常");
						}
					}

					@Override
					public void onFailure(String content) {
						ShowMsg("网络错误");
					}
				});
	}

	private void updateBirthday(final String birthdayStr) {
		DataEngine.EditUserInfo(CustomApplication.getInstance().getPersonalInfo().getUser_id(), "user_birthday", birthdayStr,
				 new HttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						try {
							ModelBase result = new Gson().fromJson(
									content, ModelBase.class);
							// On success the label shows the same unpadded string that was sent.
							if (result.getResponse_status().equals("1"))
								mTvBirthday.setText(birthdayStr);
						} catch (JsonSyntaxException e) {
							ShowMsg("网络错误");
						}
					}

					@Override
					public void onFailure(String content) {
						ShowMsg("网络错误");
					}
				});
	}

	/**
	 * 
	 * @return void 返回类型
	 * @Description 初始化图片控件
	 */
	@SuppressWarnings("deprecation")
	private void getPhoto(){
		ThemeConfig themeConfig = ThemeConfig.DARK;
		FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
		ImageLoader imageLoader=new XUtilsImageLoader();
		// A maximum of one image lets the result callback read only the first entry of the list.
		functionConfigBuilder.setMutiSelectMaxSize(1);
		functionConfigBuilder.setRotateReplaceSource(false);
		functionConfigBuilder.setEnableCamera(true);
		functionConfigBuilder.setEnablePreview(false);
		functionConfigBuilder.setEnableEdit(true);
		functionConfigBuilder.setEnableCrop(true);
		functionConfigBuilder.setCropSquare(true); 
		functionConfigBuilder.setForceCrop(true);// 强制裁剪
		functionConfig = functionConfigBuilder.build();
	
		CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, themeConfig).setFunctionConfig(functionConfig).setNoAnimcation(true).build();  
		// GalleryFinal.init stores the configuration globally; it is rebuilt each time this screen
		// is created.
		GalleryFinal.init(coreConfig);
	}
	
    
	
	/**
	 * 
	 * @return void 返回类型
	 * @Description 显示选择头像的弹窗
	 */
	private void showAvatarPop() {
		final android.app.AlertDialog ad = new android.app.AlertDialog.Builder(this).create();
		ad.show();
		ad.getWindow().setContentView(R.layout.activity_alertdialog_photo);
		ad.getWindow().findViewById(R.id.alert_photo1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {// 转到相机
				// The request codes 101 and 102 are passed through, but the shared callback
				// ignores them and treats camera and gallery results alike.
				GalleryFinal.openCamera(101, functionConfig, mOnHanlderResultCallback);
				ad.dismiss();
			}
		});
		ad.getWindow().findViewById(R.id.alert_photo2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {// 转到相册
				GalleryFinal.openGalleryMuti(102, functionConfig, mOnHanlderResultCallback);
				ad.dismiss();
			}
		});
	}
	
	private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
				try {
					// Index 0 is the only image because the picker allows one selection; an empty
					// list throws and lands in the catch below.
					String path=resultList.get(0).getPhotoPath();
					FileInputStream in = new FileInputStream(path);
					try {
						// The chosen file is decoded for an immediate preview; the finally block
						// closes the stream even if decoding throws.
						mCivHeadpic.setImageBitmap(BitmapFactory.decodeStream(in));
					} finally {
						in.close();
					}
					// The upload starts only after the preview succeeded; any exception before
					// this line shows an error and skips the upload.
					uploadAvatar(path);
				} catch (Exception e) {
					ShowMsg("系统异常");
				}
			}
        }
        // A picker failure or cancel is ignored: no message, no change.
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };
    
    private void uploadAvatar(final String imagePath) {
		// setPhotos takes an array of paths, so the single path is wrapped; the reply's first
		// picture name matches it.
		String[] path={imagePath};
		DataEngine.setPhotos(GetContext(), path, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ShowMsg("网络错误");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					UploadFileModel result = new Gson().fromJson(responseString, UploadFileModel.class);
					if (result.getResponse_status().equals("1")) {
						logo_url=result.getResponse_data().getPictureName()[0];
						updateAvatar(logo_url);
					}
				} catch (Exception e) {
					ShowMsg("系统异常");
				}
			}
			
		});
	}
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data); 
    	switch (requestCode) {
		// Request 4 reloads the profile and, with no break, continues into the request-5 branch,
		// which acts only when resultCode is 400.
		case 4:
			InitData();
		case 5:
			if(resultCode == 400){
				Bundle bundle = data.getExtras(); //data为选择城市界面回传的Intent
				if(bundle!=null){
					cityname = bundle.getString("cityname"); 
					// The label is set from the picked city before the server confirms; updateArea
					// then sends the same name.
					tv_area.setText(cityname);
					updateArea(cityname);
				}
			}
			break;
		default:
			break;
		}
    }
    
}
