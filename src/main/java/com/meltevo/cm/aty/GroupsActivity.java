/*
 * Shows the groups the current user has joined, loaded through DataEngine.getAllGroups into a
 * GroupAdapter, and opens a group chat or forwards a message when a row is tapped. The list loads
 * in onCreate and again on each onResume. Pull-to-refresh first asks EMGroupManager to sync groups
 * from the server, then posts to handler, which stops the spinner and either reloads (0) or shows
 * a toast (1). In forward mode a tap confirms in a dialog and starts ChatActivity with the forward
 * id; otherwise getMyremark looks up the user's remark in that group before starting ChatActivity.
 */
package com.meltevo.cm.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.adapter.GroupAdapter;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.google.gson.Gson;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.Group;
import com.meltevo.cm.bean.GroupMember;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊列表
 * 
 */
public class GroupsActivity extends ActivityFrameIOS {

    public static final String TAG = "GroupsActivity";
    private GroupAdapter groupAdapter;
    private ListView groupListView;
    private EditText query;
    private ImageButton clearSearch;
    /**
     * Replaced whole on each successful load; the forward path reads the tapped group from it by
     * list position.
     */
    private List<Group> join_groups = new ArrayList<Group>();
    private  InputMethodManager inputMethodManager;
    // wait for progress bar
    private View progressBar;
    /**
     * Set together with from from the starting intent; both must be present for taps to forward
     * instead of open a chat.
     */
    private String forward_msg_id;
    private String from;
    private SwipeRefreshLayout swipeRefreshLayout;
	private RelativeLayout rel_no_internet;
	private TextView tv_refresh;

    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy, so it is null
     * whenever no instance exists.
     */
    public static GroupsActivity instance;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        AppendMainBody(R.layout.em_fragment_groups);
        SetTopTitle("群聊");
        SetTopBackHint("返回");
        instance=this;
        
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        
        groupListView = (ListView) findViewById(R.id.list);
        query = (EditText) findViewById(R.id.query);
        clearSearch = (ImageButton) findViewById(R.id.search_clear);
        
        forward_msg_id = getIntent().getStringExtra("forward_msg_id");
        from = getIntent().getStringExtra("from");
        
        rel_no_internet = (RelativeLayout) findViewById(R.id.rel_no_internet);
        tv_refresh = (TextView) findViewById(R.id.tv_no_internet3);
        // Underlines the retry text, which only gets a click listener after a failed load.
        tv_refresh.getPaint().setUnderlineText(true);
       
