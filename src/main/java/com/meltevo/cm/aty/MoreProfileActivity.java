/*
 * Shows extra options for one friend, who is identified by the friendid and hxid intent extras: a
 * switch that blocks the friend and a button that deletes them. The switch state is kept per
 * friend id in preferences and is read from there on opening. Turning the switch on calls the
 * server and, on success, finishes with RESULT_OK; turning it off only clears the local flag.
 * Deleting also calls the server, then removes that hx id's invite messages and finishes with
 * RESULT_OK.
 */
package com.meltevo.cm.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.easemob.easeui.widget.EaseSwitchButton;
import com.google.gson.Gson;
import com.meltevo.base.utils.PreferencesUtils;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.ModelBase2;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;

/**
 * 更多资料
 */
public class MoreProfileActivity extends ActivityFrameIOS {
    private Button btn_del_friend;
    private String userid;
    private RelativeLayout rel_jubao;
    private String hxid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_more_profile);
        SetTopTitle("更多资料");
        // userid holds the friend's id, not the current user's. It is the preferences key and the
        // target of both the block call and the delete call.
        userid = getIntent().getStringExtra("friendid");
        hxid = getIntent().getStringExtra("hxid");
        btn_add_blacklist = (EaseSwitchButton) findViewById(R.id.btn_add_blacklist);
        rel_jubao = (RelativeLayout) findViewById(R.id.rel_jubao);
        btn_del_friend = (Button) findViewById(R.id.btn_del_friend);

        btn_del_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletefriend();
            }
        });
        blacklist();
    }
    /**
     * 黑名单
     */
    EaseSwitchButton btn_add_blacklist;
    private void blacklist() {
        // The switch shows as off when no flag has been stored for this friend.
        boolean isswitch = PreferencesUtils.getBoolean(getApplicationContext(), userid, false);
        if(isswitch){
            btn_add_blacklist.openSwitch();
        }else{
            btn_add_blacklist.closeSwitch();

        }
        btn_add_blacklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the switch off only writes false locally; no server call is made.
                if (btn_add_blacklist.isSwitchOpen()){
                    btn_add_blacklist.closeSwitch();
                    PreferencesUtils.putBoolean(getApplicationContext(),userid,false);
                }else {
                    btn_add_blacklist.openSwitch();
                    // The local flag is set to true only once the server confirms the add.
                    addToblacklist();
                }
            }
        });
    }

    private void addToblacklist() {
        // Sends the current user's id together with the friend's id.
        DataEngine.addBlockMembers(CustomApplication.getInstance().getPersonalInfo().getUser_id(), userid, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                Gson gson=new Gson();
                ModelBase2 _model = gson.fromJson(content, ModelBase2.class);
                // Status 1 means success. Any other status, and any network failure, turns the
                // switch back off so that it matches the stored flag.
                if (_model.getResponse_status() == 1) {
                    PreferencesUtils.putBoolean(getApplicationContext(),userid,true);
                    ShowToast("已添加黑名单");
                    // RESULT_OK tells the caller that the friend was blocked.
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    btn_add_blacklist.closeSwitch();
                    ShowMsg("添加黑名单失败");
                }
            }

            @Override
            public void onFailure(String content) {
                btn_add_blacklist.closeSwitch();
                ShowMsg("网络异常");
            }
        });

    }

    private void deletefriend() {
        DataEngine.deleteFriend("" + CustomApplication.getInstance().getPersonalInfo().getUser_id(), userid, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                Gson gson = new Gson();
                ModelBase2 _model = gson.fromJson(content, ModelBase2.class);
                // On status 1, the caller receives RESULT_OK and the screen closes.
                if (_model.getResponse_status() == 1) {
                    //删除环信联系人的提示消息
                    InviteMessgeDao dao = new InviteMessgeDao(getApplicationContext());
                    dao.deleteMessage(hxid);

                    setResult(RESULT_OK);
                    finish();
                    ShowToast("删除成功");
                } else {
                    ShowMsg("删除失败");
                }

            }

            @Override
            public void onFailure(String content) {
                ShowMsg("网络异常");
            }
        });
    }
}
