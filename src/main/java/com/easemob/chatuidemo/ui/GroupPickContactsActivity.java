/*
 * Fetches the current user's contacts and shows them in a multiple-choice list. Each row is
 * labelled by the remark, or by the nick when the remark is empty. The title bar's confirm button
 * sends the ticked users to the server. friends and names are built in the same order, so one list
 * position names both a row and a Friend. A progress dialog runs during the add request and is
 * stopped on both success and failure.
 */
package com.easemob.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.bean.Friend;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请成员: tick friends and add them to the group (extra "groupId", the app's group id). Returns
 * RESULT_OK with data "successful" once they were added.
 */
public class GroupPickContactsActivity extends ActivityFrameIOS {
	private ListView listView;
	/**
	 * Starts empty, so pressing confirm before the contacts arrive finds nothing ticked and shows
	 * the choose-a-contact toast.
	 */
	private List<Friend> friends = new ArrayList<Friend>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		AppendMainBody(listView);
		SetTopTitle("邀请成员");
		SetTopBackHint("返回");
		SetTopAdditionalHint("确定");
		SetTopAdditionalListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addMembers();
			}
		});
		DataEngine.FetchContactList(CustomApplication.getInstance().getPersonalInfo().getUser_id(), new HttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				ResultInfo info = new Gson().fromJson(content, ResultInfo.class);
				List<String> names = new ArrayList<String>();
				if (info != null && "1".equals(info.getResponse_status())) {
					friends = info.getResponse_data().getUsers();
					for (Friend friend : friends) {
						// A remark "Mum" wins over a nick "Lily"; a remark of "" or null falls
						// back to the nick.
						names.add(TextUtils.isEmpty(friend.getRemark()) ? friend.getNick_name() : friend.getRemark());
					}
				}
				listView.setAdapter(new ArrayAdapter<String>(GroupPickContactsActivity.this,
						android.R.layout.simple_list_item_multiple_choice, names));
			}

			@Override
			public void onFailure(String content) {
				ShowToast("请检查网络");
			}
		});
	}

	private void addMembers() {
		List<String> ids = new ArrayList<String>();
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		// Checked positions are matched to friends by index; positions never ticked read as false.
		for (int i = 0; i < friends.size(); i++) {
			if (checked.get(i)) {
				ids.add(friends.get(i).getUser_id());
			}
		}
		if (ids.isEmpty()) {
			ShowToast("请选择联系人");
			return;
		}
		startProgressDialog();
		// ids.toString() sends the ids in the list's text form, e.g. "[12, 34]".
		DataEngine.addGroupMembers(getIntent().getStringExtra("groupId"), ids.toString(), new HttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				stopProgressDialog();
				ResultInfo info = new Gson().fromJson(content, ResultInfo.class);
				if (info != null && "1".equals(info.getResponse_status())) {
					setResult(RESULT_OK, new Intent().putExtra("data", "successful"));
					finish();
				} else {
					ShowToast("邀请失败");
				}
			}

			@Override
			public void onFailure(String content) {
				stopProgressDialog();
				ShowToast("请检查网络");
			}
		});
	}
}
