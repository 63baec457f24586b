/*
 * Loads the current user's blacklist from the server and lists each blocked user with avatar and
 * nick. The user id is read once in onCreate and used by both requests. A tap asks for
 * confirmation. A confirmed removal calls the server, and when the reply's status is "1" the whole
 * list is fetched again through load instead of being edited in place. Network failures only show
 * a toast.
 */
package com.easemob.chatuidemo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.meltevo.base.utils.ImageLoaderUtils;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.BlackInfo;
import com.meltevo.cm.bean.Friend;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单: the users the current user blocked; a tap offers to take one off the list.
 */
public class BlacklistActivity extends ActivityFrameIOS {
	private ListView listView;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		AppendMainBody(listView);
		SetTopTitle("黑名单");
		SetTopBackHint("返回");
		// Taken from the signed-in profile; sent with the list request and with each removal.
		userId = CustomApplication.getInstance().getPersonalInfo().getUser_id();
		load();
	}

	private void load() {
		DataEngine.getBlackList(userId, new HttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				BlackInfo info = new Gson().fromJson(content, BlackInfo.class);
				final List<Friend> members = new ArrayList<Friend>();
				// A missing level in the reply (parsed object, data or users) or a status other
				// than "1" leaves members empty. That shows the empty-list toast and sets an empty
				// adapter.
				if (info != null && "1".equals(info.getResponse_status()) && info.getResponse_data() != null
						&& info.getResponse_data().getUsers() != null) {
					members.addAll(info.getResponse_data().getUsers());
				}
				if (members.isEmpty()) {
					ShowToast("黑名单为空");
				}
				// A new adapter and click listener are set on each load, so the listener's members
				// list is always the one behind the visible rows.
				listView.setAdapter(new MemberAdapter(BlacklistActivity.this, members));
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// position indexes the same members list the adapter was built from.
						final Friend member = members.get(position);
						new AlertDialog.Builder(BlacklistActivity.this).setMessage("将" + member.getNick_name() + "移出黑名单？")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Uses the id captured when the dialog was built.
										remove(member.getUser_id());
									}
								}).setNegativeButton("取消", null).show();
					}
				});
			}

			@Override
			public void onFailure(String content) {
				ShowToast("请检查网络");
			}
		});
	}

	private void remove(String friendId) {
		DataEngine.removeUser(userId, friendId, new HttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				ResultInfo info = new Gson().fromJson(content, ResultInfo.class);
				if (info != null && "1".equals(info.getResponse_status())) {
					ShowToast("已移出黑名单");
					// Reloads from the server, so the user leaves the list only after the server
					// confirms the removal.
					load();
				} else {
					ShowToast("移出失败");
				}
			}

			@Override
			public void onFailure(String content) {
				ShowToast("请检查网络");
			}
		});
	}

	private static class MemberAdapter extends ArrayAdapter<Friend> {
		MemberAdapter(Context context, List<Friend> members) {
			// Resource 0 is never inflated because getView below builds every row itself from
			// item_avatar_row.
			super(context, 0, members);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_avatar_row, parent, false);
			}
			Friend member = getItem(position);
			ImageLoaderUtils.display((ImageView) convertView.findViewById(R.id.iv_head), member.getProfile_image_url());
			((TextView) convertView.findViewById(R.id.tv_name)).setText(member.getNick_name());
			return convertView;
		}
	}
}
