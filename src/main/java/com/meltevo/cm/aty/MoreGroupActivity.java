/*
 * Shows a list of recommended groups taken from the intent and, when one is tapped, fetches that
 * group's members from the server to decide what happens next. If the current user's id is not
 * among the member ids, a dialog offers to send a join request through EMGroupManager on a
 * background thread, with a JSON reason built from the user's profile. Otherwise ChatActivity
 * opens for that group and this screen closes. Each tap's response overwrites mCurrentGroup,
 * existingMembers, nickname, headimg, userPhone and reson.
 */
package com.meltevo.cm.aty;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.adapter.SpecificGroupAdapter;
import com.meltevo.cm.bean.Group;
import com.meltevo.cm.bean.GroupMember;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.bean.SpecificGroup;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多群
 */

public class MoreGroupActivity extends ActivityFrameIOS {
    private ListView lv_more;
    private SpecificGroupAdapter specificGroupAdapter;
    /**
     * Filled once in onCreate from the intent array. The adapter and the click handler both index
     * into it, so list position i always refers to groupList.get(i).
     */
    private List<SpecificGroup> groupList=new ArrayList<SpecificGroup>();
    private String userid;
    /**
     * Member ids of the most recently fetched group, rebuilt from scratch on each successful
     * response.
     */
    private ArrayList<String> existingMembers;
    private Group mCurrentGroup;
    private String nickname;
    private String headimg;
    private String userPhone;
    private String reson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.more_activity);
        SetTopTitle("推荐群");
        lv_more = (ListView) findViewById(R.id.lv_more);

        // The "groups" extra is required and must be an Object[] whose elements are all
        // SpecificGroup, since each element is cast in the loop.
        Object[] cobjs = (Object[]) getIntent().getSerializableExtra("groups");
        for (int i = 0; i < cobjs.length; i++) {
            SpecificGroup cobj = (SpecificGroup) cobjs[i];
            groupList.add(cobj);
        }
        // The current user's id, which is later compared against the group's member ids.
        userid = CustomApplication.getInstance().getPersonalInfo().getUser_id();
        specificGroupAdapter = new SpecificGroupAdapter(getApplicationContext(),groupList);
        lv_more.setAdapter(specificGroupAdapter);
        lv_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is passed along so that the chat intent can read the same
                // group's hx id and name from groupList.
                getgroup_members(groupList.get(position).getGroupid(),userid,position);

            }
        });
    }
    /**
     * Returns the inside of a JSON string literal: Gson quotes and escapes the text, then the
     * first and last characters (the added quotes) are cut off. A text containing a double quote
     * comes back with a backslash before it. Because of String.valueOf, a null input becomes the
     * four letters null.
     */
    private static String jsonEscape(String s) {
        String quoted = new Gson().toJson(String.valueOf(s));
        return quoted.substring(1, quoted.length() - 1);
    }

    private void getgroup_members(final String groupId, final String userid, final int position) {
        DataEngine.getGroupMembers(groupId, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                // A response that arrives after the screen has begun finishing is dropped, so no
                // dialog or new activity is started from a closing screen.
                if (isFinishing()) {
                    return;
                }
                Log.e("====群详情=====",content);
                Gson gson=new Gson();
                ResultInfo resultInfo = gson.fromJson(content, ResultInfo.class);
                // Only a response_status of "1" is acted on.
                if (resultInfo.getResponse_status().equals("1")){
                    Responsedata responsedata = resultInfo.getResponse_data();
                    mCurrentGroup= responsedata.getGroup();
                    if (mCurrentGroup != null && !mCurrentGroup.equals("")) {
                        existingMembers = new ArrayList<String>();
                        // Collects each member's id so that membership becomes a plain contains
                        // check on userid.
                        for (int i = 0; i < mCurrentGroup.getMembers().size(); i++) {
                            existingMembers.add(mCurrentGroup.getMembers().get(i).getId());
                        }
                        if (!existingMembers.contains(userid)){
                            nickname = CustomApplication.getInstance().getPersonalInfo().getNick_name();
                            headimg = CustomApplication.getInstance().getPersonalInfo().getProfile_image_url();
                            userPhone = CustomApplication.getInstance().getPersonalInfo().getUser_phone();
                            // The join reason is JSON-shaped text with the keys userid, groupid,
                            // nickname, headimg, message and userPhone. It travels with the join
                            // request to the chat server; the worker thread reads it, and the
                            // group, from the final copies taken below.
                            reson = "{\"userid\":\"" +jsonEscape(userid)+ "\",\"groupid\":\"" +jsonEscape(groupId)+ "\",\"nickname\":\"" +jsonEscape(nickname)+ "\",\"headimg\":\""+
                                    jsonEscape(headimg)+"\",\"message\":\""+jsonEscape("申请加入"+mCurrentGroup.getGroup_name())+"\",\"userPhone\":\""+jsonEscape(userPhone)+"\"}";
                            // Final copies pin the group and the reason for the dialog and the
                            // thread. The fields themselves may be replaced by a later tap's
                            // response before the user presses the button.
                            final Group joinGroup = mCurrentGroup;
                            final String joinReason = reson;
                            Log.e("---------",reson);

                            getResources().getString(R.string.Is_sending_a_request);
                            getResources().getString(R.string.Request_to_join);
                            // The strings are read on the UI thread before the dialog is built, so
                            // the worker thread only posts text that is already prepared.
                            final String st3 = getResources().getString(R.string.send_the_request_is);
                            final String st4 = getResources().getString(R.string.Join_the_group_chat);
                            final String st5 = getResources().getString(R.string.Failed_to_join_the_group_chat);

                            new AlertDialog.Builder(MoreGroupActivity.this).setMessage("您不是" +mCurrentGroup.getGroup_name()+"的成员" ).setTitle("申请入群").setPositiveButton("申请加入", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // applyJoinToGroup runs off the UI thread, and every toast is
                                    // posted back through runOnUiThread.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                EMGroupManager.getInstance().applyJoinToGroup(joinGroup.getGroup_id(), joinReason);
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Groups whose allow_invites is true get the st3
                                                        // message, and all others get st4.
                                                        if(joinGroup.isAllow_invites()){
                                                            Toast.makeText(MoreGroupActivity.this, st3, Toast.LENGTH_SHORT).show();
                                                        }else{
                                                            Toast.makeText(MoreGroupActivity.this, st4, Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });
                                            } catch (final EaseMobException e) {
                                                e.printStackTrace();
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The failure toast shows st5 followed by the
                                                        // exception's message.
                                                        Toast.makeText(MoreGroupActivity.this, st5 + e.getMessage(), Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            }
                                        }
                                    }).start();
                                }
                            }).setNegativeButton("返回", null).create().show();

                        }else {
                            // The user is already a member, so ChatActivity opens with chatType 2
                            // and the group's hx id as userId. The other extras carry the group id
                            // and name, plus the current user's avatar, nickname and id.
                            Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                            intent.putExtra("chatType", 2);
                            intent.putExtra("userId", groupList.get(position).getGroup_hxid());
                            intent.putExtra("id",groupList.get(position).getGroupid());            //群ID
                            intent.putExtra("name",groupList.get(position).getGroup_name());             //群名称
                            intent.putExtra("headimgurl",CustomApplication.getInstance().getPersonalInfo().getProfile_image_url());                        //我的头像
                            intent.putExtra("usernick",CustomApplication.getInstance().getPersonalInfo().getNick_name());                                //我的昵称
                            intent.putExtra("myid",CustomApplication.getInstance().getPersonalInfo().getUser_id());                                      //我的id
                            intent.putExtra("remark","");      //对方备注
                            startActivity(intent);
                            // This screen closes once the chat opens, so pressing back skips past
                            // it.
                            finish();
                        }


                    } else {
                        // If no group came back, a message is shown and the screen ends.
                        ShowMsg("无法获取群信息");
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(String content) {

            }
        });

    }
}
