/*
 * Collects an office's building, address, company, headquarters, floor and room through picker
 * screens and text fields, submits them, then puts the user into the building's group chat.
 * onActivityResult fills the fields from four pickers, and the header "添加" button copies the view
 * text into the fields before addoffice checks them and calls DataEngine.addOffice. The reply's
 * newtowergroupstatu picks the next step. "0" fetches the group's members, adds the user if absent
 * and builds a combined avatar on a worker thread, which the handler saves, uploads and sets. "1"
 * creates a new public group whose avatar is the user's profile image. Most branches end by
 * stopping the dialog, returning RESULT_OK with result "1" and finishing, but failures in the
 * upload and the bitmap save only show a message.
 */
package com.meltevo.cm.aty;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.Group;
import com.meltevo.cm.bean.GroupMember;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.Result;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.engine.YXhelper;
import com.meltevo.cm.model.UploadFileModel;
import com.meltevo.cm.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class AddOfficeActivity extends ActivityFrameIOS {
	/**
	 * Request codes let onActivityResult tell the four picker screens apart: building, area,
	 * company and headquarters.
	 */
	private static final int CODE_Request_CHOOSEOFFICE = 0X002;
	private static final int CODE_Request_SELECTAREA = 0X003;
	private static final int CODE_Request_COMPANY = 0X004;
	private static final int CODE_Request_HEADERCOMPANY = 0X005;
	private TextView building_name;
	private TextView office_address;
	private String officeaddress;
	private TextView tv_companyname;
	private EditText et_office_floor;
	private EditText et_room_num;
	private String office_room_number;
	private TextView tv_companyheadquarters;
	private String office_floor;
	private String company_name;
	private String company_headquarters;
	private String company_id;
	private String company_headquarters_id;
	private String user_id;
	/** 详细地址 */
	private String office_tower_detail_address;
	private String office_tower_id;
	private String company_headquarters_city;
	private String office_tower_city;
	private String office_tower_name;
	private SharedPreferences preferences;
	/**
	 * District, set by the building picker or the area picker; whichever returned last wins.
	 */
	private String office_tower_districtL;
	/**
	 * The worker thread in addGroupmembers writes bitmap and groupID, and the handler reads them.
	 * Sending message 1 after both writes makes the handler see the new values.
	 */
	private Bitmap bitmap;
	private String groupID;
	/**
	 * groupMembers is the fetched member list, which addGroupmembers later extends with the
	 * current user. exitingMembers holds just their ids, for the membership check.
	 */
	private List<GroupMember> groupMembers;
	private ArrayList<String> exitingMembers;
	private Group mCurrentGroup;
	private String buildname;
	/**
	 * Response data from the last successful addOffice call; it supplies the group id and the
	 * group status.
	 */
	private Result rd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.addoffice_activity);
		SetTopTitle("添加办公室");
		SetTopAdditionalHint("添加");
		//初始化控件
		building_name = (TextView) findViewById(R.id.tv_name);
		office_address = (TextView) findViewById(R.id.tv_address);
		
		tv_companyname = (TextView) findViewById(R.id.et_company_name);
		et_office_floor = (EditText) findViewById(R.id.et_floor);
		et_room_num = (EditText) findViewById(R.id.et_room_num);
		
		tv_companyheadquarters = (TextView) findViewById(R.id.et_group_name);
		
		// Building picker; the "from" extra "office" shares SearchResidenceActivity with the
		// headquarters picker below, which sends "headerCompany".
		findViewById(R.id.rel_buliding).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),SearchResidenceActivity.class);
				intent.putExtra("from", "office");
				startActivityForResult(intent,CODE_Request_CHOOSEOFFICE);
			}
		});
		findViewById(R.id.rel_address).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(getApplicationContext(),GetAddressActivity.class);
				// The picker gets the current detail address to start from when the address view
				// shows text, otherwise an empty string.
				if (office_address.getText()!=null && !office_address.getText().equals("")) {
					intent.putExtra("address", office_tower_detail_address);
				}else{
					intent.putExtra("address", "");
				}
				intent.putExtra("from", "office");
				startActivityForResult(intent, CODE_Request_SELECTAREA);
			}
		});
		//公司总部
		findViewById(R.id.rel_group).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getApplicationContext(),SearchResidenceActivity.class);
				intent.putExtra("from", "headerCompany");
				startActivityForResult(intent,CODE_Request_HEADERCOMPANY);
			}
		});
		
		//公司名称
		findViewById(R.id.rel_company).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The company picker opens only once a building name is set. After the add button
				// has been tapped, office_tower_name holds the view text and is never null, so
				// this check passes even if that text is empty.
				if (office_tower_name!=null) {
					Intent intent =new Intent(getApplicationContext(),SearchCompanyActivity.class);
					if (office_tower_id!=null) {
						intent.putExtra("office_tower_id", office_tower_id);
					}else{
						intent.putExtra("office_tower_id", "");
					}
					startActivityForResult(intent, CODE_Request_COMPANY);
				}else{
					ShowMsg("请填写写字楼");
				}
			}
		});
		
		this.SetTopAdditionalListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Adding "" turns each CharSequence into a String, so none of these five fields is
				// null when addoffice runs.
				office_tower_name=building_name.getText()+"";
				company_name=tv_companyname.getText()+"";
				company_headquarters=tv_companyheadquarters.getText()+"";
				office_floor=et_office_floor.getText()+"";
				office_room_number = et_room_num.getText()+"";
				Log.e("-------", "company_headquarters:"+company_headquarters+"company_headquarters_id"+company_headquarters_id+"company_headquarters_city:"+company_headquarters_city);
				// An empty headquarters clears its city to "" rather than null, so that city
				// passes the non-null check in addoffice.
				if (company_headquarters.equals("")) company_headquarters_city = "";
				addoffice();
			}
		});
		
	}
	
	private void addoffice() {
		user_id = CustomApplication.getInstance().getPersonalInfo().getUser_id();
		// Checks run in a fixed order, and the first missing value shows its own prompt; for
		// example, a name and city with no district stops at "请选择区域".
		if (office_tower_name!=null&&!office_tower_name.equals("")) {
			if (office_tower_city!=null&&!office_tower_city.equals("")) {
				if (office_tower_districtL!=null&&!office_tower_districtL.equals("")) {
					if (office_tower_detail_address!=null&&!office_tower_detail_address.equals("")) {
						if (company_name!=null&&!company_name.equals("")) {
							// This has no else branch. The click handler always sets
							// company_headquarters to a String, so an empty headquarters passes.
							if (company_headquarters!=null) {
								if (office_floor!=null&&!office_floor.equals("")) {
									if (office_room_number!=null&&!office_room_number.equals("")) {
										// These ids are set only by the pickers, so typing a
										// company name without using the company picker leaves
										// company_id null. In that case the request is skipped,
										// and the gap is only logged, with no prompt.
										if (company_id!=null&&company_headquarters_id!=null&&office_tower_id!=null&&company_headquarters_city!=null) {
											startProgressDialog();
											DataEngine.addOffice(office_tower_name, office_tower_city, office_floor, company_name, company_headquarters, office_room_number, office_tower_detail_address, company_headquarters_id, company_id, office_tower_districtL, user_id, office_tower_id,company_headquarters_city, new HttpResponseHandler() {
												
												@Override
												public void onSuccess(String content) {
													Log.e("-----添加办公室----",content);
													final ResultInfo resultInfo=new Gson().fromJson(content, ResultInfo.class);
													if (resultInfo.getResponse_status().equals("1")) {
														Responsedata responsedata = resultInfo.getResponse_data();
														rd = responsedata.getRd();
														final String newtowergroupid = rd.getNewtowergroupid();
														final String newtowergroupstatu = rd.getNewtowergroupstatu();
														// Only "0" and "1" lead onward. "0" joins the
														// existing group newtowergroupid; "1" creates a
														// group of type "1" for that id, named after the
														// building plus "公开群".
														if (newtowergroupstatu.equals("0")) {
															getgroup_members(newtowergroupid,user_id);
														}else if (newtowergroupstatu.equals("1")) {
															creatNewGroup(user_id,"1",newtowergroupid,office_tower_name+"公开群",office_tower_name+"公开群");
														}
													}else {
														stopProgressDialog();
														ShowToast("添加失败");
														setResult(RESULT_OK, new Intent().putExtra("result", "1"));
														finish();
													}
												}
												
												@Override
												public void onFailure(String content) {
													stopProgressDialog();
													ShowToast("请检查网络");
													setResult(RESULT_OK, new Intent().putExtra("result", "1"));
													finish();
												}
											});
										}else {
											Log.e("---信息不完整---", company_id+"---"+company_headquarters_id+"---"+office_tower_id);
										}
									}else {
										ShowMsg("请填写房号");
									}
								}else {
									ShowMsg("请填写楼层");
								}
							}
						}else {
							ShowMsg("请填写公司名称");
						}
					}else {
						ShowMsg("请填写详细地址");
					}
				}else {
					ShowMsg("请选择区域");
				}
			}else {
				ShowMsg("请选择城市");
			}
		}else {
			ShowMsg("请选择写字楼");
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers change nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CODE_Request_CHOOSEOFFICE:
				office_tower_name = data.getStringExtra("officetower");
				office_tower_city = data.getStringExtra("city");
				office_tower_districtL = data.getStringExtra("district");
				office_tower_detail_address = data.getStringExtra("address");
				office_tower_id =data.getStringExtra("tower_id");
				building_name.setText(office_tower_name);

				// The address view shows city + "市" + district + detail only when all three are
				// non-empty; for example, "A", "B", "C" gives "A市BC".
				if (!office_tower_city.equals("")&&!office_tower_districtL.equals("")&&!office_tower_detail_address.equals("")) {
					office_address.setText(office_tower_city+"市"+office_tower_districtL + office_tower_detail_address);
				} else {
					office_address.setText("");
				}
				break;
			case CODE_Request_SELECTAREA:
				officeaddress = data.getStringExtra("address");
				office_tower_districtL = data.getStringExtra("district");
				// The area picker returns the detail under "district_address". The city is kept
				// from the building picker and left out when still null.
				office_tower_detail_address = data.getStringExtra("district_address");
				office_address.setText((office_tower_city==null?"":office_tower_city+"市")+office_tower_districtL + office_tower_detail_address);
				break;
			// The company picker also returns headquarters, floor and room, overwriting anything
			// typed in those fields.
			case CODE_Request_COMPANY:
				company_name = data.getStringExtra("companyname");
				company_headquarters = data.getStringExtra("headername");
				office_floor= data.getStringExtra("floor");
				company_id = data.getStringExtra("company_id");
				office_room_number = data.getStringExtra("roomNum");
				company_headquarters_id = data.getStringExtra("header_id");
				company_headquarters_city = data.getStringExtra("headercity");
				
				et_office_floor.setText(office_floor);
				tv_companyheadquarters.setText(company_headquarters);
				tv_companyname.setText(company_name);
				et_room_num.setText(office_room_number);
				break;
			case CODE_Request_HEADERCOMPANY:
				company_headquarters = data.getStringExtra("headername");
				// The headquarters id comes back under "headerid" here, but under "header_id" from
				// the company picker.
				company_headquarters_id = data.getStringExtra("headerid");
				company_headquarters_city = data.getStringExtra("headercity");
				tv_companyheadquarters.setText(company_headquarters);
				break;
			}
		}
	}
	
	private void getgroup_members(final String groupId, final String userid) {
		DataEngine.getGroupMembers(groupId, new HttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				final ResultInfo resultInfo=new Gson().fromJson(content, ResultInfo.class);
				if (resultInfo.getResponse_status().equals("1")) {
					Responsedata responsedata = resultInfo.getResponse_data();
					mCurrentGroup = responsedata.getGroup();
					if (mCurrentGroup != null && !mCurrentGroup.equals("")) {
						groupMembers = mCurrentGroup.getMembers();
						exitingMembers = new ArrayList<String>();
						// Collects member ids so the current user's id can be looked up; a user
						// who is already a member gets the success path without another request.
						for (int i = 0; i < mCurrentGroup.getMembers().size(); i++) {
							exitingMembers.add(mCurrentGroup.getMembers().get(i).getId());
						}
						if (!exitingMembers.contains(userid)) {
							addGroupmembers(groupId,userid,groupMembers);
						}else {
							stopProgressDialog();
							ShowToast("添加成功");
							setResult(RESULT_OK, new Intent().putExtra("result", "1"));
							finish();
						}
					} else {
						stopProgressDialog();
						ShowToast("无法获取群信息");
						setResult(RESULT_OK, new Intent().putExtra("result", "1"));
						finish();
					}
				} else {
					stopProgressDialog();
					ShowToast("无法获取群信息");
					setResult(RESULT_OK, new Intent().putExtra("result", "1"));
					finish();
				}
			}
			@Override
			public void onFailure(String content) {
				stopProgressDialog();
				ShowToast("请检查网络");
				setResult(RESULT_OK, new Intent().putExtra("result", "1"));
				finish();
			}
		});
	}
	/** 上传群头像 */
	private void uploadAvatar(final String group_id, String imagePath) {
		// Uploads the saved avatar file; the file URL in the reply goes to setGroupAvater for
		// group_id. A network failure only shows a message and leaves the screen open.
		DataEngine.UploadCommittee(getApplicationContext(), imagePath, new TextHttpResponseHandler() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				stopProgressDialog();
				ShowMsg("网络错误，稍后再试");
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// Only status "1" goes on to set the avatar from the returned file URL. Otherwise
				// the dialog is stopped and the screen closes.
				UploadFileModel _model = new Gson().fromJson(responseString.toString(), UploadFileModel.class);
				if (_model.getResponse_status().equals("1")) {
					String fileName = _model.getResponse_data().getFile_url();
					Log.e("---群头像上传----", fileName);
					setGroupAvater(group_id,fileName);
				}else {
					setResult(RESULT_OK, new Intent().putExtra("result", "1"));
					stopProgressDialog();
					finish();
				}
			}
		});
	}
	/** 群成员添加*/
	private void addGroupmembers(final String group_id, String userid, final List<GroupMember> groupMembers2) {
		// The single user id is wrapped in brackets as a one-item list, so "42" is sent as "[42]".
		DataEngine.addGroupMembers(group_id, "["+userid+"]", new HttpResponseHandler() {
			
			@Override
			public void onSuccess(String content) {
				ResultInfo resultInfo=new Gson().fromJson(content, ResultInfo.class);
				if (resultInfo.getResponse_status().equals("1")) {
					// Adds an entry carrying the user's profile image to the list passed in, the
					// groupMembers field, so the combined avatar includes the new member.
					groupMembers2.add(new GroupMember(CustomApplication.getInstance().getPersonalInfo().getProfile_image_url()));
					// Avatar building runs off the main thread. Message 1 to the handler, created
					// on the activity's thread, brings the save and upload back to it.
					new Thread(new Runnable() {
						public void run() {
							bitmap = YXhelper.getinstance().CreatGroupAvater(getApplicationContext(), groupMembers2);
							groupID = group_id;
							Message message = handler.obtainMessage();
							message.what = 1;
							handler.sendMessage(message);
						}
					}).start();
				}else {
					stopProgressDialog();
					setResult(RESULT_OK, new Intent().putExtra("result", "1"));
					finish();
				}
			}
			
			@Override
			public void onFailure(String content) {
				stopProgressDialog();
				ShowToast("请检查网络");
				setResult(RESULT_OK, new Intent().putExtra("result", "1"));
				finish();
			}
		});
	}
	/*** 创建特定群 */
	private void creatNewGroup(String user_id,String type_id,final String specific_id,String group_name,String group_description) {
		// On success the new group's id comes from the response data, and its avatar is set
		// straight to the profile image URL, with no upload.
		DataEngine.creat_specific_group(user_id, type_id, specific_id, group_name, group_description,"","1", new HttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.e("--创建特定群--", content);
				ResultInfo resultInfo=new Gson().fromJson(content, ResultInfo.class);
				if (resultInfo.getResponse_status().equals("1")) {
					Responsedata responsedata = resultInfo.getResponse_data();
					String groupid = responsedata.getId();
					setGroupAvater(groupid,CustomApplication.getInstance().getPersonalInfo().getProfile_image_url());
				}else {
					stopProgressDialog();
					setResult(RESULT_OK, new Intent().putExtra("result", "1"));
					finish();
				}
			}
			
			@Override
			public void onFailure(String content) {
				stopProgressDialog();
				setResult(RESULT_OK, new Intent().putExtra("result", "1"));
				finish();
			}
		});
	}
	/***设置群头像*/
	private void setGroupAvater(final String groupid,String imagrurl) {
		// This is the last step of both group branches: "0" calls it with the uploaded file URL
		// and "1" with the profile image URL.
		DataEngine.setGroupAvater(groupid, imagrurl, new HttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.e("---设置群头像-------", content);
				final ResultInfo resultInfo=new Gson().fromJson(content, ResultInfo.class);
				// The screen closes whatever the status, and on a network failure below.
				if (resultInfo.getResponse_status().equals("1")) {
					setResult(RESULT_OK, new Intent().putExtra("result", "1"));
					stopProgressDialog();
					finish();	
				}else {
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
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// A null from saveBitmap stops the chain with only a message; the activity stays
				// open, and the user has already been added to the group.
				if (FileUtils.saveBitmap(bitmap, "groupAvater") == null) {
					stopProgressDialog();
					ShowMsg("网络错误，稍后再试");
					break;
				}
                // The upload path is built here and not taken from saveBitmap's return value, so
                // it has to match the file that saveBitmap writes for the name "groupAvater".
                uploadAvatar(groupID,Environment.getExternalStorageDirectory()+"/LL/groupAvater.JPEG");
				break;
			}
		}
	};
}
