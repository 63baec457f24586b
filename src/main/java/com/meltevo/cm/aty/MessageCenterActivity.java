/*
 * Lists the current user's messages from DataEngine.getFetchMessageList in a swipe-menu list whose
 * only swipe action is delete. InitData runs on create, on pull-to-refresh and when the no-network
 * text is tapped. It resets mList and fetches, and then setData chooses between the list, an
 * empty-state layout and a no-network layout. Tapping a message marks it "2" locally, writes its
 * fields as JSON into the static YunXinConfig.JIGUANG_JSON and opens MessageContentActivity, which
 * reads that field. A swipe delete sends status "3" and removes the row only after the server
 * answers "1".
 */
package com.meltevo.cm.aty;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quariNex.swipemenulistview.SwipeMenu;
import com.quariNex.swipemenulistview.SwipeMenuCreator;
import com.quariNex.swipemenulistview.SwipeMenuItem;
import com.quariNex.swipemenulistview.SwipeMenuListView;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.adapter.MessageCenterAdapter;
import com.meltevo.cm.bean.Message;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.engine.YunXinConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MessageCenterActivity extends ActivityFrameIOS {
	@ViewInject(R.id.lv_message_list)
	private SwipeMenuListView mListView;
	@ViewInject(R.id.ll_message_list)
	private LinearLayout mLinearLayout;
	@ViewInject(R.id.rel_no_internet)
	private RelativeLayout mNoInternet;
	@ViewInject(R.id.tv_no_internet3)
	private TextView mTextView;
	@ViewInject(R.id.refreshLayout)
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private List<Message.ResponseDataBean.MessagesBean> mList;
	private MessageCenterAdapter mMessageCenterAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.activity_message_center);
		SetTopTitle("消息中心");
		// Must run after AppendMainBody so the annotated fields find their views, and before
		// setList uses mListView.
		ViewUtils.inject(this);
		setList();
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				InitData();
			}
		});
		mTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InitData();
			}
		});
		InitData();
	}

	private void setList() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.mipmap.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		mListView.setMenuCreator(creator);

		// step 2. listener item click event
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

				// The position is the row's index in mList.
				deleteMessage(position);

				return false;
			}
		});

		mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {

			}

			@Override
			public void onSwipeEnd(int position) {

			}
		});

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return false;
			}
		});

	}

	private int dp2px(int dp) {
		// Multiplies by the display density and truncates; for example, 90 dp at density 1.5 gives
		// 135 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	private void InitData() {
		startProgressDialog();
		// Reset before the request so that a response without messages shows the empty state
		// instead of the previous list.
		mList = new ArrayList<>();
		DataEngine.getFetchMessageList(CustomApplication.getInstance().getPersonalInfo().getUser_id(), new HttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Message resultInfo = new Gson().fromJson(content, Message.class);
				if (resultInfo.getResponse_data() != null && resultInfo.getResponse_data().getMessages() != null) {
					mList = resultInfo.getResponse_data().getMessages();
				}
				// Runs even when no messages were parsed; mList is then empty and setData shows
				// the empty layout.
				setData();
			}

			@Override
			public void onFailure(String content) {
				stopProgressDialog();
				// Hides both the list and the empty layout so that only the no-network view
				// remains.
				mSwipeRefreshLayout.setVisibility(View.GONE);
				mLinearLayout.setVisibility(View.GONE);
				mNoInternet.setVisibility(View.VISIBLE);
			}
		});
	}

	private void setData() {
		mNoInternet.setVisibility(View.GONE);
		if (mList.size() > 0) {
			mLinearLayout.setVisibility(View.GONE);
			mSwipeRefreshLayout.setVisibility(View.VISIBLE);
			// A fresh adapter is built on every load.
			mMessageCenterAdapter = new MessageCenterAdapter(this, mList);
			mListView.setAdapter(mMessageCenterAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Marks the message as "2" locally so the row updates at once;
					// MessageContentActivity sends the same state to the server.
					mList.get(position).setMessage_state("2");
					mMessageCenterAdapter.notifyDataSetChanged();
                    Map<String, Object> map = new HashMap<>();
                    map.put("object_id", mList.get(position).getObject_id());
                    map.put("object_name", mList.get(position).getObject_name());
                    map.put("nick_name", mList.get(position).getNick_name());
                    map.put("user_phone", mList.get(position).getUser_phone());
                    map.put("message_id", mList.get(position).getMessage_id());
                    JSONObject json = new JSONObject(map);
                    // Concatenating with "" stores the JSON text. The detail screen reads it from
                    // this static field, not from intent extras.
                    YunXinConfig.JIGUANG_JSON = json + "";

                    OpenActivity(MessageContentActivity.class);

				}
			});
		} else {
			mLinearLayout.setVisibility(View.VISIBLE);
			mSwipeRefreshLayout.setVisibility(View.GONE);
		}
		// Stops the pull-to-refresh spinner and the progress dialog in both branches.
		mSwipeRefreshLayout.setRefreshing(false);
		stopProgressDialog();
	}


	private void deleteMessage(int ind) {
		// The item is captured by reference, so the removal hits the swiped message even if
		// positions shift before the response arrives.
		final Message.ResponseDataBean.MessagesBean item = mList.get(ind);
		DataEngine.changeMessageStatus(item.getMessage_id(), "3", new HttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Message resultInfo = new Gson().fromJson(content, Message.class);
				if (resultInfo.getResponse_status().equals("1")) {
					mList.remove(item);
					mMessageCenterAdapter.notifyDataSetChanged();

				} else {
					ShowMsg("网络错误");
				}
			}

			@Override
			public void onFailure(String content) {
				ShowMsg("连接超时");
			}
		});
	}
}
