/*
 * Edits a saved house and keeps the user's chat group membership in line with it. onCreate reads
 * the house from the launching intent, and initView fills the form and wires three actions:
 * delete, the owner/tenant choice and the top save action. Saving calls modifyHouse, whose server
 * result starts a chain of asynchronous requests: leave the old group (UpdateGroupInfo,
 * exitGroup), join another (getgroup_members, addGroupmembers) or create one (creatNewGroup). Most
 * chains rebuild the group avatar on a background thread, save and upload it through the handler,
 * then call setGroupAvater and finish with a result extra. The callbacks share the fields
 * mCurrentGroup, members, isowner and no_owners.
 */
package com.meltevo.cm.aty;

import android.app.ProgressDialog;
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

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.Group;
import com.meltevo.cm.bean.GroupMember;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.engine.YXhelper;
import com.meltevo.cm.model.UploadFileModel;
import com.meltevo.cm.utils.FileUtils;
import com.meltevo.cm.view.LLdialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 修改房产界面UI
 */
public class ModifyHouseAcitity extends ActivityFrameIOS {
	
	private RadioGroup rg_identity;
	private TextView cellname_tv; // 小区名称	
	private TextView celladdress_tv; // 小区地址
	private EditText buildNum; // 楼号	
	private EditText houseNum; // 房号
	private TextView done_addhouse; // 完成按钮
	private RadioButton owber,tenant,office,other; // 业主、租户、物业、其他
	private TextView del_house; // 删除房产
	private TextView return_myfc; // 返回我的房产
	
	private String cellname; // 小区名称
	private String residence_area; // 小区地区
	private String groupID;
	private Bitmap bitmap;
	private Group mCurrentGroup; // 当前群,网络拉取返回实体类
	private List<GroupMember> groupMembers;
	private List<GroupMember> members;
	private String mCurrentuser_id;
	private boolean isowner;
	/**
	 * Ids of members whose identity is not "1". UpdateGroupInfo fills this list and exitGroup
	 * picks a new owner from it.
	 */
	private List<String> no_owners = new ArrayList<String>();
	/**
	 * Ids of the target group's members, built in getgroup_members to test whether the user
	 * already belongs to it.
	 */
	private ArrayList<String> exitingMembers;
	private ProgressDialog progressDialog;
	private Boolean progressShow;
	
	// 城市名称
	private String residence_province;
	// 地址
	String residence_address;
	String house_roomnumber;
	/**
	 * Server ids sent with the modify request; resid_id is replaced when another residence is
	 * picked in chooseCell.
	 */
	private String property_id;
	private String resid_id;
	/**
	 * groupid is the group the house was in when the screen opened; null or empty means the house
	 * has no group, so delete skips the member check. house_Num is compared with "1" after a
	 * successful delete.
	 */
	private String groupid, house_Num;
	
	// 网络数据
	String residence_name; // 小区名称
	String sp_id;
	private String group_id;
	private String group_hxid;
	 
	String userid; // 用户ID
	/**
	 * Identity mark sent to the server, "0" for owner and "1" for tenant; saving is refused while
	 * it is null.
	 */
	String property_ownmark;
	private String houseID;
	String building_name;
	String house_bedroom,house_lobby,house_restroom,house_acreage;
	private String ownerremark;
	private String usermark;
	private String build_id;
	
