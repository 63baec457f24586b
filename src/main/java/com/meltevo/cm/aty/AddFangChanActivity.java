/*
 * Runs the screen where a user adds a property. The user picks a residential compound from a
 * search screen, can change the district and address on a second screen, types the building and
 * room numbers, and picks owner or tenant. Confirming checks these fields in order and posts them
 * from a background thread. If the compound is new, a group is created for it. If it already
 * exists, the user is added to its group, a composite avatar is built and uploaded, and the avatar
 * is set. The success paths and most failure paths set RESULT_OK with extra "result" = "1" and
 * close the page.
 */
package com.meltevo.cm.aty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quariNex.meltevo.artclient.bean.Responsedata;
import com.quariNex.meltevo.artclient.bean.ResultInfo;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.loopj.android.http.TextHttpResponseHandler;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.Group;
import com.meltevo.cm.bean.GroupMember;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.engine.YXhelper;
import com.meltevo.cm.model.City;
import com.meltevo.cm.model.UploadFileModel;
import com.meltevo.cm.net.NetConnection;
import com.meltevo.cm.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 
 * 描述： 添加房产页面
 */
public class AddFangChanActivity extends ActivityFrameIOS {
	/**
	 * Request codes that onActivityResult uses to tell which child screen returned.
	 */
	private static final int CODE_Request_CHOOSECELL = 1;// 通过列表选择小区的请求码
	private static final int CODE_Request_SELECTAREA = 2; // 通过选择省市区的请求码
	/**
	 * 选择的小区名
	 */
	private TextView cellname_tv;
	/**
	 * 选择的小区地址
	 */
	private TextView celladdress_tv;
	/**
	 * 楼号
	 */
	private EditText buildNum;
	/**
	 * 门牌号
	 */
	private EditText houseNum;
	/**
	 * 房产身份
	 */
	private RadioGroup rg_identity;
	/**
	 * Bound to the owner and tenant buttons; the chosen role is read through the group listener
	 * instead.
	 */
	private RadioButton owber, tenant;
	/**
	 * 身份标识
	 */
	String property_ownmark;
	/**
	 * Chinese label for the chosen role, set together with property_ownmark.
	 */
	private String ownerremark;
	/**
	 * 用户id
	 */
	String userid;
	/**
	 * residence_name is read from the compound label when the user confirms. residence_address is
	 * set by either child screen and passed back to the address picker as its starting value.
	 */
	String residence_name, residence_address;
	/**
	 * 选择的小区，地址，省份,市，地区名称
	 */
	private String cellname, address, province, area;
	/**
	 * 详细地址
	 * */
	String building_name, house_roomnumber;
	private City city;
	/**
	 * 使用服务前提
	 * */
	private TextView servicePro;
	/**
	 * 完成
	 */
	private TextView done_addhouse;
	/**
	 * 房产ID
	 */
	private long resi_id;
	private RadioButton office, other;

	/**
	 * Filled by getgroup_members from the existing group's data.
	 */
	private Group mCurrentGroup;
	private List<GroupMember> groupMembers;
	private List<String> exitingMembers;
	/**
	 * Written by the avatar worker thread just before it posts its message, then read by the
	 * handler to know which group to upload for.
	 */
	private String groupID;

	private String group_id;
	private String group_hxid;
	/**
	 * Set from child screen results and sent with the add request.
	 */
	private String residence_province;
	private String residence_area;
	String sp_id;
	String house_acreage;
	String house_bedroom;
	String house_lobby;
	String house_restroom;
	private TextView return_myfc;// 返回我的房产页面
	private EditText et_area;// 面积
	private EditText et_room;// 室
	private EditText et_hall;// 厅
	private EditText et_wc;// 卫

	/**
	 * initView looks up views in the layout added by AppendMainBody, so it must run after it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.add_fangchan_activity);
		SetTopAdditionalHint("完成");
		SetTopBackHint("返回");
		SetTopTitle("添加房产");
		initView();
	}

	private void initView() {

		cellname_tv = (TextView) findViewById(R.id.cellnametv);
		celladdress_tv = (TextView) findViewById(R.id.addresstv);
		buildNum = (EditText) findViewById(R.id.dong_tv);
		houseNum = (EditText) findViewById(R.id.hao_tv);

		/********************************************* 点击事件 *************************************************************/