        // First request; onResume follows onCreate and calls refresh, so a fresh start requests
        // the list twice.
        getAllgroups();
        
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The returned group list is not read here; the sync only decides whether handler
                // reloads from DataEngine (0) or shows a toast (1). Posting through handler moves
                // the result onto the main thread, where the handler was created.
                EMGroupManager.getInstance().asyncGetGroupsFromServer(new EMValueCallBack<List<EMGroup>>() {
                    @Override
                    public void onSuccess(List<EMGroup> value) {
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        });
        
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Forward mode needs from equal to "forward" and a non-null forward_msg_id; from
                // is null-checked first so equals is never called on null.
                if(from!=null&&from.equals("forward")!= false && forward_msg_id != null){
                    // Kept in a field so the dialog callback can still reach the chosen group
                    // after onItemClick has returned.
                    selectgroup=join_groups.get(position);
                    new EaseAlertDialog(parent.getContext(), null, getString(R.string.confirm_forward_to, selectgroup.getGroup_name()),
                            null, new EaseAlertDialog.AlertDialogUser() {
                                
                                @Override
                                public void onResult(boolean confirmed, Bundle bundle) {
                                    if(confirmed){
                                        // 创建转发对象
                                        if(selectgroup!=null){
                                        	// Closes any open ChatActivity before starting a new
                                        	// one; any exception, such as a null activityInstance,
                                        	// is swallowed so forwarding still goes on.
                                        	try {
											    ChatActivity.activityInstance.finish();
										    	}
											catch(Exception e){
											}
                                        	Intent intent = new Intent(GroupsActivity.this, ChatActivity.class);
                                        	// Same extras getMyremark builds, except the remark is
                                        	// empty, the group picture comes from the list item
                                        	// and forward_msg_id is added.
                                        	intent.putExtra("chatType", 2);
                                        	intent.putExtra("userId", selectgroup.getGroup_id());//groupId
                                        	intent.putExtra("id", selectgroup.getId());//id
                                            intent.putExtra("name", selectgroup.getGroup_name());//show the conversation name
                                            intent.putExtra("headimgurl", CustomApplication.getInstance().getPersonalInfo().getProfile_image_url());
                                            intent.putExtra("usernick", CustomApplication.getInstance().getPersonalInfo().getNick_name());
                                            intent.putExtra("myid", CustomApplication.getInstance().getPersonalInfo().getUser_id());
                                            intent.putExtra("remark", "");
                                            intent.putExtra("friendurl",  selectgroup.getGroup_pic());
                                            intent.putExtra("forward_msg_id", forward_msg_id);
                                            startActivity(intent);
                                            // Finishing here means leaving the new chat does not
                                            // land back on this list.
                                            finish();
                                        }
                                    }
                                }
                            }, true).show();
                    }else{
                    	// Reads the group from the adapter, so after filtering the position maps
                    	// to the row actually shown.
                    	getMyremark(groupAdapter.getItem(position).getId(),groupAdapter.getItem(position).getGroup_pic());
                    }
            }
        });
        groupListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides the keyboard when the list is touched unless the window's soft input mode
				// is hidden; returning false lets the list still scroll and take clicks.
				if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			        if (getCurrentFocus() != null)
			            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
			                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			    }
			
				return false;
			}
		});
        query.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter exists only after the first successful load, so typing before then
                // does not filter.
                if (groupAdapter != null) {
                    groupAdapter.getFilter().filter(s);
                }
                // The clear button is visible only while the query has text.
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
                // Clearing fires onTextChanged with empty text, which resets the filter and hides
                // this button.
                query.getText().clear();
            }
        });

        groupListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			        if (getCurrentFocus() != null)
			            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
			                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			    }
			
				return false;
			}
		});
    }

    
    //新接口
    
    private void getAllgroups(){
    	// Requests the groups of the current user; on success the no-network banner is hidden and
    	// the JSON is parsed into ResultInfo. Only status "1" installs a new adapter, so any other
    	// status keeps the old list.
    	DataEngine.getAllGroups(CustomApplication.getInstance().getPersonalInfo().getUser_id(),new HttpResponseHandler(){
    		
			public void onSuccess(String content) {
				rel_no_internet.setVisibility(View.GONE);
				ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
	        	if (resultInfo.getResponse_status().equals("1")) {
	        		Responsedata responsedata = resultInfo.getResponse_data();
	        		join_groups=responsedata.getJoined_groups();
	        		// A new adapter is built each time, so an active search filter is not carried
	        		// over to the reloaded list.
	        		groupAdapter = new GroupAdapter(getApplicationContext(), join_groups,1);
	            	groupListView.setAdapter(groupAdapter);
	        	}
			};
			
			@Override
	    	public void onFailure(String content) {
				rel_no_internet.setVisibility(View.VISIBLE);
				// Shows the banner and makes the retry text call this method again; a later
				// success hides the banner.
				tv_refresh.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getAllgroups();
					}
				});
	    	}
    	});
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list every time the screen returns to the foreground.
        refresh();
    }
    private void refresh(){
        getAllgroups();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance=null;
    }
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The spinner is stopped for every message, whatever the outcome.
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
            case 0:
                refresh();
                break;
            case 1:
                Toast.makeText(GroupsActivity.this, R.string.Failed_to_get_group_chat_information, Toast.LENGTH_LONG).show();
                break;
            default:
                break;
            }
        }
    };
    private Group selectgroup;

    public void back(View view) {
        finish();
    }
    
    /**
     * These three fields are filled by getMyremark's success callback and hold the last group it
     * fetched.
     */
    private Group mCurrentGroup;
    private List<GroupMember> members;
    private String mCurrentuser_id;
    /**
     * Fetches the group with its members by id, finds the member whose id equals the current
     * user's id and opens ChatActivity with that member's remark, then finishes. group_pic is
     * passed through from the list row as the chat image.
     */
    public void getMyremark(final String groupid,final String group_pic){
    	DataEngine.getGroupMembers(groupid,new HttpResponseHandler(){
    		
			public void onSuccess(String content) {
				ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);//解析JSON
	        	if (resultInfo.getResponse_status().equals("1")) {
	        		Responsedata responsedata = resultInfo.getResponse_data();
	        		mCurrentGroup=responsedata.getGroup();
	        		mCurrentuser_id=CustomApplication.getInstance().getPersonalInfo().getUser_id();
	        		// A missing group shows a message and closes this screen instead of opening a
	        		// chat.
	        		if(mCurrentGroup==null||mCurrentGroup.equals("")){
						ShowMsg("无法获取群信息");
						finish();
					}
	        		else{
	            		members=mCurrentGroup.getMembers();
	            		// Only a member matching the current user id opens the chat; if none
	            		// matches, the tap does nothing.
	            		for(int i=0;i<members.size();i++){
	            			if(members.get(i).getId().equals(mCurrentuser_id)){
	            				Intent intent = new Intent(GroupsActivity.this, ChatActivity.class);
	            				intent.putExtra("chatType", 2);
	            				// userId carries the chat group id and id carries the app's own
	            				// group id used to fetch members.
	            				intent.putExtra("userId", mCurrentGroup.getGroup_id());//groupId 环信
	            				intent.putExtra("id", groupid);//id
	            				intent.putExtra("name", mCurrentGroup.getGroup_name());//conversation name
	            				intent.putExtra("headimgurl", CustomApplication.getInstance().getPersonalInfo().getProfile_image_url());
	            				intent.putExtra("usernick", CustomApplication.getInstance().getPersonalInfo().getNick_name());
	            				intent.putExtra("myid", mCurrentuser_id);
	            				intent.putExtra("remark", members.get(i).getRemark());
	            				intent.putExtra("friendurl", group_pic);
	            				startActivity(intent);
	            				finish();
	            			}
	            		}
					}
	        	}
			};
			
			@Override
	    	public void onFailure(String content) {
				// On failure only a message is shown and the list stays open.
				ShowMsg("获取群备注失败");
	    	}
    	});
    }
}
