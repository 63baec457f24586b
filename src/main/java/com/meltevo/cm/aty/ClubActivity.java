/*
 * Lists the clubs (chat groups) of the signed-in user and opens a group chat when one is tapped.
 * onCreate reads the user's group status from the application's personal info. A null status does
 * nothing, "1" shows a toast, and any other value is posted as group_mark on a new thread. A
 * successful reply is parsed with Gson into ResultInfo. Status "1" replaces clubs and binds a new
 * ClubAdapter and click handler, and status "0" shows a failure message. A tapped row's group
 * fields and the user's own profile fields are passed to ChatActivity.
 */
package com.meltevo.cm.aty;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.quariNex.meltevo.artclient.adapter.ClubAdapter;
import com.quariNex.meltevo.artclient.bean.ClubModel;
import com.quariNex.meltevo.artclient.bean.Responsedata;
import com.quariNex.meltevo.artclient.bean.ResultInfo;
import com.quariNex.meltevo.artclient.net.NetConnection;
import com.easemob.chat.EMGroup;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;

import java.util.ArrayList;
import java.util.List;

public class ClubActivity extends ActivityFrameIOS {
	private PullToRefreshListView lv_club;
	private String group_mark;
	/**
	 * Starts empty and is replaced wholesale by each successful response, not appended to.
	 */
	private List<ClubModel> clubs = new ArrayList<ClubModel>();
	private ClubAdapter clubAdapter;
	private EMGroup group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.AppendMainBody(R.layout.club_list_activity);
		this.SetTopBackHint("联系人");
		this.SetTopTitle("俱乐部");
		lv_club = (PullToRefreshListView) findViewById(R.id.lv_club);
		group_mark = CustomApplication.getInstance().getPersonalInfo()
				.getUser_group_status();
		// When the status is null, no request is made and no message is shown, so the list stays
		// empty.
		if (group_mark != null) {
			if (group_mark.equals("1")) {
				Toast.makeText(getApplicationContext(), "您暂时不是俱乐部成员",
						Toast.LENGTH_SHORT).show();
			} else {
				getclub(group_mark);
			}
		}
	}

	/**
	 * The parameter shadows the field of the same name; the request uses the value passed in.
	 */
	private void getclub(final String group_mark) {
		Thread thread = new Thread(new Runnable() {

			public void run() {
				// The request runs on a separate thread so the network call stays off the thread
				// that ran onCreate.
				NetConnection.PostData("http://www.server.example/app/chat/allGroup",
						new NetConnection.NetConnectionListener() {

							@Override
							public void OnStart() {

							}

							@Override
							public void OnLoading(long total, long current,
									boolean isUploading) {

							}

							@Override
							public void OnSuccess(
									ResponseInfo<String> responseInfo) {
								Log.e("club=========", responseInfo.result
										.toString());
								Gson gson = new Gson();
								ResultInfo resultInfo = gson.fromJson(
										responseInfo.result.toString(),
										ResultInfo.class);
								String status = resultInfo
										.getResponse_status();
								// A status other than "1" or "0" matches neither branch, so the
								// list is left unchanged and no message appears.
								if (status.equals("1")) {
									Responsedata response_data = resultInfo
											.getResponse_data();
									// The click handler below reads this field when a row is
									// tapped, so it indexes whichever list was stored last.
									clubs = response_data.getChatGroup();
									clubAdapter = new ClubAdapter(
											getApplicationContext(), clubs);
									lv_club.setAdapter(clubAdapter);
									lv_club.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											// list positions include the pull-to-refresh header, hence position - 1
											Intent intent = new Intent(
													ClubActivity.this,
													ChatActivity.class);
											intent.putExtra("chatType", 2);
											// For example, the first club row arrives as position
											// 1 and maps to clubs index 0.
											intent.putExtra("userId", clubs
													.get(position - 1)
													.getGroup_hxgid());
											intent.putExtra("id", clubs.get(position - 1).getGroup_id());
											intent.putExtra("name",clubs.get(position - 1).getGroup_name());
											// The sender's own image, nickname and id are read
											// from personal info at tap time, not when the list
											// loaded.
											intent.putExtra("headimgurl", CustomApplication.getInstance().getPersonalInfo().getProfile_image_url());
											intent.putExtra("usernick",CustomApplication.getInstance().getPersonalInfo().getNick_name());
											intent.putExtra("myid",CustomApplication.getInstance().getPersonalInfo().getUser_id());
											intent.putExtra("remark",clubs.get(position - 1).getGroup_mark());
											startActivity(intent);
										}
									});
								} else if (status.equals("0")) {
									ShowMsg("获取俱乐部失败，请重试");
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// Any HTTP failure shows one generic network error, whatever the
								// msg argument says.
								ShowMsg("网络错误");
							}
						}, "group_mark", group_mark);
			}
		});
		// getclub starts a new thread on each call, so repeated calls send independent requests.
		thread.start();
	}

}
