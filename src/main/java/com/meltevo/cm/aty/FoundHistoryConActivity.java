/*
 * Searches the text messages of one chat conversation for a substring and returns the chosen
 * message's index to the caller. onCreate loads every message of the conversation named by the
 * "friendhxid" extra. Each edit of the query runs filterData, which rebuilds the result list and
 * its adapter. Tapping a result sets RESULT_OK with "position", the message's index in the full
 * conversation list, and finishes the activity.
 */
package com.meltevo.cm.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.Group;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 查找聊天记录
 *
 */
public class FoundHistoryConActivity extends ActivityFrameIOS {

	public static final String TAG = "GroupsActivity";
	private String forward_msg_id;
	private ListView lv_result;
	private List<EMMessage> messageList;
	private HistoryAdapter historyadapter;
	private ImageButton clearSearch;
	private EditText query;
	/**
	 * Set to the latest created instance in onCreate and cleared in onDestroy.
	 */
	public static FoundHistoryConActivity instance;
	private EMConversation conversation;
	private TextView tv_noresutl;
	private SwipeRefreshLayout swipeRefreshLayout;
	private Group selectgroup;
	private InputMethodManager inputMethodManager;
	private String friendhxid;
	private String friendname;
	private String from;
	private String friendimg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.activity_found_history);
		SetTopTitle("查找聊天信息");
		SetTopBackHint("返回");
		instance = this;
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		lv_result = (ListView) findViewById(R.id.result_list);
		query = (EditText) findViewById(R.id.query);
		clearSearch = (ImageButton) findViewById(R.id.search_clear);
		tv_noresutl = (TextView) findViewById(R.id.tv_noresult);

		friendhxid = getIntent().getStringExtra("friendhxid");
		friendname = getIntent().getStringExtra("friendname");
		friendimg = getIntent().getStringExtra("friendimg");
		// The messages are loaded once here, and every later search runs over this list.
		conversation = EMChatManager.getInstance().getConversation(friendhxid);
		// 获取此会话的所有消息
		messageList = conversation.getAllMessages();
		Log.e("------聊天信息的siz-------",messageList.size()+"");

		query.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterData(s.toString());
				// The clear button shows only while there is query text.
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					clearSearch.setVisibility(View.INVISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		clearSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged, and filterData("") makes the no-result
				// hint visible; the next line hides it again, so an empty box shows no hint.
				query.getText().clear();
				tv_noresutl.setVisibility(View.GONE);
			}
		});
		lv_result.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the list hides the keyboard unless the window's soft-input mode is
				// already hidden. Returning false lets the list still scroll and take item clicks.
				if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus() != null)
					inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	/**
	 * Only TXT messages are checked, and the match is a case-sensitive contains. For messages ["hi
	 * there", an image, "hi"] and the query "hi", the results are (0, "hi there") and (2, "hi"),
	 * keeping each message's index in messageList.
	 */
	private void filterData(String filterStr) {
		final List<HistoryMessage> filterDateList = new ArrayList<HistoryMessage>();
		// An empty query yields no results, so the hint shows.
		if (filterStr.equals("") || filterStr == null) {
			filterDateList.clear();
		} else {

			for (int i = 0; i < messageList.size(); i++) {
				if (messageList.get(i).getType() == EMMessage.Type.TXT) {
					TextMessageBody txtBody = (TextMessageBody) messageList.get(i).getBody();
					String content = txtBody.getMessage();
					Log.e("=====",content);
					if (content.contains(filterStr.toString())) {
						filterDateList.add(new HistoryMessage(i, content));
					}
				}
			}
		}
		if(filterDateList.size()==0){
			tv_noresutl.setVisibility(View.VISIBLE);
		}else{
			tv_noresutl.setVisibility(View.GONE);
		}
		// A new adapter and click listener are set on each keystroke, so the clicks always read
		// the current filterDateList.
		historyadapter = new HistoryAdapter(getApplicationContext(), filterDateList);
		lv_result.setAdapter(historyadapter);
		lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The returned value is the index in the whole conversation, non-text messages
				// included, not the row position in the results.
				setResult(Activity.RESULT_OK, new Intent().putExtra("position", filterDateList.get(position).getId()));
				finish();
			}
		});
	}

	/**
	 * Every row shows the same friend name and avatar from the intent extras; only the message
	 * text differs.
	 */
	private class HistoryAdapter extends BaseAdapter {

		private List<HistoryMessage> messages = new ArrayList<HistoryMessage>();
		private Context context;

		public HistoryAdapter(Context context, List<HistoryMessage> messages) {
			this.messages = messages;
			this.context = context;
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public HistoryMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse their ViewHolder so the view lookups run only when a row is
			// first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.imageView = (ImageView) convertView.findViewById(R.id.his_img);
				holder.message = (TextView) convertView.findViewById(R.id.message);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final HistoryMessage historyMessage = getItem(position);

			holder.name.setText(friendname);
			// A non-empty avatar URL is loaded through xUtils x.image(); otherwise the default
			// image is set. The default is set explicitly so a recycled row drops its old picture.
			if(friendimg != null && !friendimg.equals("")){
				x.image().bind(holder.imageView,friendimg);
			}else{
				holder.imageView.setImageResource(R.mipmap.default_image2);
			}
			holder.message.setText(historyMessage.getMessage());

			return convertView;
		}

		class ViewHolder {
			TextView name;
			ImageView imageView;
			TextView message;
		}
	}

}