	/**
	 * Request codes that let onActivityResult tell the residence picker from the area picker.
	 */
	private static final int CODE_Request_CHOOSECELL = 1;
	private static final int CODE_Request_SELECTAREA = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.modify_house);

		SetTopAdditionalHint("修改");
		SetTopBackHint("返回");
		SetTopTitle("修改房产");
		// Every extra is read before initView, because initView copies these fields into the
		// widgets; a missing extra leaves its field null.
		houseID = getIntent().getStringExtra("house_id");
		residence_name = getIntent().getStringExtra("residence_name");
		building_name = getIntent().getStringExtra("building_name");
		residence_province=getIntent().getStringExtra("residence_province");
		residence_area=getIntent().getStringExtra("residence_area");
		residence_address=getIntent().getStringExtra("residnece_address");
		house_roomnumber = getIntent().getStringExtra("house_roomnumber");
		property_ownmark = getIntent().getStringExtra("property_ownmark");
		build_id = getIntent().getStringExtra("building_id");
		resid_id = getIntent().getStringExtra("residence_id");
		property_id=getIntent().getStringExtra("property_id");
		groupid=getIntent().getStringExtra("groupid");
		house_Num=getIntent().getStringExtra("houseNum");
		initView();
	}

	private void initView() {
		cellname_tv = (TextView) findViewById(R.id.cellnametv);
		celladdress_tv = (TextView) findViewById(R.id.addresstv);
		buildNum = (EditText) findViewById(R.id.dong_tv);
		houseNum = (EditText) findViewById(R.id.hao_tv);
		rg_identity = (RadioGroup) findViewById(R.id.rg_indent);
		owber= (RadioButton) findViewById(R.id.owner);
		tenant= (RadioButton) findViewById(R.id.tenant);
		del_house = (TextView) findViewById(R.id.del_house);
		cellname_tv.setText(residence_name);
		// The address line joins province, area and address with no separator here, unlike
		// onActivityResult, which puts "市" after the province.
		celladdress_tv.setText(residence_province+residence_area+residence_address);
		buildNum.setText(building_name);
		houseNum.setText(house_roomnumber);
		// The logged-in user's id, used as the actor for the delete, leave, join and create
		// requests below.
		userid = CustomApplication.getInstance().getPersonalInfo().getUser_id();
		
		// Any other mark, including null, leaves both buttons unchecked, so the save action asks
		// for an identity until one is picked.
		if("0".equals(property_ownmark)){//0为业主-----1租户
			owber.setChecked(true);
		}else if("1".equals(property_ownmark)){
			tenant.setChecked(true);
		}
		del_house.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LLdialog dialog=new LLdialog(ModifyHouseAcitity.this, "取消", "删除","确定要删除该房产吗？", new LLdialog.OnLLdialogListener() {
					
					@Override
					public void result(boolean bt) {
						if (bt) {
							// With a group, isLast first counts the group's members to choose the
							// last flag; without one the house is deleted at once with "0".
							if(groupid!= null && !groupid.equals("")){
								
								isLast(houseID,groupid,userid);
							}else{
								deleteHouse(houseID,userid,"0");
							}
						}
					}
				});
				dialog.show();
			}
		});
		rg_identity.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only the owner and tenant buttons change the mark; any other checked id leaves
				// property_ownmark and ownerremark as they were.
				switch (group.getCheckedRadioButtonId()) {
				case R.id.owner:
					property_ownmark="0";//0为业主
					ownerremark="业主";
					
					break;
				case R.id.tenant:
					property_ownmark="1";
					ownerremark="租户";

					break;
				}				
			}
		});
		
		SetTopAdditionalListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Name, building and room are reread from the widgets at save time so typed edits
				// are sent. residence_address is not a widget; it comes from the intent or the
				// pickers. Checks run in order (residence, address, building, room, identity), and
				// the first failure shows its message and stops.
				residence_name = cellname_tv.getText().toString();
				building_name = buildNum.getText().toString();
				house_roomnumber = houseNum.getText().toString();
				if (residence_name == null||residence_name.equals("")) {
					ShowMsg("请选择小区");
					return;
				}
				if(residence_address == null||residence_address.equals("")){
					ShowMsg("请填写地址");
					return;
				}
				if (building_name == null||building_name.equals("")) {
					ShowMsg("请填写楼号");
					return;
				}
				if (house_roomnumber == null||house_roomnumber.equals("")) {
					ShowMsg("请填写房号");
					return;
				}
				if(property_ownmark != null){
					modifyHouse();
				}else{
					ShowMsg("请选择身份");
				}
			
			}
		});
	}
	
	/**
	 * 修改房产
	 */
	private void modifyHouse() {
		
		// The dialog is shown before the request; each branch that finishes the activity stops it
		// first.
		startProgressDialog();
		DataEngine.modifyHouse(residence_name,residence_province,
				residence_area,residence_address,building_name,house_roomnumber, property_ownmark,property_id,resid_id,build_id,houseID,
				new HttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						Log.e("---修改---", content);
						ResultInfo resultInfo = new Gson().fromJson(content,
								ResultInfo.class);
						// Response status "1" means the server accepted the change; the nested
						// result then picks the group handling.
						if (resultInfo.getResponse_status().equals("1")) {
							Responsedata responsedata = resultInfo
									.getResponse_data();
							String result=responsedata.getResult();
							String data=responsedata.getData();
							String ownmark=responsedata.getOwnmark();
							// The server's result decides the group handling. "1" keeps the group
							// kind, and data holds the group id the house now belongs to. "2"
							// means the user leaves the old group and a new owner or tenant group
							// is created from ownmark. "0" needs no group change, so the activity finishes.
							if(result.equals("0")){
								setResult(RESULT_OK, new Intent().putExtra("result", "1"));
								stopProgressDialog();
								finish();
								
							}else if(result.equals("1")){//不改变群，群名称楼房编号修改
								// Example: groupid "12" and data "12" means the house stays in its
								// group, so the activity finishes with result "1" without touching
								// the group.
								if(groupid != null && groupid.equals(data)){// 已经在群中
									setResult(RESULT_OK, new Intent().putExtra("result", "1"));
									stopProgressDialog();
									finish();
								}else{//退出旧群,加入新群
									// UpdateGroupInfo and getgroup_members are separate
									// asynchronous requests started back to back, and each chain
									// can end the activity on its own.
									if(groupid != null){
										UpdateGroupInfo(groupid,userid);
									}
									getgroup_members(data,userid);
								}
							}else if(result.equals("2")){							
								// The new group is tied to resid_id; its name and description come
								// from residence_name, e.g. "A" gives "A小区业主群". The last argument
								// is "1" for an owner group and "2" for a tenant group.
								UpdateGroupInfo(groupid,userid);								
								if(ownmark.equals("0")){//新建业主群
									creatNewGroup(userid,"0",resid_id,residence_name+"小区业主群",residence_name+"小区业主公开群","1");
								}else if(ownmark.equals("1")){
									creatNewGroup(userid,"0",resid_id,residence_name+"小区租户群",residence_name+"小区租户公开群","2");
								}
							}
						}else{
							
							// When the server rejects the change, the user is told and the caller
							// gets RESULT_CANCELED.
							ShowToast("修改失败");
							setResult(RESULT_CANCELED);
							stopProgressDialog();
			                finish();							
						}

					}

					@Override
					public void onFailure(String content) {					
						ShowToast("请检查网络");
						// A network failure still returns RESULT_OK with result "1" after the
						// toast.
						setResult(RESULT_OK, new Intent().putExtra("result", "1"));
						stopProgressDialog();
		                finish();
					}
				});
	}
	
	
	/**
	 * last is "1" when isLast found a single member in the group, otherwise "0"; a house without a
	 * group always passes "0".
	 */
	private void deleteHouse(String houseid, String userid,String last) {
		DataEngine.deleteHouse(houseid,userid,last,new HttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				Log.e("----",content);
				ResultInfo resultinfo = new Gson().fromJson(content,ResultInfo.class);
				if (resultinfo.getResponse_status().equals("1")){
					// After a successful delete, a grouped house with house_Num "1" also starts
					// leaving the group; finish is called without waiting for that request.
					if(groupid != null && house_Num.equals("1")){
						UpdateGroupInfo(groupid,userid);
						setResult(RESULT_OK, new Intent());
						finish();
					}else{
						setResult(RESULT_OK, new Intent());
						finish();
					}
				}else{
					// A rejected delete still returns RESULT_OK, with an empty intent like the
					// other paths.
					ShowToast("删除失败");
					setResult(RESULT_OK, new Intent());
					finish();
				}
			}

			@Override
			public void onFailure(String content) {
				ShowToast("请检查网络");
				setResult(RESULT_OK, new Intent());
				finish();
			}
		});
		
	}

	/**
	 * 选择地区
	 * 
	 * @param view
	 */
	public void selectArea(View view) {
		// The current address goes to the picker, which answers under CODE_Request_SELECTAREA with
		// district and district_address.
		Intent intent = new Intent(this, GetAddressActivity.class);
		intent.putExtra("address", residence_address);
		intent.putExtra("from", "fangchan");
		startActivityForResult(intent, CODE_Request_SELECTAREA);
	}

	/**
	 * 选择小区
	 * 
	 * @param view
	 */
	public void chooseCell(View view) {
		Intent intent = new Intent(this, SearchResidenceActivity.class);
		intent.putExtra("from", "fangchan");
		startActivityForResult(intent, CODE_Request_CHOOSECELL);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CODE_Request_CHOOSECELL:
			if (resultCode == RESULT_OK) {
				// The picked name goes only to the TextView; the save action copies it into
				// residence_name. Picking a residence also replaces resid_id, so later requests
				// use the new residence.
				cellname = data.getStringExtra("residence");
				resid_id = data.getStringExtra("residence_id");
				residence_province=data.getStringExtra("province");
				residence_area=data.getStringExtra("area");
				residence_address=data.getStringExtra("address");
				cellname_tv.setText(cellname);
				// The label changes only when all three parts came back, e.g. "A", "B", "C" gives
				// "A市BC".
				if(residence_province!=null&&residence_area!=null&&residence_address!=null){
					celladdress_tv.setText(residence_province+"市"+residence_area+residence_address);
				}		
			}
			break;
		case CODE_Request_SELECTAREA:
			if (resultCode == RESULT_OK) {
				// Only area and address change here; the province stays as set by the intent or
				// the residence picker.
				residence_area = data.getStringExtra("district");
				residence_address = data.getStringExtra("district_address");
				celladdress_tv.setText(residence_province+"市"+residence_area+residence_address);

			}
			break;
		}
	}

	/**
	 * The member id is wrapped in brackets for the request, e.g. "42" becomes "[42]". members
	 * arrives from exitGroup with the user already removed, so the new avatar shows only those who
	 * stay.
	 */
	private void deleteMembers(final String group_id,String mCurrentuserId,final List<GroupMember> members){
		DataEngine.deleteMembers(group_id,"["+mCurrentuserId+"]", 
				new HttpResponseHandler() {
			
			@Override
			public void onSuccess(String content) {
				
				ResultInfo resultinfo = new Gson().fromJson(content,ResultInfo.class);
				if (resultinfo.getResponse_status().equals("1")){
					// The avatar is composed off the main thread. The handler then saves and
					// uploads it on the main thread, so the bitmap and group id are put on the
					// message before it is sent.
					new Thread(new Runnable() {
						public void run() {
							Bitmap bmp=YXhelper.getinstance().CreatGroupAvater(getApplicationContext(), members);
							bitmap=bmp;
							// The avatar is uploaded for the activity's groupid field, not for the
							// group_id parameter, because that id is put on the message.
							groupID=groupid;
							Message message=handler.obtainMessage();
							message.what=1;
							message.obj=bmp;
							message.getData().putString("groupID", groupid);
							handler.sendMessage(message);						
						}
					}).start();
				}else{
					// If the server rejects the removal, the activity finishes with result "1" and
					// no avatar is made.
					setResult(RESULT_OK, new Intent().putExtra("result", "1"));
					finish();					
				}				
			}						
			@Override
			public void onFailure(String content) {
				ShowToast("网络错误");
				setResult(RESULT_OK, new Intent().putExtra("result", "1"));
				finish();				
			}
		});
	}
	// 保存生成的群头像并上传
	private  Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 1:
				// The bitmap and group id come with the message. The upload reads external storage
				// under /LL/groupAvater<group id>.JPEG, the same base name passed to saveBitmap here.
				Bitmap msgBitmap = (Bitmap) msg.obj;
				String msgGroupID = msg.getData().getString("groupID");
				// The bitmap is written to disk first, because uploadAvatar reads the file from
				// its path.
				FileUtils.saveBitmap(msgBitmap,  "groupAvater" + msgGroupID);
				uploadAvatar(msgGroupID,
						Environment.getExternalStorageDirectory() + "/LL/"
								+ "groupAvater" + msgGroupID + ".JPEG");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * Fetches the group to learn whether the user is its last member: exactly one member deletes
	 * with "1", any other count (say 3) with "0".
	 */
	private void isLast(final String houseid,final String group_id,final String userid) {
		DataEngine.getGroupMembers(group_id, new HttpResponseHandler() {
			
			@Override
			public void onSuccess(String content) {
				
				ResultInfo resultinfo = new Gson().fromJson(content,ResultInfo.class);
				if (resultinfo.getResponse_status().equals("1")){
					Responsedata responsedata = resultinfo.getResponse_data();
					mCurrentGroup = responsedata.getGroup();
					if (mCurrentGroup != null && !mCurrentGroup.equals("")) {
						members=mCurrentGroup.getMembers();
						if(members.size()==1){//最后一个退群时，群解散，并删除房产
							deleteHouse(houseid,userid,"1");
							
						}else{//不是最后一个退群时，删除房产交换群主
							deleteHouse(houseid,userid,"0");
							
						}
					}else{
						setResult(RESULT_OK, new Intent());
						finish();						
					}
				}else{
					// When the server rejects the lookup only a toast appears and the screen stays
					// open; a network failure does the same.
					ShowToast("删除失败");
				}
			}
				
			@Override
			public void onFailure(String content) {
				ShowToast("请检查网络");
				}
		});		
	}
	
	/**
	 * Finds the group owner (identity "1") and sets isowner when the owner's id is userid; every
	 * other member's id goes to no_owners. Example: members A (owner), B and C with userid A gives
	 * isowner true and no_owners [B, C]. Then exitGroup does the leaving.
	 */
	private void UpdateGroupInfo(final String group_id,final String userid) {
		
		DataEngine.getGroupMembers(group_id, new HttpResponseHandler() {
			
			@Override
			public void onSuccess(String content) {
				
				ResultInfo resultinfo = new Gson().fromJson(content,ResultInfo.class);
				if (resultinfo.getResponse_status().equals("1")){
					Responsedata responsedata = resultinfo.getResponse_data();
					mCurrentGroup = responsedata.getGroup();
					if (mCurrentGroup != null && !mCurrentGroup.equals("")) {
						members=mCurrentGroup.getMembers();
						for(int i = 0;i<members.size();i++){// 检索群成员，查看用户是否为群主
							if (members.get(i).getIdentity().equals("1"))
							{// 身份(0 普通群成员 1群主)
								// isowner is assigned only when an owner row is found; otherwise
								// it keeps its earlier value, false at first.
								isowner = members.get(i).getId().equals(userid);
							}else{
								no_owners.add(members.get(i).getId());
							}
						}
						exitGroup(isowner,group_id,userid,no_owners,members);
					}else{
						setResult(RESULT_OK, new Intent());
						finish();						
					}
				}else{
					setResult(RESULT_OK, new Intent().putExtra("result", "1"));
					finish();	
				}
			}
						
			@Override
			public void onFailure(String content) {
				ShowToast("网络错误");
				setResult(RESULT_OK, new Intent().putExtra("result", "1"));
				finish();
			}
		});				
	}
	
	/**
	 * The parameters hide the fields of the same names. The user is taken out of members first, so
	 * any avatar built later shows only the members who stay.
	 */
	private void exitGroup(boolean isowner,final String groupid,final String userid,List<String> no_owners,final List<GroupMember>  members) {
		
		for(int i=0;i<members.size();i++){
			if(members.get(i).getId().equals(userid)){
				members.remove(i);
			}
		}
		// An owner with no other members deletes the whole group; the activity finishes whatever
		// status comes back.
		if(isowner){//是群主
			final int size=no_owners.size();
			if (size==0) {//没有其他群成员																			
					DataEngine.deleteGroup(groupid,new HttpResponseHandler() {
						
						@Override
						public void onSuccess(String content) {
							ResultInfo resultinfo = new Gson().fromJson(content,ResultInfo.class);
							if (resultinfo.getResponse_status().equals("1")){
								setResult(RESULT_OK, new Intent());
								finish();
							}else{
								setResult(RESULT_OK, new Intent());
								finish();
							}
						}
						
						@Override
						public void onFailure(String content) {
							ShowToast("服务器异常");
							setResult(RESULT_OK, new Intent());
							finish();
						}
					});
					
			}else{
				// Math.random() is in [0, 1), so the index is in [0, size); e.g. size 3 and 0.7
				// gives 2.1, cast to 2.
				int index = (int) (Math.random() * size);
				String newowner = no_owners.get(index);
				// Ownership moves to the chosen member; only after success is the avatar rebuilt
				// from the remaining members.
				DataEngine.changeGroupOwner_Out(groupid, newowner, new HttpResponseHandler() {
					
					@Override
					public void onSuccess(String content) {
					
						ResultInfo resultinfo = new Gson().fromJson(content,ResultInfo.class);
						if (resultinfo.getResponse_status().equals("1")){
							new Thread(new Runnable() {
								public void run() {
									Bitmap bmp=YXhelper.getinstance().CreatGroupAvater(getApplicationContext(), members);
									bitmap=bmp;
									groupID=groupid;
									Message message=handler.obtainMessage();
									message.what=1;
									message.obj=bmp;
									message.getData().putString("groupID", groupid);
									handler.sendMessage(message);							
								}
							}).start();
						}else{
							setResult(RESULT_OK, new Intent().putExtra("result", "1"));
							finish();							
						}
					}
					
					@Override
					public void onFailure(String content) {
						ShowToast("网络错误");
						setResult(RESULT_OK, new Intent());
						finish();
					}
				});
			}		
						
		}else{
			// A member who is not the owner just removes themself from the group.
			deleteMembers(groupid,userid,members);//不是群主退群
		}
	}
	
	/**
	 * Joins the group the server named in modifyHouse unless the user is already in it, in which
	 * case the activity finishes with result "1".
	 */
	private void getgroup_members(final String groupId,final String userid) {
		
		DataEngine.getGroupMembers(groupId, 
				new HttpResponseHandler() {
			
			@Override
			public void onSuccess(String content) {
				
				ResultInfo resultinfo = new Gson().fromJson(content,ResultInfo.class);
				if (resultinfo.getResponse_status().equals("1")){
					Responsedata responsedata = resultinfo.getResponse_data();
					mCurrentGroup = responsedata.getGroup();
					if (mCurrentGroup != null && !mCurrentGroup.equals("")) {
						groupMembers=mCurrentGroup.getMembers();
						exitingMembers = new ArrayList<String>();
						for (int i = 0; i < mCurrentGroup.getMembers().size(); i++) {
							exitingMembers.add(mCurrentGroup.getMembers().get(i).getId());
						}
						if (!exitingMembers.contains(userid)) {
							addGroupmembers(groupId,userid,groupMembers);
						}else{
							setResult(RESULT_OK, new Intent().putExtra("result", "1"));
							finish();
						}
					}else{
						// Without group data a message is shown and the activity finishes without
						// setting a result.
						ShowMsg("无法获取群信息");
						finish();
					}
				}else{
					// A rejected lookup or a network failure returns result "3", not the "1" of
					// the other paths.
					setResult(RESULT_OK, new Intent().putExtra("result", "3"));
					stopProgressDialog();
					finish();
				}
			}
				
			@Override
			public void onFailure(String content) {
				ShowToast("网络错误");
				setResult(RESULT_OK, new Intent().putExtra("result", "3"));
				stopProgressDialog();
				finish();
			}
		});		
	}
	
	/**
	 * Adds the user by bracketed id, as deleteMembers does; the avatar work happens only after the
	 * server accepts.
	 */
	private void addGroupmembers(final String group_id,String userid,final List<GroupMember> groupMembers) {
		DataEngine.addGroupMembers(group_id,"["+userid+"]", 
				new HttpResponseHandler() {
			
			@Override
			public void onSuccess(String content) {
				
				ResultInfo resultinfo = new Gson().fromJson(content,ResultInfo.class);
				if (resultinfo.getResponse_status().equals("1")){
					// Only a GroupMember built from the user's profile image URL is added locally,
					// so the rebuilt avatar includes the new member's picture.
					groupMembers.add(new GroupMember(CustomApplication.getInstance().getPersonalInfo().getProfile_image_url()));
					new Thread(new Runnable() {
						public void run() {
									Bitmap bmp=YXhelper.getinstance().CreatGroupAvater(getApplicationContext(), groupMembers);
									bitmap=bmp;
									groupID=group_id;
									Message message=handler.obtainMessage();
									message.what=1;
									message.obj=bmp;
									message.getData().putString("groupID", group_id);
									handler.sendMessage(message);
								
							}
					}).start();
					}else{
						setResult(RESULT_OK, new Intent().putExtra("result", "1"));
						finish();
					}
			}						
			@Override
			public void onFailure(String content) {
				ShowToast("网络错误");
				// A network failure while joining returns result "3"; a rejected join returns "1".
				setResult(RESULT_OK, new Intent().putExtra("result", "3"));
				finish();
			}
		});
	}
	/**
	 * Creates a group for the residence (type "0", specific id resid_id) and, on success, sets its
	 * avatar straight to the user's profile image URL, with no avatar composing or upload.
	 */
	private void creatNewGroup(String user_id,String type_id,String specific_id,String group_name,String group_description,final String params) {
		DataEngine.creat_specific_group(user_id,type_id,specific_id,group_name,
				group_description,"",params, new HttpResponseHandler() {
			
			@Override
			public void onSuccess(String content) {
				Log.e("--创建特定群--", content);
				ResultInfo resultinfo = new Gson().fromJson(content,ResultInfo.class);
				if (resultinfo.getResponse_status().equals("1")){
					Responsedata responsedata = resultinfo.getResponse_data();
					// This local groupid is the new group's id from the response and hides the
					// field that holds the old group.
					String groupid=responsedata.getId();
					setGroupAvater(groupid, CustomApplication.getInstance().getPersonalInfo().getProfile_image_url());
				}else{
					setResult(RESULT_OK, new Intent().putExtra("result", "1"));
					finish();
				}
			}
				
			@Override
			public void onFailure(String content) {
				ShowToast("网络错误");
				setResult(RESULT_OK, new Intent().putExtra("result", "1"));
				finish();
			}
		});
	}
	/**
	 * Uploads the saved avatar file, then sets the returned file URL as the group avatar. On
	 * upload failure a message is shown, the progress dialog is stopped and the activity finishes.
	 */
	private void uploadAvatar(final String group_id,final String url) {
		DataEngine.UploadCommittee(getApplicationContext(), url,
				new TextHttpResponseHandler() {
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						ShowToast("网络错误，稍后再试");
						setResult(RESULT_OK, new Intent().putExtra("result", "1"));
						stopProgressDialog();
						finish();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						
						// The upload reply is parsed as UploadFileModel; status "1" carries the
						// stored file URL, which becomes the group avatar.
						UploadFileModel _model = new Gson().fromJson(
								responseString.toString(), UploadFileModel.class);
						if (_model.getResponse_status().equals("1")) {
							String fileName = _model.getResponse_data().getFile_url();
							Log.e("---群头像上传----", fileName);
							setGroupAvater(group_id,fileName);
						}else{
							setResult(RESULT_OK, new Intent().putExtra("result", "1"));
							stopProgressDialog();
							finish();
						}
					}
				});
	}
	
	private void setGroupAvater(final String groupid,final String imagrurl) {
		// creatNewGroup and uploadAvatar both end here, so after any group change that reaches
		// this step the caller receives result "1".
		DataEngine.setGroupAvater(groupid, imagrurl,new HttpResponseHandler() {
			
			@Override
			public void onSuccess(String content) {
				Log.e("---设置群头像-------",content);
				ResultInfo resultinfo = new Gson().fromJson(content,ResultInfo.class);
				// The activity finishes here for any status; a status other than "1" also shows a message.
				if (resultinfo.getResponse_status().equals("1")){
				setResult(RESULT_OK, new Intent().putExtra("result", "1"));
				stopProgressDialog();
				finish();
				}else{
				ShowToast("设置群头像失败");
				setResult(RESULT_OK, new Intent().putExtra("result", "1"));
				stopProgressDialog();
				finish();
				}
				}
			@Override
			public void onFailure(String content) {
				ShowToast("网络错误");
				setResult(RESULT_OK, new Intent().putExtra("result", "1"));
				stopProgressDialog();
				finish();
			}
		});
		
	}
	
}
