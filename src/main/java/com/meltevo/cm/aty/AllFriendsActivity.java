/*
 * Lists the user's contacts grouped alphabetically with a side index bar and forwards a message to
 * the chosen contact. onCreate sets up the views, starts FetchContactList for the logged-in user
 * and sets an adapter over an empty list. The asynchronous success handler then replaces
 * `friends`, gives each entry an initial letter from the pinyin of its remark or nickname, sorts
 * the list with PinyinComparator and installs a new SortAdapter. Tapping a row asks for
 * confirmation, then closes any open ChatActivity and starts a new one carrying the contact's ids
 * and the "forward_msg_id" extra before finishing. A failed fetch shows a no-network panel whose
 * refresh text retries.
 */
package com.meltevo.cm.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.ChatActivity;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.easemob.easeui.widget.EaseSidebar;
import com.google.gson.Gson;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.adapter.SortAdapter;
import com.meltevo.cm.bean.Friend;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.utils.CharacterParser;
import com.meltevo.cm.utils.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 全部联系人
 */
public class AllFriendsActivity extends ActivityFrameIOS {
    /**
     * Read from the launching intent and passed unchanged to ChatActivity.
     */
    private String forward_msg_id;
    protected SortAdapter contactAdapter;
    private RelativeLayout rel_no_internet;
    private TextView tv_refresh;
    private EaseSidebar sidebar;
    private ListView listView;
    /**
     * Set before the dialog opens and read inside its callback.
     */
    private Friend selectUser;
    /**
     * Replaced by the server list on success. Click positions index into it, so it must stay the
     * list the current adapter shows.
     */
    private List<Friend> friends;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_all_friends);
        SetTopTitle("全部联系人");
        SetTopBackHint("返回");
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        listView = (ListView) findViewById(R.id.list);
        sidebar = (EaseSidebar) findViewById(R.id.sidebar);
        rel_no_internet = (RelativeLayout) findViewById(R.id.rel_no_internet);
        tv_refresh = (TextView) findViewById(R.id.tv_no_internet3);
        tv_refresh.getPaint().setUnderlineText(true);//下划线
        sidebar.setListView(listView);
        friends = new ArrayList<Friend>();
        // The fetch is asynchronous; its callback runs later and replaces the adapter created
        // below.
        getContactList(CustomApplication.getInstance().getPersonalInfo().getUser_id());
        contactAdapter = new SortAdapter(getApplicationContext(), friends);
        listView.setAdapter(contactAdapter);
        forward_msg_id=getIntent().getStringExtra("forward_msg_id");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick(position);
            }
        });
    }

    protected void onListItemClick(int position) {
        selectUser = friends.get(position);
        new EaseAlertDialog(AllFriendsActivity.this, null,
                getString(R.string.confirm_forward_to, friends.get(position).getNick_name()),
                null, new EaseAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                if (!confirmed || selectUser == null) {
                    return;
                }
                // Closes any open chat screen. If the static instance is null or already gone, the
                // exception is ignored and only the new chat starts.
                try {
                    ChatActivity.activityInstance.finish();
                } catch (Exception e) {
                }
                Intent intent = new Intent(AllFriendsActivity.this, ChatActivity.class);
                intent.putExtra("id", selectUser.getUser_id());
                intent.putExtra("remark", "");
                intent.putExtra("friendNick", selectUser.getNick_name());
                intent.putExtra("friendurl", selectUser.getProfile_image_url());
                intent.putExtra("friendid", selectUser.getUser_id());
                intent.putExtra("chatType", 1);
                intent.putExtra("friendphone", "");
                intent.putExtra("myid", CustomApplication.getInstance().getPersonalInfo().getUser_id());
                intent.putExtra("headimgurl", CustomApplication.getInstance().getPersonalInfo().getProfile_image_url());
                intent.putExtra("usernick", CustomApplication.getInstance().getPersonalInfo().getNick_name());
                intent.putExtra("userId", selectUser.getUser_hxid());//聊天输入框up主的环信id
                intent.putExtra("forward_msg_id", forward_msg_id);
                startActivity(intent);
                // Finishing after the start means leaving the chat does not return to this list.
                finish();
            }
        }, true).show();
    }

    @Override
    public void back(View view) {
        finish();
    }

    private void getContactList(String p_UserId) {
        DataEngine.FetchContactList(p_UserId, new HttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                rel_no_internet.setVisibility(View.GONE);
                ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                if (resultInfo.getResponse_status().equals("1")) {
                    Responsedata responsedata = resultInfo.getResponse_data();
                    friends = responsedata.getUsers();
                    for (int i = 0; i < friends.size(); i++) {//排序
                        String pinyin = "";
                        // A non-empty remark takes precedence over the nickname for sorting.
                        if (friends.get(i).getRemark() == null || friends.get(i).getRemark().equals("")) {
                            pinyin = characterParser.getSelling(friends.get(i).getNick_name());
                        } else {
                            pinyin = characterParser.getSelling(friends.get(i).getRemark());
                        }
                        // For example, "zhang" gives "Z", which matches [A-Z] and becomes the
                        // initial. Empty pinyin gives "#", and a leading digit such as "3" fails
                        // the match and also becomes "#".
                        String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
                        if (sortString.matches("[A-Z]")) {
                            friends.get(i).setInitialLetter(sortString.toUpperCase());
                        } else {
                            friends.get(i).setInitialLetter("#");
                        }
                    }// 根据a-z进行排序源数据
                    Collections.sort(friends, pinyinComparator);
                    // The new adapter wraps the new list. If the status is not "1", the existing
                    // adapter is simply set again.
                    contactAdapter = new SortAdapter(getApplicationContext().getApplicationContext(), friends);
                }
                listView.setAdapter(contactAdapter);
            }

            @Override
            public void onFailure(String content) {
                // Each failure installs a fresh retry listener. The panel is hidden again by the
                // next success.
                rel_no_internet.setVisibility(View.VISIBLE);
                tv_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getContactList(CustomApplication.getInstance().getPersonalInfo().getUser_id());
                    }
                });
            }
        });
    }
}
