/*
 * Shows the current user's contacts as a list sorted by initial letter, with a sidebar index, as
 * the screen where a user picks where to forward a message. The message id arrives as the intent
 * extra forward_msg_id and is passed on unchanged when the user opens the group or friend picker,
 * after which this screen finishes. The contact fetch is asynchronous. onCreate binds an adapter
 * over an empty list first, a successful response replaces it with a sorted one, and a failure
 * shows a retry link that repeats the fetch.
 */
package com.easemob.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.easemob.easeui.widget.EaseSidebar;
import com.google.gson.Gson;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.adapter.SortAdapter;
import com.meltevo.cm.aty.AllFriendsActivity;
import com.meltevo.cm.aty.GroupsActivity;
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

public class PickContactNoCheckboxActivity extends ActivityFrameIOS {

    // 定义请求码常量
    private static final int CODE_FORWARD_GROUP = 0x01;
    private static final int CODE_FORWARD_FRIEND = 0x02;

    private CharacterParser characterParser;
    protected SortAdapter contactAdapter;
    private ListView listView;
    private EaseSidebar sidebar;
    private RelativeLayout rel_no_internet;
    private TextView tv_refresh;
    private PinyinComparator pinyinComparator;

    /**
     * Backing list for the adapter. A successful fetch replaces it with the server's list rather
     * than filling it in place, which is why a new adapter has to be built afterwards.
     */
    private List<Friend> friends;

    /**
     * Id of the message being forwarded, read from the launching intent and handed as-is to the
     * next picker; it is null when the extra is absent.
     */
    public String forward_msg_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The body is added to the base frame's main container, which exists only after
        // super.onCreate has set the frame layout.
        AppendMainBody(R.layout.em_activity_pick_contact_no_checkbox);
        SetTopTitle("发送打到");
        SetTopBackHint("返回");
        forward_msg_id = getIntent().getStringExtra("forward_msg_id");
        characterParser = CharacterParser.getInstance();
        
        pinyinComparator = new PinyinComparator();
        listView = (ListView) findViewById(R.id.list);
        sidebar = (EaseSidebar) findViewById(R.id.sidebar);
        // Binds the letter index to the list so a touch on a letter can move the list.
        sidebar.setListView(listView);
        friends = new ArrayList<>();
        rel_no_internet = (RelativeLayout) findViewById(R.id.rel_no_internet);
        tv_refresh = (TextView) findViewById(R.id.tv_no_internet3);
        // Underlined so the retry text reads as a link.
        tv_refresh.getPaint().setUnderlineText(true);
        // The request starts before any adapter is attached; its result later replaces the adapter
        // created below.
        getContactList(CustomApplication.getInstance().getPersonalInfo().getUser_id());

        contactAdapter = new SortAdapter(getApplicationContext(), friends);
        listView.setAdapter(contactAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick(position);
            }
        });
    }

    /**
     * Hook for subclasses, given the clicked row's index in the adapter; this class ignores
     * clicks.
     */
    protected void onListItemClick(int position) {

    }

    //选择发送到群聊
    public void chosegroup(View view) {

        // Finishing after starting the picker removes this screen from the back stack, so Back
        // from the picker does not return here.
        startActivity(new Intent(getApplicationContext(), GroupsActivity.class)
                .putExtra("from", "forward")
                .putExtra("forward_msg_id", forward_msg_id));
        finish();
    }
    //选择发送给朋友
    public void choseFriend(View view) {
        startActivity(new Intent(getApplicationContext(), AllFriendsActivity.class)
                .putExtra("forward_msg_id", forward_msg_id));
        finish();
    }

    @Override
    public void back(View view) {
        finish();
    }

    //获取好友数据
    private void getContactList(String p_UserId) {
        DataEngine.FetchContactList(p_UserId, new HttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                // The no-internet panel is hidden on any response, even one whose status is not
                // "1".
                rel_no_internet.setVisibility(View.GONE);
                ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                // Only status "1" counts as success; any other status leaves the list and adapter
                // as they were.
                if (resultInfo.getResponse_status().equals("1")) {
                    Responsedata responsedata = resultInfo.getResponse_data();
                    friends = responsedata.getUsers();
                    for (int i = 0; i < friends.size(); i++) {
                        String pinyin;
                        // A remark that is neither null nor empty takes priority over the nickname
                        // for sorting.
                        if (friends.get(i).getRemark() != null && !friends.get(i).getRemark().equals("")) {
                            pinyin = characterParser.getSelling(friends.get(i).getRemark());
                        } else {
                            pinyin = characterParser.getSelling(friends.get(i).getNick_name());
                        }
                        // For example, pinyin "zhang" gives "Z". Empty pinyin gives "#", and a
                        // first character outside A–Z after upper-casing, such as a digit, is also
                        // filed under "#".
                        String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
                        if (sortString.matches("[A-Z]")) {
                            friends.get(i).setInitialLetter(sortString.toUpperCase());
                        } else {
                            friends.get(i).setInitialLetter("#");
                        }
                    }
                    // Sorting runs after the loop, once every entry carries its initial letter.
                    Collections.sort(friends, pinyinComparator);
                    contactAdapter = new SortAdapter(getApplicationContext().getApplicationContext(), friends);
                }
                // Attaching here switches the list to the adapter built above, or re-attaches the
                // current one when the status was not "1".
                listView.setAdapter(contactAdapter);

            }

            @Override
            public void onFailure(String content) {
                // Each failure shows the panel and installs a new retry listener, replacing any
                // earlier one. The retry reads the user id from the application again.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_FORWARD_GROUP:

                    break;

                case CODE_FORWARD_FRIEND:

                    break;
            }
        }
    }


}