		rg_identity = (RadioGroup) findViewById(R.id.rg_indent);
		owber = (RadioButton) findViewById(R.id.owner);
		tenant = (RadioButton) findViewById(R.id.tenant);
		rg_identity.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// property_ownmark stays null until a button is picked, and confirming checks for
				// null. For example, tapping tenant gives "1", and owner gives "0".
				switch (group.getCheckedRadioButtonId()) {
				// 业主
				case R.id.owner:
					property_ownmark = "0";
					ownerremark = "业主";
					break;
				// 租户
				case R.id.tenant:
					property_ownmark = "1";
					ownerremark = "租户";
					break;
				}
			}
		});

		// 跳转到选择小区页面
		findViewById(R.id.rel_cellname).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), SearchResidenceActivity.class);
				// The "from" extra tells the child screen which page opened it.
				intent.putExtra("from", "fangchan");
				startActivityForResult(intent, CODE_Request_CHOOSECELL);
			}
		});
		// 跳转到选择省市区地址
		findViewById(R.id.rel_address).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), GetAddressActivity.class);
				// The current address is passed so the picker starts from it.
				intent.putExtra("address", residence_address);
				intent.putExtra("from", "fangchan");
				startActivityForResult(intent, CODE_Request_SELECTAREA);
			}
		});

		SetTopAdditionalListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in a fixed order, and only the first empty field is reported. For
				// example, with a compound chosen but no address, the message is "请填写地址". The
				// address comes from a child screen result, not from a text field.
				residence_name = cellname_tv.getText().toString();
				building_name = buildNum.getText().toString();
				house_roomnumber = houseNum.getText().toString();
				// userid is read when the user confirms; the request and the group calls use this
				// value.
				userid = CustomApplication.getInstance().getPersonalInfo().getUser_id();
				if (residence_name != null && !residence_name.equals("")) {
					if (residence_address != null && !residence_address.equals("")) {
						if (building_name != null && !building_name.equals("")) {
							if (house_roomnumber != null && !house_roomnumber.equals("")) {
								if (property_ownmark != null) {
									getData();
								} else {
									ShowMsg("请选择身份");
								}
							} else {
								ShowMsg("请填写房号");
							}
						} else {
							ShowMsg("请填写楼号");
						}
					} else {
						ShowMsg("请填写地址");
					}
				} else {
					ShowMsg("请选择小区");
				}
			}
		});
	}

	/**
	 * 
	 * 描述：选择小区或地址后把内容传回来
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled child screen leaves every field as it was.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case CODE_Request_CHOOSECELL:
			// A compound choice sets the name, province, area and address. The address label is
			// only set when all three address parts are non-null.
			cellname = data.getStringExtra("residence");
			residence_province = data.getStringExtra("province");
			residence_area = data.getStringExtra("area");
			residence_address = data.getStringExtra("address");
			cellname_tv.setText(cellname);
			if (residence_province != null && residence_area != null && residence_address != null) {
				celladdress_tv.setText(residence_province + "市" + residence_area + residence_address);
			}
			break;
		case CODE_Request_SELECTAREA:

			// Only the area and address are replaced here; the province chosen with the compound
			// is kept.
			residence_area = data.getStringExtra("district");
			residence_address = data.getStringExtra("district_address");
			celladdress_tv.setText(residence_province + "市" + residence_area + residence_address);
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 描述：添加房产
	 */
	public void getData() {
		// The progress dialog shown here is dismissed by whichever callback ends the flow.
		startProgressDialog();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The request's "residence_name" value is cellname from the chosen compound. The
				// group names built later use residence_name read from the label.
				NetConnection.PostData("http://www.app-host.example/yunxin-app/house/addhouse",
						new NetConnection.NetConnectionListener() {

					@Override
					public void OnStart() {
					}

					@Override
					public void OnLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void OnSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						// Status "1" means the property was added, and resi_id picks the next
						// step. A resi_id of 0 means a new compound, so a group is created from
						// residenceid. Any other value is used as the group id; for example, 42
						// calls getgroup_members("42", userid).
						ResultInfo info = gson.fromJson(responseInfo.result.toString(), ResultInfo.class);
						String status = info.getResponse_status();
						Log.e("---添加房产---", responseInfo.result.toString());
						if (status.equals("1")) {
							Responsedata responsedata = info.getResponse_data();
							resi_id = responsedata.getResi_id();
							// 判断是否添加的新的小区，如果是增加小区群
							if (resi_id == 0) {
								// 创建小区群
								String resid = responsedata.getResidenceid();
								// The role decides the group name suffix and the groupmark: "1"
								// for owners, "2" for tenants. type_id is always "0" here.
								if (property_ownmark.equals("0")) {
									creatNewGroup(userid, "0", resid, residence_name + "小区业主群",
											residence_name + "小区业主公开群", "1");
								} else if (property_ownmark.equals("1")) {
									creatNewGroup(userid, "0", resid, residence_name + "小区租户群",
											residence_name + "小区租户公开群", "2");
								}
							} else {
								getgroup_members(resi_id + "", userid);
							}
						} else {
							Responsedata responsedata = info.getResponse_data();
							resi_id = responsedata.getResi_id();

							// Any other status ends the flow; a resi_id of -1 also shows that the
							// property already exists.
							if (resi_id == -1) {
								ShowToast("该房产已存在");

							}
							setResult(RESULT_OK, new Intent().putExtra("result", "1"));
							stopProgressDialog();
							finish();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure also closes the page with the same result extra, so
						// the caller reacts the same way.
						ShowToast("请检查网络");
						setResult(RESULT_OK, new Intent().putExtra("result", "1"));
						stopProgressDialog();
						finish();
					}
				}, "residence_name", cellname, "province", residence_province, "area", residence_area, "address",
						residence_address, "building_name", building_name, "house_roomnumber", house_roomnumber,
						"property_ownmark", property_ownmark, "userid", userid);
			}
		}).start();
	}

	/************************************** 将新的添加到群中 ****************************************************/

	/**
	 * 添加群成员
	 */
	private void addGroupmembers(final String group_id, final String userid, final List<GroupMember> members) {
		// The user id is sent wrapped in brackets; for example, 15 becomes "[15]".
		DataEngine.addGroupMembers(group_id, "[" + userid + "]", new HttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				com.meltevo.cm.bean.ResultInfo resultInfo = new Gson().fromJson(content,
						com.meltevo.cm.bean.ResultInfo.class);
				if (resultInfo.getResponse_status().equals("1")) {
					// The new member's profile image is appended so that the composite avatar
					// includes them.
					members.add(new GroupMember(CustomApplication.getInstance().getPersonalInfo()
							.getProfile_image_url()));
					// The avatar is composed on a worker thread. It stores bitmap and groupID in
					// fields, then posts what = 1 to the handler, which continues the chain.
					new Thread(new Runnable() {

						@Override
						public void run() {
							bitmap = YXhelper.getinstance().CreatGroupAvater(getApplicationContext(), members);
							groupID = group_id;
							Message message = handler.obtainMessage();
							message.what = 1;
							handler.sendMessage(message);
						}
					}).start();

				} else {
					// A non-"1" status closes the page without dismissing the progress dialog.
					setResult(RESULT_OK, new Intent().putExtra("result", "1"));
					finish();

				}
			}

			@Override
			public void onFailure(String content) {
				ShowToast("请检查网络");
				setResult(RESULT_OK, new Intent().putExtra("result", "1"));
				finish();
			}
		});
	}

	/**
	 * 上传群头像
	 */
	private void uploadAvatar(final String group_id, final String imagePath) {
		// Called from the handler with the saved avatar file. On success, the returned file_url is
		// passed to setGroupAvater, which ends the flow.
		DataEngine.UploadCommittee(getApplicationContext(), imagePath, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// A failed upload shows a message, dismisses the progress dialog and closes the page.
				ShowToast("网络错误，稍后再试");
				setResult(RESULT_OK, new Intent().putExtra("result", "1"));
				stopProgressDialog();
				finish();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// Any status other than "1" closes the page without setting an avatar.
				UploadFileModel model = new Gson().fromJson(responseString.toString(), UploadFileModel.class);
				if (model.getResponse_status().equals("1")) {
					String fileName = model.getResponse_data().getFile_url();
					Log.e("---群头像上传----", fileName);
					setGroupAvater(group_id, fileName);
				} else {
					setResult(RESULT_OK, new Intent().putExtra("result", "1"));
					stopProgressDialog();
					finish();
				}
			}
		});
	}

	/**
	 * 获取群组成员
	 */
	private void getgroup_members(final String groupId, final String userid) {
		DataEngine.getGroupMembers(groupId, new HttpResponseHandler() {

			@Override
			public void onSuccess(String content) {

				com.meltevo.cm.bean.ResultInfo resultInfo = new Gson().fromJson(content,
						com.meltevo.cm.bean.ResultInfo.class);
				if (resultInfo.getResponse_status().equals("1")) {
					com.meltevo.cm.bean.Responsedata responsedata = resultInfo.getResponse_data();
					// The group is taken from the response data; when it is null, the page shows
					// it cannot load the group and closes.
					mCurrentGroup = responsedata.getGroup();
					if (mCurrentGroup != null && !mCurrentGroup.equals("")) {
						groupMembers = mCurrentGroup.getMembers();
						exitingMembers = new ArrayList<String>();
						// Member ids are collected so that membership can be tested. A user
						// already in the group finishes at once, with no change to the group or
						// its avatar.
						for (int i = 0; i < mCurrentGroup.getMembers().size(); i++) {
							exitingMembers.add(mCurrentGroup.getMembers().get(i).getId());
						}
						if (!exitingMembers.contains(userid)) {
							addGroupmembers(groupId, userid, groupMembers);
						} else {
							setResult(RESULT_OK, new Intent().putExtra("result", "1"));
							stopProgressDialog();
							finish();
						}
					} else {
						ShowToast("无法获取群信息");
						setResult(RESULT_OK, new Intent().putExtra("result", "1"));
						stopProgressDialog();
						finish();
					}

				} else {
					setResult(RESULT_OK, new Intent().putExtra("result", "1"));
					stopProgressDialog();
					finish();
				}
			}

			@Override
			public void onFailure(String content) {
				ShowToast("请检查网络");
				setResult(RESULT_OK, new Intent().putExtra("result", "1"));
				stopProgressDialog();
				finish();
			}
		});

	}

	/************************************ 创建特定群 ****************************************************/
	/**
	 * 
	 * 描述：创建特定群
	 */
	private void creatNewGroup(String user_id, String type_id, String specific_id, String group_name,
			String group_description, String groupmark) {
		// The description-like argument after group_description is passed empty. On success, the
		// creator's own profile image URL becomes the avatar directly, without composing or
		// uploading a bitmap.
		DataEngine.creat_specific_group(user_id, type_id, specific_id, group_name, group_description, "", groupmark,
				new HttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						Log.e("--创建特定群--", content);
						com.meltevo.cm.bean.ResultInfo resultInfo = new Gson().fromJson(content,
								com.meltevo.cm.bean.ResultInfo.class);
						if (resultInfo.getResponse_status().equals("1")) {
							com.meltevo.cm.bean.Responsedata responsedata = resultInfo.getResponse_data();
							// 创建群头像
							String groupid = responsedata.getId();
							setGroupAvater(groupid,
									CustomApplication.getInstance().getPersonalInfo().getProfile_image_url());
						} else {
							setResult(RESULT_OK, new Intent().putExtra("result", "1"));
							finish();

						}
					}

					@Override
					public void onFailure(String content) {
						setResult(RESULT_OK, new Intent().putExtra("result", "1"));
						stopProgressDialog();
						finish();
					}
				});
	}

	/**
	 * 
	 * 描述：设置群头像
	 *
	 * @param groupid
	 * @param imagrurl
	 */
	private void setGroupAvater(String groupid, String imagrurl) {
		// This is the last request in both group chains: the new-group path and the
		// join-existing-group path.
		DataEngine.setGroupAvater(groupid, imagrurl, new HttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				Log.e("---设置群头像-------", content);
				com.meltevo.cm.bean.ResultInfo resultInfo = new Gson().fromJson(content,
						com.meltevo.cm.bean.ResultInfo.class);
				// The page closes whatever the status, and on failure.
				if (resultInfo.getResponse_status().equals("1")) {
					setResult(RESULT_OK, new Intent().putExtra("result", "1"));
					stopProgressDialog();
					finish();
				} else {
					setResult(RESULT_OK, new Intent().putExtra("result", "1"));
					stopProgressDialog();
					finish();
				}
			}

			@Override
			public void onFailure(String content) {
				setResult(RESULT_OK, new Intent().putExtra("result", "1"));
				stopProgressDialog();
				finish();
			}
		});
	}

	/**
	 * Shared between the avatar worker thread, which writes it, and the handler, which saves it.
	 */
	private Bitmap bitmap;
	/**
	 * 在线程中产生bitmap的响应的输出
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The bitmap is saved under the name "groupAvater", then the file at
				// LL/groupAvater.JPEG under external storage is uploaded for groupID.
				FileUtils.saveBitmap(bitmap, "groupAvater");
				uploadAvatar(groupID, Environment.getExternalStorageDirectory() + "/LL/groupAvater.JPEG");

				break;

			default:
				break;
			}
		}

	};

}
