/*
 * Shows a chat group's details and settings screen. It loads the group and its members from the
 * server through DataEngine, fills the title, announcement, own nickname and a member grid, then
 * wires the settings rows according to whether the current user owns the group and whether the
 * group counts as official. Removing a member, or leaving a group that still has other members, is
 * sent to the server first. A background thread then rebuilds the group avatar from the remaining
 * members and hands it to the main-thread handler, which saves, uploads and registers it through
 * uploadAvatar and setGroupAvater. The fields bitmap, groupID and isrefresh carry that chain's
 * state, and isrefresh decides at its end whether the screen reloads or closes with a "finish"
 * result.
 */
package com.meltevo.cm.aty;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.ui.GroupPickContactsActivity;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.easemob.easeui.widget.EaseExpandGridView;
import com.easemob.easeui.widget.EaseSwitchButton;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.salton123.materialdesignlibrary.core.views.ButtonRectangle;
import com.meltevo.base.utils.PreferencesUtils;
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
 * Activity for one group; the AppendMainBody, SetTopTitle, ShowMsg, ShowToast and progress dialog
 * helpers used throughout are inherited from ActivityFrameIOS.
 */
public class GroupInfoActivity extends ActivityFrameIOS {
    private RelativeLayout rel_groupname,rel_group_announcement,rel_change_owner,rl_my_nickname;
    private EaseExpandGridView gv_members;
    private TextView total,tv_groupNickname,tv_groupAnnouncement,tv_my_nickname,tv_refresh;
    /**
     * Member list from the last successful load. UpdateGroupInfo replaces it with the group's own
     * list, and the adapter, the grid click handler and the exit and delete paths read or shrink
     * this same list object.
     */
    private List<GroupMember> members = new ArrayList<>();
    /**
     * Ids of every member whose identity is not "1". It is cleared and rebuilt on each load and is
     * the pool from which a new owner is picked when the owner leaves.
     */
    private List<String> no_owners = new ArrayList<>();
    private Group mCurrentGroup;
    private GroupMembersAdapter mAdapter;
    private EaseSwitchButton btn_block_message,btn_show_group_names,btn_isAllowInvites;
    private ButtonRectangle btn_exit_group,btn_del_group;
    private RelativeLayout rl_block_message,rl_show_group_names,rl_chat_pic,rl_im_content,rl_clear_record;
    private RelativeLayout rl_isAllowInvites,rel_no_internet;
    /**
     * mGroupId comes from the "groupId" extra and is only passed to the history search. group_id
     * comes from the "id" extra and keys the server calls and the block-message preference.
     * group_hxid is the group id reported by the server and is the one handed to the chat SDK.
     */
    private String mGroupId,mCurrentuser_id,group_id,groupname,grouppic,group_hxid,groupmark,description,grouptype,group_annoucement,groupID;
    private int member_count;
    /**
     * isofficial and isowner come from the last load and decide which rows and grid tiles are
     * active. isrefresh is set by whichever path starts the avatar chain: true after removing a
     * member, so the screen reloads, and false after leaving, so it closes.
     */
    private boolean allow_invites,isrefresh,isofficial,isowner;
    public static final int REQUEST_CODE_ADD_USER = 101;
    private LinearLayout lin_group_set;
    /**
     * bitmap, groupID and isrefresh are written on a background thread just before message 1 is
     * sent, and they are read by the handler and the upload callbacks on the main thread.
     */
    private Bitmap bitmap ;
    /**
     * A Handler built without a Looper argument binds to the thread that creates the activity,
     * which is the main thread. Message 1 from the avatar threads is therefore processed where
     * views and dialogs may be touched.
     */
    private Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // Message 1 is the only case. The generated bitmap is written to storage, and
                    // a null return from saveBitmap ends the chain early with an error message
                    // instead of uploading.
                    if (FileUtils.saveBitmap(bitmap,"groupAvater") == null) {
                        ShowMsg("网络错误，稍后再试");
                        endAvatarChain();
                        break;
                    }
                    // The upload path is assembled here rather than taken from saveBitmap's return
                    // value, so it has to name the same file that saveBitmap(bitmap,
                    // "groupAvater") writes.
                    uploadAvatar(groupID, Environment.getExternalStorageDirectory()+"/LL/"+"groupAvater.JPEG");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() is read without a null check, so the starting Intent must carry extras.
        // "groupId" and "id" are two distinct ids (see the fields).
        mGroupId = getIntent().getExtras().getString("groupId");
        group_id = getIntent().getExtras().getString("id");
        AppendMainBody(R.layout.activity_group_info);
        // InitView must run after AppendMainBody has inflated the layout and before
        // UpdateGroupInfo, whose callbacks use the views it looks up.
        InitView();
        UpdateGroupInfo();
    }

    private void InitView() {
        rel_groupname = (RelativeLayout) findViewById(R.id.rel_modify_name);
        rel_group_announcement = (RelativeLayout) findViewById(R.id.rel_modify_Announcement);
        rel_change_owner = (RelativeLayout) findViewById(R.id.rel_change_owner);
        gv_members = (EaseExpandGridView) findViewById(R.id.gv_members1);
        total = (TextView) findViewById(R.id.total);
        tv_groupNickname = (TextView) findViewById(R.id.tv_groupNickname);
        tv_groupAnnouncement = (TextView) findViewById(R.id.tv_groupAnnouncement);
        tv_my_nickname = (TextView) findViewById(R.id.tv_my_nickname);
        rl_block_message = (RelativeLayout) findViewById(R.id.rl_block_message);
        rl_my_nickname = (RelativeLayout) findViewById(R.id.rl_my_nickname);
        rl_show_group_names = (RelativeLayout) findViewById(R.id.rl_show_group_names);
        rl_chat_pic = (RelativeLayout) findViewById(R.id.rl_chat_pic);
        rl_im_content = (RelativeLayout) findViewById(R.id.rl_im_content);
        rl_clear_record = (RelativeLayout) findViewById(R.id.rl_clear_record);
        rl_isAllowInvites = (RelativeLayout) findViewById(R.id.rl_isAllowInvites);
        btn_block_message = (EaseSwitchButton) findViewById(R.id.btn_block_message);
        btn_show_group_names = (EaseSwitchButton) findViewById(R.id.btn_show_group_names);
        btn_isAllowInvites = (EaseSwitchButton) findViewById(R.id.btn_isAllowInvites);
        btn_exit_group = (ButtonRectangle) findViewById(R.id.btn_exit_group);
        btn_del_group = (ButtonRectangle) findViewById(R.id.btn_del_group);
        rel_no_internet = (RelativeLayout) findViewById(R.id.rel_no_internet);
        tv_refresh = (TextView) findViewById(R.id.tv_no_internet3);
        // Underlines the retry text. Its click listener is attached only when a load fails.
        tv_refresh.getPaint().setUnderlineText(true);
        lin_group_set = (LinearLayout) findViewById(R.id.lin_group_set);

    }

    /**
     * Loads the group from the server and rebuilds everything that depends on it. It runs at
     * start, on retry, after a failed owner exit and on each refresh, and each successful run
     * replaces the adapter and reattaches the listeners.
     */
    private void UpdateGroupInfo() {
        startProgressDialog();
        DataEngine.getGroupMembers(group_id,new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                // Any successful HTTP reply first swaps the no-network panel back to the settings
                // layout, even if the status field then reports an error.
                lin_group_set.setVisibility(View.VISIBLE);
                rel_no_internet.setVisibility(View.GONE);
                ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                Responsedata responsedata;
                // Only response_status "1" counts as success. Any other value closes the dialog
                // and shows an error but leaves the activity open.
                if(resultInfo.getResponse_status().equals("1")){
                    responsedata = resultInfo.getResponse_data();
                    mCurrentGroup = responsedata.getGroup();
                    if(mCurrentGroup == null){
                        stopProgressDialog();
                        ShowMsg("无法获取群信息");
                        finish();
                        return;
                    }
                    // The current user's id comes from the application's personal info. It is
                    // compared with each member id to find the user's own entry and to decide
                    // ownership.
                    mCurrentuser_id = CustomApplication.getInstance().getPersonalInfo().getUser_id();
                    group_hxid = mCurrentGroup.getGroup_id();
                    grouptype = mCurrentGroup.getGroup_type();
                    groupmark = mCurrentGroup.getGroup_mark();
                    grouppic = mCurrentGroup.getGroup_pic();
                    // && binds tighter than ||, so this is three alternatives: type "0" with mark
                    // "1" or "2", or type "1" with mark "1". For example, type "0" with mark "2"
                    // is official, while type "1" with mark "2" is not.
                    if(grouptype.equals("0")&&groupmark.equals("1")||
                            grouptype.equals("0")&&groupmark.equals("2")||
                            grouptype.equals("1")&&groupmark.equals("1")){
                        isofficial = true;
                    }else{
                        isofficial = false;
                    }
                    if(mCurrentGroup == null || mCurrentGroup.equals("")){
                        ShowMsg("无法获取群信息");
                        finish();
                    }else{
                        members = mCurrentGroup.getMembers();
                        no_owners.clear();
                        // One pass fills three things: the user's own display name (the remark
                        // when non-empty, else the nickname), isowner from the member with
                        // identity "1", and no_owners from everyone else. If no member has
                        // identity "1", isowner keeps its value from the previous load.
                        for(int i=0;i<members.size();i++){
                            if(members.get(i).getId().equals(mCurrentuser_id)){
                                if(members.get(i).getRemark()!=null&&!members.get(i).getRemark().equals("")){
                                    tv_my_nickname.setText(members.get(i).getRemark());
                                }else{
                                    tv_my_nickname.setText(members.get(i).getNickname());
                                }
                            }
                            if(members.get(i).getIdentity().equals("1")){
                                isowner = members.get(i).getId().equals(mCurrentuser_id);
                            }else{
                                no_owners.add(members.get(i).getId());
                            }
                        }
                        groupname = mCurrentGroup.getGroup_name();
                        if(groupname !=null && !groupname.equals("")){
                            SetTopTitle(groupname);
                            tv_groupNickname.setText(groupname);
                        }
                        description = mCurrentGroup.getDescription();
                        if(description!=null && !description.equals("")){
                        }
                        group_annoucement = description;
                        if(group_annoucement != null && !group_annoucement.equals("")){
                            tv_groupAnnouncement.setText(group_annoucement);
                        }
                        allow_invites = mCurrentGroup.isAllow_invites();
                        member_count =  mCurrentGroup.getMember_count();
                        // The heading uses the server's member_count rather than the size of the
                        // member list.
                        total.setText("全部群成员("+member_count+")");
                        // A new adapter is made on every load. It reads the members field
                        // directly, so it sees the list assigned above.
                        mAdapter = new GroupMembersAdapter();
                        gv_members.setAdapter(mAdapter);
                        gv_members.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                // Outside delete mode, a tap opens the member's profile. For other
                                // members the phone and a "group" type are passed as well, while
                                // the user's own entry gets only the id.
                                if(!mAdapter.isInDelMode()){
                                    Intent intent = new Intent(getApplicationContext(),PersonalProfileActivity.class);
                                    if(members.get(position).getId().equals(mCurrentuser_id)){
                                        intent.putExtra("userId",mCurrentuser_id);
                                    }else{
                                        intent.putExtra("userId",members.get(position).getId());
                                        intent.putExtra("phone",members.get(position).getUserPhone());
                                        intent.putExtra("type","group");
                                    }
                                    startActivity(intent);
                                }else {
                                    final String nickname = members.get(position).getNickname();
                                    if (members.get(position).getId().equals(mCurrentuser_id)) {
                                        ShowMsg("不能删除自己");
                                    } else {
                                        final String memberID = members.get(position).getId();
                                        new LLdialog(GroupInfoActivity.this, "否", "删除", "确定要删除[" + nickname + "]吗？", new LLdialog.OnLLdialogListener() {
                                            @Override
                                            public void result(boolean result) {
                                                if (result) {
                                                    deletemembers(group_id, memberID,members);
                                                }
                                            }
                                        }).show();
                                    }
                                }
                            }
                        });
                        stopProgressDialog();
                        // exitGroup only wires the exit button here, and nothing is sent until the
                        // user confirms. The owner flag and the no_owners list from this load are
                        // captured in that listener.
                        exitGroup(isowner,mCurrentGroup.getId(),CustomApplication.getInstance().getPersonalInfo().getUser_id(),no_owners,members);
                        // clickevent runs after isowner and isofficial are final for this load,
                        // since its branches depend on them.
                        clickevent();
                    }
                }else{
                    stopProgressDialog();
                    ShowMsg("无法获取群信息");
                }
            }
            @Override
            public void onFailure(String content) {
                // On network failure the settings layout is hidden, and the retry text re-runs the
                // whole load.
                stopProgressDialog();
                lin_group_set.setVisibility(View.GONE);
                rel_no_internet.setVisibility(View.VISIBLE);
                tv_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UpdateGroupInfo();
                    }
                });
            }
        });

    }

    /**
     * Opens the chat-history search for this group's chat id. Its reply arrives as request code 5,
     * which passes the chosen position up to this screen's caller and closes this screen.
     */
    public void find_history(View view){
        Intent intent = new Intent(getApplicationContext(),FoundHistoryConActivity.class);
        intent.putExtra("friendhxid",mGroupId);
        intent.putExtra("friendname",groupname);
        intent.putExtra("friendimg",grouppic);
        startActivityForResult(intent,5);
    }

    private void clickevent() {
        // The block state is stored locally per group_id and defaults to false. The switch is set
        // from it on each load rather than being read back from the SDK.
        boolean isswitch = PreferencesUtils.getBoolean(getApplicationContext(),group_id,false);
        if(isswitch){
            btn_block_message.openSwitch();
        }else{
            btn_block_message.closeSwitch();
        }

        rl_block_message.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The switch and stored flag change at once. The SDK call runs on a separate
                // thread, and if it fails the switch and flag are set back.
                if(btn_block_message.isSwitchOpen()){
                    ShowMsg("解除屏蔽群");
                    btn_block_message.closeSwitch();
                    PreferencesUtils.putBoolean(getApplicationContext(),group_id,false);
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                // 调用sdk的解除群组屏蔽方法
                                EMGroupManager.getInstance().unblockGroupMessage(group_hxid);
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                                // The catch block runs on the worker thread, so the rollback of
                                // the switch view is posted with runOnUiThread.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        btn_block_message.openSwitch();
                                        PreferencesUtils.putBoolean(getApplicationContext(),group_id,true);
                                    }
                                });
                            }
                        }
                    }).start();
                } else{
                    ShowMsg("屏蔽群");
                    btn_block_message.openSwitch();
                    PreferencesUtils.putBoolean(getApplicationContext(),group_id,true);
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                // 调用sdk的群组屏蔽方法
                                EMGroupManager.getInstance().blockGroupMessage(group_hxid);
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        btn_block_message.closeSwitch();
                                        PreferencesUtils.putBoolean(getApplicationContext(),group_id,false);
                                    }
                                });
                            }
                        }
                    }).start();
                }
            }
        });
        // 清空聊天记录
        rl_clear_record.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(GroupInfoActivity.this).setMessage("确定要清空聊天记录吗？")
                        .setTitle("清空聊天记录")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Uses group_hxid, the chat SDK's id, rather than the server id
                                // group_id.
                                EMChatManager.getInstance().clearConversation(group_hxid);
                            }
                        })
                        .setNegativeButton("否", null)
                        .create()
                        .show();

            }
        });

        // Owners edit the group through ModifyActivity, whose "from" extra selects the name or the
        // announcement; both reply as request code 2. Official groups keep their name and hide the
        // owner-transfer row, even for the owner.
        if(isowner){
            if(!isofficial){
                rel_groupname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(),ModifyActivity.class);
                        intent.putExtra("from","name");
                        intent.putExtra("groupID",group_id);
                        intent.putExtra("groupname",groupname);
                        intent.putExtra("groupdis",description);
                        intent.putExtra("grouphxID",group_hxid);
                        startActivityForResult(intent,2);
                    }
                });
            }else{
                rel_groupname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowMsg("官方群不能修改群名称");
                    }
                });
            }
            rel_group_announcement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(),ModifyActivity.class);
                    intent.putExtra("from","announcement");
                    intent.putExtra("groupID",group_id);
                    intent.putExtra("groupname",groupname);
                    intent.putExtra("groupdis",description);
                    intent.putExtra("grouphxID",group_hxid);
                    startActivityForResult(intent, 2);
                }
            });
            if(!isofficial){
                rel_change_owner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The member list opened in "change_owner" mode replies as request code 3
                        // with a "changeResult" extra.
                        startActivityForResult(new Intent(getApplicationContext(),AllMembersActivity.class)
                                .putExtra("groupID",group_id).putExtra("from","change_owner"),3);
                    }
                });
            }else{
                rel_change_owner.setVisibility(View.GONE);
            }
        }else{
            // Non-owners get a read-only announcement. The row label becomes a prompt, and a tap
            // shows the description in a dialog, with a placeholder when the description is empty.
            rel_change_owner.setVisibility(View.GONE);
            tv_groupAnnouncement.setText("查看公告");
            rel_group_announcement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View layout = getLayoutInflater().inflate(R.layout.dialog,null);
                    TextView tv_announcement = (TextView) layout.findViewById(R.id.tv_announcement);
                    if(description==null||description.equals("")){
                        tv_announcement.setText("暂无群公告");
                    }else{
                        tv_announcement.setText(description);
                    }
                    new AlertDialog.Builder(v.getContext())
                            .setTitle("群公告")
                            .setIcon(R.mipmap.group_icon)
                            .setView(layout)
                            .setPositiveButton("关闭",null)
                            .show();
                }
            });

        }

    }
    /**
     * Shows the exit button, hides the delete button and attaches the confirm-then-leave flow. An
     * owner with nobody else in the group deletes the group. An owner with other members hands
     * ownership to one of them at random and then rebuilds the avatar. A non-owner goes through
     * the three-argument exitGroup. isrefresh is set false on the avatar paths, so a completed
     * chain closes the screen.
     */
    private void exitGroup(final boolean isowner, final String groupid, final String userid, final List<String> no_Owners, final List<GroupMember> members) {
        btn_exit_group.setVisibility(View.VISIBLE);
        btn_del_group.setVisibility(View.GONE);
        btn_exit_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LLdialog(GroupInfoActivity.this, "取消", "确定", "确定要退出[" + mCurrentGroup.getGroup_name() + "]？", new LLdialog.OnLLdialogListener() {
                    @Override
                    public void result(boolean result) {
                        if (result) {
                            final String s = "[" + mCurrentuser_id + "]";
                            startProgressDialog();
                            // The user is dropped from the local list before any request, so the
                            // avatar built afterwards shows only the remaining members. In the
                            // owner paths, a failed request restores the list through
                            // UpdateGroupInfo.
                            for(int i = 0; i<members.size();i++){
                                if(members.get(i).getId().equals(userid)){
                                    members.remove(i);
                                }
                            }
                            if(isowner){
                                final int size = no_Owners.size();
                                if(size==0){
                                    // No one else is left, so the whole group is deleted. Success
                                    // closes the screen with result "finish" without building a
                                    // new avatar.
                                    DataEngine.deleteGroup(group_id,new HttpResponseHandler(){

                                        @Override
                                        public void onSuccess(String content) {
                                            Log.e("---退群----",content);
                                            ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                                            if(resultInfo.getResponse_status().equals("1")){
                                                ShowToast("退群成功");
                                                setResult(RESULT_OK,new Intent().putExtra("result","finish"));
                                                finish();
                                            }else{
                                                ShowMsg("退群失败");
                                                stopProgressDialog();
                                                UpdateGroupInfo();
                                            }
                                        }

                                        @Override
                                        public void onFailure(String content) {
                                            ShowMsg("网络错误");
                                            stopProgressDialog();
                                            UpdateGroupInfo();
                                        }
                                    });
                                }else{
                                    // Picks a uniform random index in [0, size). With size 3,
                                    // Math.random()*3 is below 3, and the cast truncates it to 0,
                                    // 1 or 2. The list read is the no_owners field, which is the
                                    // same list passed in as no_Owners.
                                    String newOwnerid = no_owners.get((int) (Math.random() * size));
                                    DataEngine.changeGroupOwner_Out(group_id,newOwnerid,new HttpResponseHandler(){
                                        @Override
                                        public void onSuccess(String content) {
                                            ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                                            if (resultInfo.getResponse_status().equals("1")) {
                                                // The avatar is drawn off the main thread and handed
                                                // back through message 1. The progress dialog stays
                                                // up until the chain ends.
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        bitmap = YXhelper.getinstance().CreatGroupAvater(getApplicationContext(),members);
                                                        groupID = groupid;
                                                        isrefresh = false;
                                                        Message message = handler.obtainMessage();
                                                        message.what = 1;
                                                        handler.sendMessage(message);
                                                    }
                                                }).start();
                                            }else {
                                                ShowMsg("退群失败");
                                                stopProgressDialog();
                                                UpdateGroupInfo();
                                            }
                                        }
                                        @Override
                                        public void onFailure(String content) {
                                            ShowMsg("网络错误");
                                            stopProgressDialog();
                                            UpdateGroupInfo();
                                        }
                                    });
                                }
                            }else{
                                // A non-owner leaves by deleting only their own membership.
                                exitGroup(group_id, userid, members);
                            }
                        }
                    }
                }).show();

            }
        });

    }
    /**
     * Removes the current user through the same member-deletion request that deletemembers uses,
     * with the id wrapped in square brackets (user 42 becomes "[42]"). On success the avatar chain
     * runs with isrefresh false, so the screen closes. On failure the dialog closes and the screen
     * stays open.
     */
    private void exitGroup(final String groupid2, final String mCurrentuserId,final List<GroupMember> members) {
        final String memberid = "["+mCurrentuserId+"]";
        Log.e("----退出群组---",members.toString() + "--" + memberid + "--" + groupid2);
        DataEngine.deleteMembers(groupid2, memberid,new HttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                Log.e("-------",content+"--"+mCurrentuserId+"--"+groupid2);
                ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                // On a "1" status the user's entry is removed from the list again; the caller has
                // already dropped it, so this finds nothing in that case. The avatar is then
                // rebuilt in the background.
                if(resultInfo.getResponse_status().equals("1")){
                    for(int i = 0;i<members.size();i++){
                        if(members.get(i).getId().equals(mCurrentuserId)){
                            members.remove(i);
                        }
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            bitmap = YXhelper.getinstance().CreatGroupAvater(getApplicationContext(), members);
                            groupID = groupid2;
                            isrefresh = false;
                            Message message = handler.obtainMessage();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }).start();
                }else{
                    stopProgressDialog();
                    ShowMsg("删除失败");
                }
            }

            @Override
            public void onFailure(String content) {
                stopProgressDialog();
                ShowMsg("删除失败");
            }
        });
    }
    /**
     * Opens the full member list in "getmember" mode; no result is read back.
     */
    public void allMembers(View view) {
        startActivity(new Intent(getApplicationContext(),AllMembersActivity.class).
                putExtra("groupID",group_id).putExtra("from","getmember"));
    }
    /**
     * Opens the remark editor for the user's own nickname in this group. A "successful" reply, as
     * request code 4, reloads the screen.
     */
    public void changeRemark(View view) {
        Intent intent = new Intent(getApplicationContext(),ChangeRemarkActivity.class);
        intent.putExtra("groupid",group_id);
        intent.putExtra("from","group");
        intent.putExtra("userid",mCurrentuser_id);
        startActivityForResult(intent,4);
    }
    /**
     * Removes one member on the server, then drops that id from the given list and rebuilds the
     * avatar from what is left. isrefresh is set true, so once the avatar is set the screen
     * reloads instead of closing.
     */
    private void deletemembers(final String groupid, final String member_id,final List<GroupMember> members) {
        // The progress dialog opened here is closed when the request fails, or else at the end
        // of the avatar chain.
        startProgressDialog();
        String memberid = "["+member_id+"]";
        DataEngine.deleteMembers(groupid, memberid,new HttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                if(resultInfo.getResponse_status().equals("1")){
                    // The list passed here is the members field from the last load, which is the
                    // same list the adapter reads.
                    for(int i=0;i<members.size();i++){
                        if(members.get(i).getId().equals(member_id)){
                            members.remove(i);
                        }
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            bitmap = YXhelper.getinstance().CreatGroupAvater(getApplicationContext(), members);
                            groupID = groupid;
                            isrefresh = true;
                            Message message = handler.obtainMessage();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }).start();
                }else{
                    stopProgressDialog();
                    ShowMsg("删除失败");
                }
            }

            @Override
            public void onFailure(String content) {
                stopProgressDialog();
                ShowMsg("删除失败");
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled. Each child screen reports through a string extra,
        // and only the value "successful" triggers a reload. The codes are 1 for the contact
        // picker, 2 for ModifyActivity, 3 for the owner change, 4 for the remark editor and 5 for
        // the history search.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String resultdata =  data.getStringExtra("data");
                    Log.e("-----返回的结果------",resultdata);
                    if(resultdata.equals("successful")){
                        refresh();
                    }
                    break;
                case 2:
                    if(data.getStringExtra("data").equals("successful")){
                        refresh();
                    }
                    break;
                case 3:
                    // The owner-change screen replies in the "changeResult" extra instead of
                    // "data".
                    if(data.getStringExtra("changeResult").equals("successful")){
                        refresh();
                    }
                    break;
                case 4:
                    if(data.getStringExtra("data").equals("successful")){
                        refresh();
                    }
                    break;
                case 5:
                    // Passes the selected history position, which defaults to 0 if none was sent,
                    // on to this activity's caller, tagged "searchhistory", and then closes.
                    int position = data.getIntExtra("position",0);
                    setResult(RESULT_OK,new Intent().putExtra("position",position).putExtra("result","searchhistory"));
                    finish();
                    break;
            }
        }

    }
    /**
     * Can be called from any thread, since the work is posted to the UI thread.
     * notifyDataSetChanged redraws the current adapter at once with the current list, before the
     * new load replaces the adapter.
     */
    private void refresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UpdateGroupInfo();
                mAdapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Second step of the avatar chain: uploads the saved file, and on a "1" status passes the
     * returned file URL to setGroupAvater. A failed request ends the chain through endAvatarChain.
     */
    private void uploadAvatar(final String group_id, String imagePath) {
        DataEngine.UploadCommittee(getApplicationContext(),imagePath, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ShowMsg("网络错误，稍后再试");
                endAvatarChain();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The reply is parsed as an UploadFileModel, whose response data holds the
                // uploaded file's URL.
                UploadFileModel _model = new Gson().fromJson(responseString.toString(),UploadFileModel.class);
                // A status other than "1" skips setGroupAvater and ends the chain as isrefresh
                // directs.
                if(_model.getResponse_status().equals("1")){
                    String fileName = _model.getResponse_data().getFile_url();
                    Log.e("---群头像上传----", fileName);
                    setGroupAvater(group_id,fileName);
                }else{
                    endAvatarChain();
                }
            }
           });

    }
    /**
     * Common end of the avatar chain. It closes the progress dialog, then reloads when isrefresh
     * is true (a member was removed), or returns RESULT_OK with result "finish" and closes when
     * isrefresh is false (the user left).
     */
    private void endAvatarChain() {
        stopProgressDialog();
        if(isrefresh){
            refresh();
        }else{
            setResult(RESULT_OK, new Intent().putExtra("result", "finish"));
            GroupInfoActivity.this.finish();
        }
    }
    /**
     * Last step of the avatar chain: registers the uploaded URL as the group's avatar. Only a "1"
     * status with isrefresh true keeps the screen open. A non-"1" status or a failed request
     * closes it with result "finish", even when a member was only being removed.
     */
    private void setGroupAvater(final String groupid, final String imagrurl) {

        DataEngine.setGroupAvater(groupid,imagrurl,new HttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                Log.e("---设置群头像-------",content);
                ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                if(resultInfo.getResponse_status().equals("1")){
                    if(isrefresh){
                        refresh();
                        stopProgressDialog();
                    }else{
                        stopProgressDialog();
                        setResult(RESULT_OK, new Intent().putExtra("result", "finish"));
                        GroupInfoActivity.this.finish();
                    }
                }else {
                    stopProgressDialog();
                    setResult(RESULT_OK, new Intent().putExtra("result", "finish"));
                    GroupInfoActivity.this.finish();
                }
            }

            @Override
            public void onFailure(String content) {
                stopProgressDialog();
                setResult(RESULT_OK, new Intent().putExtra("result", "finish"));
                GroupInfoActivity.this.finish();
            }
        });

    }

    /**
     * Grid adapter over the members field. For ordinary groups it adds two tiles after the
     * members: a delete-mode toggle at getCount()-2 and an invite button at getCount()-1. For
     * example, 5 members give a count of 7, with members at 0 to 4, the delete tile at 5 and the
     * invite tile at 6.
     */
    class GroupMembersAdapter extends BaseAdapter {
        /**
         * Delete mode changes what a tap on a member does in the grid listener. It is toggled only
         * by the owner's delete tile and is lost when a reload creates a new adapter.
         */
        private boolean isInDelMode;
        public boolean isInDelMode() {
            return isInDelMode;
        }
        public void setIsInDelMode(boolean isInDelMode) {
            this.isInDelMode = isInDelMode;
        }
        @Override
        public int getCount() {
            // Official groups show only members. getItem is valid only below members.size(), and
            // the two extra positions are drawn by getView without a member.
            return  isofficial? members.size():(members.size()+2);
        }

        @Override
        public GroupMember getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, final ViewGroup viewGroup) {
            ViewHolder holder;
            // Inflates the cell once and caches its four views in a ViewHolder stored as the tag;
            // recycled cells reuse it.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_group_member_info,null);
                holder.iv_headIcon = (ImageView) convertView.findViewById(R.id.iv_headIcon);
                holder.iv_add_del = (ImageView) convertView.findViewById(R.id.iv_add_del);
                holder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if(!isofficial) { // 普通群
                if (position == getCount() - 1) {//最后一个显示加人按钮
                    // The invite tile. When members may not invite, only the owner gets the
                    // contact picker and others get a no-permission message. When invites are
                    // allowed, anyone gets the picker. The picker replies as request code 1.
                    if (!allow_invites) {
                        if (isowner) {//群主
                            holder.iv_headIcon.setVisibility(View.GONE);
                            holder.tv_name.setVisibility(View.GONE);
                            holder.iv_add_del.setVisibility(View.VISIBLE);
                            holder.iv_del.setVisibility(View.GONE);
                            holder.iv_add_del.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(getApplicationContext(),GroupPickContactsActivity.class)
                                            .putExtra("groupId",group_id);
                                    startActivityForResult(intent,1);
                                }
                            });
                        } else {//不是群主
                            holder.iv_headIcon.setVisibility(View.GONE);
                            holder.tv_name.setVisibility(View.GONE);
                            holder.iv_add_del.setVisibility(View.VISIBLE);
                            holder.iv_del.setVisibility(View.GONE);
                            holder.iv_add_del.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ShowMsg("没有权限邀请成员");
                                }
                            });
                        }
                    } else {//允许成员邀请
                        holder.iv_headIcon.setVisibility(View.GONE);
                        holder.tv_name.setVisibility(View.GONE);
                        holder.iv_add_del.setVisibility(View.VISIBLE);
                        holder.iv_del.setVisibility(View.GONE);
                        holder.iv_add_del.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {//邀请成员
                                Intent intent = new Intent(getApplicationContext(),GroupPickContactsActivity.class)
                                        .putExtra("groupId",group_id);
                                startActivityForResult(intent,1);
                            }
                        });
                    }


                } else if (position == getCount() - 2) {//倒数第二个显示删减按钮
                    // The owner's delete tile flips delete mode and shows or hides the iv_del mark
                    // on every attached grid child except the last two, which are taken to be the
                    // two action tiles.
                    if (isowner) {//群主删减成员
                        holder.iv_headIcon.setVisibility(View.GONE);
                        holder.tv_name.setVisibility(View.GONE);
                        holder.iv_add_del.setVisibility(View.VISIBLE);
                        holder.iv_add_del
                                .setImageResource(R.mipmap.delete_friends2x);
                        holder.iv_del.setVisibility(View.GONE);
                        holder.iv_add_del.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setIsInDelMode(!isInDelMode());
                                if (isInDelMode()) {
                                    for (int i = 0; i < viewGroup.getChildCount() - 2; i++) {
                                        viewGroup.getChildAt(i).findViewById(
                                                R.id.iv_del).setVisibility(
                                                View.VISIBLE);
                                    }
                                } else {
                                    for (int i = 0; i < viewGroup.getChildCount() - 2; i++) {
                                        viewGroup.getChildAt(i).findViewById(
                                                R.id.iv_del).setVisibility(
                                                View.GONE);
                                    }
                                }
                            }
                        });
                    } else {//不是群主不能删除别的成员
                        holder.iv_headIcon.setVisibility(View.GONE);
                        holder.tv_name.setVisibility(View.GONE);
                        holder.iv_add_del.setVisibility(View.VISIBLE);
                        holder.iv_add_del
                                .setImageResource(R.mipmap.delete_friends2x);
                        holder.iv_del.setVisibility(View.GONE);
                        holder.iv_add_del.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShowMsg("没有权限删除成员");
                            }
                        });
                    }
                } else {//正常显示成员
                    // Only a null remark falls back to the nickname here, so an empty remark shows
                    // as a blank name, unlike the own-nickname row set during load.
                    if (members.get(position).getRemark() != null) {//有备注显示备注
                        holder.tv_name.setText(members.get(position).getRemark());
                    } else {
                        holder.tv_name.setText(members.get(position).getNickname());
                    }
                    // The avatar is loaded only when a URL is present.
                    if (members.get(position).getUserpicurl() != null) {
                        YXhelper.getinstance().setBitmap(
                                members.get(position).getUserpicurl(),
                                holder.iv_headIcon);
                    }
                    // Member cells are drawn with no delete mark and no action icon. A cell
                    // rebound while delete mode is on does not show its mark until the toggle runs
                    // again.
                    holder.iv_del.setVisibility(View.INVISIBLE);
                    holder.iv_add_del.setVisibility(View.INVISIBLE);
                }
            }else{//官方群成员
                // Official groups have no action tiles, so every position is a member and is drawn
                // the same way as ordinary members.
                if (members.get(position).getRemark() != null) {//有备注显示备注
                    holder.tv_name.setText(members.get(position).getRemark());
                } else {
                    holder.tv_name.setText(members.get(position).getNickname());
                }
                if (members.get(position).getUserpicurl() != null) {
                    YXhelper.getinstance().setBitmap(
                            members.get(position).getUserpicurl(),
                            holder.iv_headIcon);
                }
                 holder.iv_del.setVisibility(View.INVISIBLE);
                 holder.iv_add_del.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
        /**
         * Holds the cell's views so that findViewById runs only once per inflated cell.
         */
        class ViewHolder {
            ImageView iv_headIcon;
            ImageView iv_del;
            ImageView iv_add_del;
            TextView tv_name;
        }
    }
}
