/*
 * Edits one field of a chat group, either its name or its description, and saves it through the
 * app's server. onCreate reads these values from the launching Intent: the group's server id, its
 * chat id, the current name and description, and a "from" mode. It fills both fields and hides one
 * of them, and the top-bar save action calls modifyInfo. When the server returns status "1", the
 * activity renames the local chat group on a background thread, returns RESULT_OK with "data" set
 * to "successful", and finishes. Any other status only shows a toast.
 */
package com.meltevo.cm.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;

/**
 * 修改群信息
 */

public class ModifyActivity extends ActivityFrameIOS {
    private EditText ed_modify_name,ed_modify_dis;
    private String modifyname, modifydis;
    private String groupID;
    private String from;
    private String groupname,group_dis,grouphxID;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_modify);
        SetTopBackHint("返回");
        SetTopAdditionalHint("保存");
        SetTopTitle("修改群信息");
        groupID = getIntent().getStringExtra("groupID");
        grouphxID = getIntent().getStringExtra("grouphxID");
        groupname = getIntent().getStringExtra("groupname");
        group_dis = getIntent().getStringExtra("groupdis");
        from = getIntent().getStringExtra("from");
        ed_modify_name = (EditText) findViewById(R.id.modify_name);
        ed_modify_dis = (EditText) findViewById(R.id.modify_description);
        ed_modify_name.setText(groupname);
        ed_modify_dis.setText(group_dis);
        // The caller must pass a "from" extra. "name" hides the description field and
        // "announcement" hides the name field; any other value leaves both visible.
        if (from.equals("name")){
            ed_modify_dis.setEnabled(false);
            ed_modify_dis.setVisibility(View.GONE);
            findViewById(R.id.tv_announcement).setVisibility(View.GONE);
        }else if (from.equals("announcement")){
            ed_modify_name.setEnabled(false);
            ed_modify_name.setVisibility(View.GONE);
            findViewById(R.id.tv_name).setVisibility(View.GONE);
        }
        SetTopAdditionalListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyInfo();
            }
        });
    }

    private void modifyInfo() {
        // Both fields are sent whatever the mode, so the hidden one still sends the value it was
        // pre-filled with.
        DataEngine.ModifyGroupInfo(groupID,ed_modify_name.getText() + "",ed_modify_dis.getText() +"", new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                Gson gson = new Gson();
                ResultInfo resultInfo = gson.fromJson(content, ResultInfo.class);

                if (resultInfo.getResponse_status().equals("1")) {

                    ShowToast("修改成功");
                      new Thread(new Runnable() {
                        public void run() {
                            // Only the name is copied to the local chat group, even in
                            // announcement mode, where it is still the pre-filled name.
                            EMGroup group = EMGroupManager.getInstance().getGroup(grouphxID);
                            group.setGroupName(ed_modify_name.getText() + "");
                        }
                    }).start();

                    setResult(RESULT_OK,new Intent().putExtra("data","successful"));
                    finish();
                } else {
                    ShowToast("修改失败");
                }
            }
            @Override
            public void onFailure(String content) {
                ShowToast("网络错误");
            }
        });

    } }
