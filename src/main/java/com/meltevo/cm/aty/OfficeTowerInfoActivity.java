/*
 * Shows an office tower's contacts page: it loads the tower's offices, floors and group lists,
 * then the tower's recommended groups, into non-scrolling lists. If a request fails, a no-network
 * panel with an underlined retry link replaces the content. Office rows and recommended-group rows
 * are capped at three, with a "more" row that opens the full list. Tapping a group first fetches
 * its members. A member goes straight to the group chat. A non-member is added to the group and
 * given a new group avatar before the chat opens, or, for recommended groups, is offered a
 * join-request dialog. The progress dialog shown at start stays up until the chained requests
 * finish or one of them fails.
 */
package com.meltevo.cm.aty;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.adapter.GroupAdapter;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.adapter.SpecificGroupAdapter;
import com.meltevo.cm.bean.Floor;
import com.meltevo.cm.bean.Group;
import com.meltevo.cm.bean.GroupMember;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.bean.SpecificGroup;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.engine.YXhelper;
import com.meltevo.cm.model.Office;
import com.meltevo.cm.model.UploadFileModel;
import com.meltevo.cm.utils.FileUtils;
import com.meltevo.cm.view.NoScollListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class OfficeTowerInfoActivity extends ActivityFrameIOS {
	private TextView tv_recommended, tv_group;
	private NoScollListView lv_recommended, lv_group, lv_office, lv_floor;
	private LinearLayout lin_office_info;
	private RelativeLayout rel_no_internet;
	private RelativeLayout more,more_group;
	/**
	 * towername is used in floor titles and labels, towerID comes from the launching intent, and
	 * userid is the signed-in user's id, used for every membership check.
	 */
	private String towername, towerID, userid;
	private TextView tv_refresh;
	private List<Office> offices;
	private OfficeAdapter officeadapter;
	private List<Floor> floors;
	private FloorAdapter flooradapter;
	/**
	 * Holds the full recommended-group list. The adapter may hold only the first three entries,
	 * but click positions still index into this list.
	 */
	private List<SpecificGroup> groupList;
	private  SpecificGroupAdapter spGroupadapter;
	private List<Group> groups;
	private  List<GroupMember> groupmembers;
	/**
	 * Ids of the current group's members, rebuilt on each membership check and then searched for
	 * the user's id.
	 */
	private ArrayList<String> exitingMembers;
	private String userPhone;
	private String headimg;
	private String reson;
	private String nickname;
	/**
	 * bitmap and groupID are written by the avatar worker thread just before it posts message 1,
	 * and the handler reads them on the main thread.
	 */
	private Bitmap bitmap;
	private String groupID;
	/**
	 * The group most recently fetched by a membership check. setGroupAvater later reads its id and
	 * name to open the chat.
	 */
	private Group mCurrentGroup;
	private GroupAdapter groupAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.activity_officetower_info);
		SetTopBackHint("联系人");
		towername = getIntent().getStringExtra("tower_name");
		towerID = getIntent().getStringExtra("tower_id");
		userid = CustomApplication.getInstance().getPersonalInfo().getUser_id();
		tv_recommended = (TextView) findViewById(R.id.tv_recommended);
		lv_recommended = (NoScollListView) findViewById(R.id.lv_recommended);
		tv_group = (TextView) findViewById(R.id.tv_group);
		lv_group = (NoScollListView) findViewById(R.id.lv_group);
		lin_office_info = (LinearLayout) findViewById(R.id.lin_office_info);
		rel_no_internet = (RelativeLayout) findViewById(R.id.rel_no_internet);
		tv_refresh = (TextView) findViewById(R.id.tv_no_internet3);
		tv_refresh.getPaint().setUnderlineText(true);
		more_group = (RelativeLayout) findViewById(R.id.rel_more2);
		SetTopTitle(towername);
		SetTopAdditionalImage(R.mipmap.icon_add);
		// The add button opens group creation with request code 1, and onActivityResult reloads
		// the recommended groups when creation reports success.
		SetTopAdditionImageListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), CreatGroupActivity.class);
				intent.putExtra("type_id", "1");
				intent.putExtra("specific_id", towerID);
				intent.putExtra("from", "1");
				startActivityForResult(intent, 1);

			}
		});
		lv_office = (NoScollListView) findViewById(R.id.lv_office);
		lv_floor = (NoScollListView) findViewById(R.id.lv_floor);

		more = (RelativeLayout) findViewById(R.id.rel_more);
		// The dialog is not stopped here. It stays up until getTowerInfo's chain ends or fails.
		startProgressDialog();
		getTowerInfo(towerID);

	}

	/**
	 * The three arguments go unchanged to the group-list request; this activity always passes "1",
	 * the tower id and "2". Whatever the status, a successful response ends the progress dialog
	 * started in onCreate.
	 */
	private void getspecificGroup(String typeid, String specificid, String isshow) {
		DataEngine.getGroupListbyType(typeid, specificid, isshow, new HttpResponseHandler() {
			@Override
            public void onSuccess(String rspString) {
				rel_no_internet.setVisibility(View.GONE);
				lin_office_info.setVisibility(View.VISIBLE);
				Gson gson = new Gson();
				ResultInfo resultInfo = gson.fromJson(rspString, ResultInfo.class);
				// Only status "1" refreshes the list. For any other status the previous adapter
				// stays in place and only the dialog is stopped.
				if (resultInfo.getResponse_status().equals("1")) {
					Responsedata responsedata = resultInfo.getResponse_data();
					groupList = responsedata.getGrouplist();
					if (groupList != null && groupList.size() > 0) {
						tv_recommended.setVisibility(View.VISIBLE);
						// With more than three groups, only the first three are shown. For
						// example, five groups give an adapter of three rows plus a visible "more"
						// row that passes all five to MoreGroupActivity.
						if (groupList.size() > 3) {
							List<SpecificGroup> groupList_2 = new ArrayList<>();
							for (int i = 0; i < 3; i++) {
								groupList_2.add(groupList.get(i));
							}
							spGroupadapter = new SpecificGroupAdapter(getApplicationContext(), groupList_2);
							more_group.setVisibility(View.VISIBLE);
							more_group.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getApplicationContext(), MoreGroupActivity.class);
									// toArray yields an Object array, which is Serializable, so
									// the whole list fits in one extra.
									intent.putExtra("groups", (Serializable) groupList.toArray());
									startActivity(intent);
									
								}
							});
						} else {
							spGroupadapter = new SpecificGroupAdapter(getApplicationContext(), groupList);
						}
						lv_recommended.setAdapter(spGroupadapter);
						lv_recommended.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// Because the capped adapter keeps the first entries in order, a
								// visible row's position picks the same group from the full list.
								getgroup_members(groupList.get(position).getGroupid(), userid, position, groupList.get(position).getGroup_pic());
							}
						});

					}
				}
				
				stopProgressDialog();
				}

			@Override
            public void onFailure(String error) {
				// On failure the content is hidden and the retry link reloads everything, starting
				// again from the tower info.
				stopProgressDialog();
				rel_no_internet.setVisibility(View.VISIBLE);
				 lin_office_info.setVisibility(View.GONE);
				tv_refresh.setOnClickListener(new View.OnClickListener() {
					
				
					@Override
                    public void onClick(View v) {
						getTowerInfo(towerID);
						
					}
				});
			}
		});
	}

	/**
	 * Fills the offices, floors and group lists from one response, and on status "1" chains into
	 * the recommended-group request. A null list leaves its view without an adapter.
	 */
	private void getTowerInfo(String towerID) {
		DataEngine.getOfficeTowerInfo(towerID, userid, new HttpResponseHandler() {

			@Override
			public void onSuccess(String rspString) {
				rel_no_internet.setVisibility(View.GONE);
				lin_office_info.setVisibility(View.VISIBLE);
				Gson gson = new Gson();
				ResultInfo resultInfo = gson.fromJson(rspString, ResultInfo.class);
				if (resultInfo.getResponse_status().equals("1")) {
					Responsedata responsedata = resultInfo.getResponse_data();
					offices = responsedata.getOffices();
					if (offices != null) {
						// As with recommended groups, more than three offices shows three rows
						// plus a "more" row that passes the full list to MoreOfficeActivity.
						if (offices.size() > 3) {
							List<Office> offices_2 = new ArrayList<Office>();
							for (int i = 0; i < 3; i++) {
								offices_2.add(offices.get(i));
							}
							officeadapter = new OfficeAdapter(getApplicationContext(), offices_2);
							more.setVisibility(View.VISIBLE);
							more.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getApplicationContext(), MoreOfficeActivity.class);
									intent.putExtra("offices", (Serializable) offices.toArray());
									startActivity(intent);
								}
							});

						} else {
							officeadapter = new OfficeAdapter(getApplicationContext(), offices);

						}
						lv_office.setAdapter(officeadapter);
						lv_office.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Intent intent = new Intent(getApplicationContext(), OfficeTowerContacts.class);
								intent.putExtra("type", "office");
								// Rows are read through the adapter, so positions match the
								// displayed rows. For example, floor 12 and room 1203 give the
								// title "12F-1203".
								intent.putExtra("title", officeadapter.getItem(position).getOffice_floor() + "F-" + officeadapter.getItem(position).getOffice_room_number());
								intent.putExtra("office_id", officeadapter.getItem(position).getOffice_id());
								startActivity(intent);

							}
						});
					}
					floors = responsedata.getFloors();
					if (floors != null) {
						flooradapter = new FloorAdapter(getApplicationContext(), floors);
						lv_floor.setAdapter(flooradapter);
						lv_floor.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Intent intent = new Intent(getApplicationContext(), OfficeTowerContacts.class);
								intent.putExtra("type", "floor");
								// This title joins the tower name and floor with no space, for
								// example a tower name followed by "5F", while the row label puts
								// a space before the floor.
								intent.putExtra("title", towername + flooradapter.getItem(position).getFloor_number() + "F");
								intent.putExtra("floor_num", flooradapter.getItem(position).getFloor_number());
								intent.putExtra("towerid", towerID);
								startActivity(intent);
							}
						});
					}

					groups = responsedata.getListo();
					// The group header shows only when the list has entries. An empty or null list
					// hides it.
					if (groups != null && groups.size() > 0) {
						tv_group.setVisibility(View.VISIBLE);
						groupAdapter = new GroupAdapter(getApplicationContext(),groups,3);
						lv_group.setAdapter(groupAdapter);
						lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								isGroupMember(groups.get(position).getGroup_id(), userid, position,groups.get(position).getGroup_pic());
							}
						});
					} else {
						tv_group.setVisibility(View.GONE);
					}

					// Chaining the second request here keeps the single progress dialog up across
					// both loads, and the second request is the one that stops it.
					getspecificGroup("1", towerID, "2");
				} else {
					// A non-"1" status ends loading here, since the second request is not made.
					stopProgressDialog();
				}

			}

			@Override
			public void onFailure(String error) {
				stopProgressDialog();
				rel_no_internet.setVisibility(View.VISIBLE);
				 lin_office_info.setVisibility(View.GONE);
				tv_refresh.setOnClickListener(new View.OnClickListener() {
					
				
					@Override
                    public void onClick(View v) {
						getTowerInfo(towerID);
						
					}
				});

			}
		});

	}

	/**
	 * Inner adapter that shows each office as "floor F-room" in the shared residence row layout.
	 * It keeps a ViewHolder in each row's tag so recycled rows skip findViewById.
	 */
	public class OfficeAdapter extends BaseAdapter {
		private Context context;
		private List<Office> offices = new ArrayList<Office>();

		public OfficeAdapter(Context context, List<Office> officelist) {
			this.context = context;
			this.offices = officelist;
		}

		@Override
		public int getCount() {
			return offices.size();
		}

		@Override
		public Office getItem(int position) {
			return offices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflated without a parent, so the row's root layout parameters from XML are not
				// applied against the list.
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.residence_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.residence_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String name = getItem(position).getOffice_floor() + "F-" + getItem(position).getOffice_room_number();
			holder.name.setText(name);

			return convertView;
		}

		class ViewHolder {
			private TextView name;

		}

	}

	/**
	 * Inner, non-static adapter, so each row can read the activity's towername and label a floor
	 * as the tower name, a space, the number and "F".
	 */
	public class FloorAdapter extends BaseAdapter {
		private Context context;
		private List<Floor> floors = new ArrayList<Floor>();

		public FloorAdapter(Context context, List<Floor> list) {
			this.context = context;
			this.floors = list;
		}

		@Override
		public int getCount() {
			return floors.size();
		}

		@Override
		public Floor getItem(int position) {
			return floors.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.residence_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.residence_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String floor = getItem(position).getFloor_number();
			holder.name.setText(towername + " " + floor + "F");
			return convertView;
		}

		class ViewHolder {
			private TextView name;

		}

	}
	/**
	 * Checks membership in one of the tower's groups by collecting member ids from a fresh member
	 * list. A member opens the group chat and this screen closes. A non-member is added through
	 * addGroupmembers, which receives the member list so the new avatar can include them.
	 */
	private void isGroupMember(final String groupId, final String userid, final int position, final String group_pic) {
		DataEngine.getGroupMembers(groupId, new HttpResponseHandler() {
			@Override
            public void onSuccess(String rspString) {
				Gson gson = new Gson();
				ResultInfo resultInfo = gson.fromJson(rspString, ResultInfo.class);
				if (resultInfo.getResponse_status().equals("1")) {
					Responsedata responsedata = resultInfo.getResponse_data();
					mCurrentGroup = responsedata.getGroup();
					// A missing group shows an error toast and closes the screen. A non-"1" status
					// does nothing at all.
					if (mCurrentGroup != null && !mCurrentGroup.equals("")) {
						groupmembers = mCurrentGroup.getMembers();
						exitingMembers = new ArrayList<String>();
						for (int i = 0; i < mCurrentGroup.getMembers().size(); i++) {
							exitingMembers.add((mCurrentGroup.getMembers().get(i).getId()));
						}
						if (!exitingMembers.contains(userid)) {
							addGroupmembers(groupId, userid, groupmembers);
						} else {
							// chatType 2 opens a group chat. The chat's userId is the fetched
							// group's id, and friendurl carries the picture from the tapped row.
							Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
							intent.putExtra("chatType", 2);
							intent.putExtra("userId", mCurrentGroup.getGroup_id());
							intent.putExtra("id", groupId);
							intent.putExtra("name", mCurrentGroup.getGroup_name());
							intent.putExtra("headimgurl", CustomApplication.getInstance().getPersonalInfo().getProfile_image_url());
							intent.putExtra("usernick", CustomApplication.getInstance().getPersonalInfo().getNick_name());
							intent.putExtra("myid", CustomApplication.getInstance().getPersonalInfo().getUser_id());
							intent.putExtra("remark", "");
							intent.putExtra("friendurl", group_pic);
							startActivity(intent);
							finish();
						}

					} else {
						ShowToast("无法获取群信息");
						finish();
					}
				}

			}

			@Override
            public void onFailure(String error) {
				ShowMsg("请检查网络");
			}
		});
	}
	/**
	 * Only request code 1, the group creation started from the add button, is handled, and only
	 * when the result is RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 1:
			// A "success" result reloads the recommended groups, and any other value shows a
			// creation-failure message.
			if(data.getStringExtra("result").equals("success")){
				runOnUiThread(new Runnable() {

					public void run() {
						getspecificGroup("1", towerID, "2");
					}
				});

				
			}else{
				ShowMsg("创建失败");
			}
			break;
		}
	}
	}
	/**
	 * Adds the user to the group on the server, then rebuilds the group avatar. The progress
	 * dialog started here stays up until the handler, upload or setGroupAvater reaches a result.
	 */
	private void addGroupmembers(final String group_id, String userid, final List<GroupMember> groupmembers2) {
		startProgressDialog();
		// The id is wrapped in square brackets as a one-element list. For example, user 42 is sent
		// as "[42]".
		DataEngine.addGroupMembers(group_id, "[" + userid + "]", new HttpResponseHandler() {
			@Override
            public void onSuccess(String rspString) {
				Gson gson = new Gson();
				ResultInfo resultInfo = gson.fromJson(rspString, ResultInfo.class);
				if (resultInfo.getResponse_status().equals("1")) {
					// An entry holding only the user's profile image is appended so the composed
					// avatar includes the new member.
					groupmembers2.add(new GroupMember(CustomApplication.getInstance().getPersonalInfo().getProfile_image_url()));
					// The avatar is composed off the main thread. bitmap and groupID are assigned
					// before the message is sent, so the handler sees both when it runs.
					new Thread(new Runnable() {
						public void run() {
							bitmap = YXhelper.getinstance().CreatGroupAvater(getApplicationContext(), groupmembers2);
							groupID = group_id;
							Message message = handler.obtainMessage();
							message.what = 1;
							handler.sendMessage(message);

						}
					}).start();
				} else {
					stopProgressDialog();
					ShowMsg("进入群组失败");

				}

			}

			@Override
            public void onFailure(String error) {
				ShowToast("请检查网络");
				// A network failure still returns RESULT_OK with "1" to the caller before closing.
				setResult(RESULT_OK, new Intent().putExtra("result", "1"));
				finish();
			}
		});

	}
	// Saves the generated group avatar and uploads it
	private Handler handler = new Handler() {
		// Message 1 comes from the avatar thread. A null return from saveBitmap stops the flow
		// with an error. Otherwise the file at the fixed path under external storage is uploaded
		// for groupID.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (FileUtils.saveBitmap(bitmap, "groupAvater") == null) {
					stopProgressDialog();
					ShowMsg("网络错误，稍后再试");
					break;
				}
				uploadAvatar(groupID, Environment.getExternalStorageDirectory() + "/LL/groupAvater.JPEG");
				break;
			default:
				break;
			}

		}
	};
	/**
	 * Gson's toJson of a string returns a quoted JSON literal with its escapes, and the substring
	 * drops the two outer quotes. For example, a"b becomes a\"b. A null input becomes the text
	 * "null" through String.valueOf.
	 */
	private static String jsonEscape(String s) {
		String quoted = new Gson().toJson(String.valueOf(s));
		return quoted.substring(1, quoted.length() - 1);
	}

	/**
	 * Like isGroupMember, but for recommended groups. A member opens the chat using the tapped
	 * entry's ids, and a non-member gets a dialog offering to send a join request through the chat
	 * SDK.
	 */
	private void getgroup_members(final String groupId, final String userid, final int position, final String group_pic) {
		DataEngine.getGroupMembers(groupId, new HttpResponseHandler() {
			@Override
            public void onSuccess(String rspString) {
				// The response can arrive after the screen is closing. Returning here avoids
				// showing a dialog on a finishing activity.
				if (isFinishing()) {
					return;
				}
				Gson gson = new Gson();
				ResultInfo resultInfo = gson.fromJson(rspString, ResultInfo.class);
				if (resultInfo.getResponse_status().equals("1")) {
					Responsedata responsedata = resultInfo.getResponse_data();
					mCurrentGroup = responsedata.getGroup();
					if (mCurrentGroup != null && !mCurrentGroup.equals("")) {
						exitingMembers = new ArrayList<String>();
						for (int i = 0; i < mCurrentGroup.getMembers().size(); i++) {
							exitingMembers.add((mCurrentGroup.getMembers().get(i).getId()));
						}
						if (!exitingMembers.contains(userid)) {
							nickname = CustomApplication.getInstance().getPersonalInfo().getNick_name();
							headimg = CustomApplication.getInstance().getPersonalInfo().getProfile_image_url();
							userPhone = CustomApplication.getInstance().getPersonalInfo().getUser_phone();
							// The join reason is a JSON object with userid, groupid, nickname,
							// headimg, message and userPhone. It is passed as the reason argument
							// of applyJoinToGroup, read by the worker thread from the final copies
							// taken below.
							reson = "{\"userid\":\"" + jsonEscape(userid) + "\",\"groupid\":\"" + jsonEscape(groupId) + "\",\"nickname\":\"" + jsonEscape(nickname) + "\",\"headimg\":\"" + jsonEscape(headimg) + "\",\"message\":\""
									+ jsonEscape("申请加入" + mCurrentGroup.getGroup_name()) + "\",\"userPhone\":\"" + jsonEscape(userPhone) + "\"}";
							final Group joinGroup = mCurrentGroup;
							final String joinReason = reson;
							getResources().getString(R.string.Is_sending_a_request);
							getResources().getString(R.string.Request_to_join);
							// Read here and declared final so the worker thread's toasts can use
							// them.
							final String st3 = getResources().getString(R.string.send_the_request_is);
							final String st4 = getResources().getString(R.string.Join_the_group_chat);
							final String st5 = getResources().getString(R.string.Failed_to_join_the_group_chat);
							// The negative button has no listener, so "return" only closes the
							// dialog.
							new AlertDialog.Builder(OfficeTowerInfoActivity.this).setMessage("您不是" + mCurrentGroup.getGroup_name() + "的成员").setTitle("申请入群").setPositiveButton("申请加入", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// applyJoinToGroup blocks on the network, so it runs on a new
									// thread, and each outcome is shown back on the UI thread.
									new Thread(new Runnable() {
										public void run() {
											try {
												EMGroupManager.getInstance().applyJoinToGroup(joinGroup.getGroup_id(), joinReason);
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														// Which success text is shown depends only on the
														// fetched group's allow-invites flag.
														if (joinGroup.isAllow_invites()) {
															Toast.makeText(OfficeTowerInfoActivity.this, st3, Toast.LENGTH_SHORT).show();
														} else {
															Toast.makeText(OfficeTowerInfoActivity.this, st4, Toast.LENGTH_SHORT).show();
														}
													}
												});

											} catch (final EaseMobException e) {
												e.printStackTrace();
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														// The failure toast appends the SDK exception's
														// message to the failure text.
														Toast.makeText(OfficeTowerInfoActivity.this, st5 + e.getMessage(), Toast.LENGTH_SHORT).show();
													}
												});
											}
										}
									}).start();
								}
							}).setNegativeButton("返回", null).create().show();
						} else {
							// For members, the chat's userId is the tapped entry's chat-server
							// group id and id is its group id, taken from groupList at the clicked
							// position.
							Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
							intent.putExtra("chatType", 2);
							intent.putExtra("userId", groupList.get(position).getGroup_hxid());
							intent.putExtra("id", groupList.get(position).getGroupid());
							intent.putExtra("name", groupList.get(position).getGroup_name());
							intent.putExtra("headimgurl", CustomApplication.getInstance().getPersonalInfo().getProfile_image_url());
							intent.putExtra("usernick", CustomApplication.getInstance().getPersonalInfo().getNick_name());
							intent.putExtra("myid", CustomApplication.getInstance().getPersonalInfo().getUser_id());
							intent.putExtra("remark", "");
							intent.putExtra("friendurl", group_pic);
							startActivity(intent);
							finish();
						}
					} else {
						ShowToast("无法获取群信息");
						finish();
					}
				}

			}

			@Override
            public void onFailure(String error) {
				ShowMsg("请检查网络");
			}
		});
	}
	/**
	 * Uploads the saved avatar file. Status "1" passes the returned file URL to setGroupAvater.
	 * Any other status or a transport failure stops the dialog and shows an error.
	 */
	private void uploadAvatar(final String group_id,String imagePath) {
		DataEngine.UploadCommittee(getApplicationContext(), imagePath,new TextHttpResponseHandler() {
			@Override
            public void onFailure(int statusCode, Header[] header, String response, Throwable throwable) {
				stopProgressDialog();
				ShowMsg("网络错误，稍后再试");
			}

			@Override
            public void onSuccess(int statusCode, Header[] header, String response) {
				Gson gson = new Gson();
				UploadFileModel _model = gson.fromJson(response.toString(),UploadFileModel.class);
				if (_model.getResponse_status().equals("1")){
					String fileName= _model.getResponse_data().getFile_url();
					setGroupAvater(group_id,fileName);
				
				} else {
					stopProgressDialog();
					ShowMsg("进入群组失败");
				}
			}
		});
	}
	/**
	 * Stores the uploaded avatar URL on the group, then opens the group chat. It takes the group
	 * name and id from mCurrentGroup, uses groupID from the handler step, and passes the new
	 * avatar URL as friendurl.
	 */
	private void setGroupAvater(final String groupid, final String imagrurl) {
		DataEngine.setGroupAvater(groupid, imagrurl, new HttpResponseHandler() {
			@Override
            public void onSuccess(String rspString) {
				Gson gson = new Gson();
				ResultInfo resultInfo = gson.fromJson(rspString, ResultInfo.class);
				if (resultInfo.getResponse_status().equals("1")) {
					// The caller receives RESULT_OK with "1" before this screen closes.
					setResult(RESULT_OK, new Intent().putExtra("result", "1"));
					stopProgressDialog();
					Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
					intent.putExtra("chatType", 2);
					intent.putExtra("userId", mCurrentGroup.getGroup_id());
					intent.putExtra("id", groupID);
					intent.putExtra("name", mCurrentGroup.getGroup_name());
					intent.putExtra("headimgurl", CustomApplication.getInstance().getPersonalInfo().getProfile_image_url());
					intent.putExtra("usernick", CustomApplication.getInstance().getPersonalInfo().getNick_name());
					intent.putExtra("myid", CustomApplication.getInstance().getPersonalInfo().getUser_id());
					intent.putExtra("remark", "");
					intent.putExtra("friendurl", imagrurl);
					startActivity(intent);
					finish();

					finish();
				} else {
					stopProgressDialog();
					ShowMsg("进入群组失败");
				}

			}

			@Override
            public void onFailure(String error) {
				// A failed request also reports RESULT_OK with "1" and closes, without opening the
				// chat.
				setResult(RESULT_OK, new Intent().putExtra("result", "1"));
				stopProgressDialog();
				finish();
			}
		});
	}


}
