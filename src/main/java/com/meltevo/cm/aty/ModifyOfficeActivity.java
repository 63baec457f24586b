/*
 * Lets the user edit one office record fetched from the server, then brings the user's group
 * membership in line with the saved change. onCreate reads the office id, group id and office
 * count from the launching intent and requests the office; four picker screens report back through
 * onActivityResult, and each overwrites the shared selection fields. The top-bar action copies the
 * visible text into those fields and calls modifyoffice. The server's reply decides whether to
 * join an existing tower group (getgroup_members, addGroupmembers), create one (creatNewGroup),
 * and leave the old group (UpdateGroup, exitGroup, deleteMembers). Membership changes end by
 * building a composite avatar on a worker thread, which handler saves, uploads and applies through
 * setGroupAvater.
 */
package com.meltevo.cm.aty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.Group;
import com.meltevo.cm.bean.GroupMember;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.Result;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.engine.YXhelper;
import com.meltevo.cm.model.Office;
import com.meltevo.cm.model.UploadFileModel;
import com.meltevo.cm.utils.FileUtils;
import com.meltevo.cm.view.LLdialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ModifyOfficeActivity extends ActivityFrameIOS {

    private TextView building_name, office_address, tv_companyname, tv_companyheadquarters;
    private EditText et_office_floor, et_room_num;
    /**
     * These selection fields are written first by getOfficeInfo and then by the pickers in
     * onActivityResult, and modifyoffice reads them. The last writer wins.
     */
    private String office_tower_city, office_tower_districtL;
    private String office_floor;
    private String company_id, office_room_number;
    private String office_tower_id, company_headquarters_id;
    /**
     * Holds the offices list from the info reply. Only its first element is ever read.
     */
    private List<Office> office;
    private String officeaddress, company_headquarters_city;
    private String groupid;
    private List<GroupMember> members;
    private List<GroupMember> groupMembers;
    private String office_Num;
    private TextView tv_deletoffice;
    private String user_id;
    /**
     * Filled by UpdateGroup from the member list and handed to exitGroup. no_owners gets every
     * member id whose identity is not "1", and isowner says whether the leaving user is the member
     * marked "1".
     */
    private List<String> no_owners;
    private boolean isowner;
    private ArrayList<String> exitingMembers;
    private Group mCurrentGroup;
    private String officeid;
    private String company_name;
    private String company_headquarters;
    private String office_tower_detail_address;
    private String office_tower_name;
    private Office office_info;

    /**
     * Each of these codes is passed to startActivityForResult by one click handler and matched
     * again in the onActivityResult switch, so a code and its case must stay paired.
     */
    private static final int CODE_Request_CHOOSEOFFICE = 2; //选择楼盘
    private static final int CODE_Request_SELECTAREA = 3;//选择地址返回
    private static final int CODE_Request_COMPANY = 4; //公司
    private static final int CODE_Request_HEADERCOMPANY = 5; //总部公司

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be appended before the findViewById calls below, or those lookups
        // would have no views to find.
        AppendMainBody(R.layout.modify_office_activity);
        SetTopTitle("修改办公室");
        SetTopAdditionalHint("保存");

        building_name = (TextView) findViewById(R.id.tv_name);
        office_address = (TextView) findViewById(R.id.tv_address);
        tv_companyname = (TextView) findViewById(R.id.et_company_name);
        et_office_floor = (EditText) findViewById(R.id.et_floor);
        et_room_num = (EditText) findViewById(R.id.et_room_num);
        tv_companyheadquarters = (TextView) findViewById(R.id.et_group_name);
        tv_deletoffice = (TextView) findViewById(R.id.del_office);

        // office_Num is later compared with "1" in deleteOffice to decide whether deleting this
        // office should also take the user out of groupid.
        officeid = getIntent().getStringExtra("officeid");
        groupid = getIntent().getStringExtra("groupid");
        // user_id comes from the application's stored personal info and identifies the user in the
        // delete, modify and every group call below.
        user_id = CustomApplication.getInstance().getPersonalInfo().getUser_id();
        office_Num = getIntent().getStringExtra("officeNum");

        // The fetch is asynchronous, so the selection fields stay null until the reply arrives.
        // Until then the company row only shows a prompt, because its handler checks
        // office_tower_name.
        getOfficeInfo(officeid);

        //楼盘
        findViewById(R.id.rel_buliding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SearchResidenceActivity.class);
                intent.putExtra("from","office");
                startActivityForResult(intent, CODE_Request_CHOOSEOFFICE);
            }
        });
        //地址
        findViewById(R.id.rel_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), GetAddressActivity.class);
                // The picker is given the stored detail address rather than the displayed text,
                // which also carries city and district.
                if (office_address.getText() != null && !office_address.getText().equals("")) {
                    intent.putExtra("address", office_tower_detail_address);
                } else {
                    intent.putExtra("address", "");
                }
                intent.putExtra("from", "office");
                startActivityForResult(intent, CODE_Request_SELECTAREA);
            }
        });


        findViewById(R.id.rel_company).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tower must be chosen before a company can be searched. The tower id narrows
                // the search, and an empty string is sent when no id is known yet.
                if (office_tower_name != null) {
                    Intent intent = new Intent(getApplicationContext(), SearchCompanyActivity.class);
                    if (office_tower_id != null) {
                        intent.putExtra("office_tower_id", office_tower_id);
                    } else {
                        intent.putExtra("office_tower_id", "");
                    }
                    startActivityForResult(intent, CODE_Request_COMPANY);
                } else {
                    ShowMsg("请填写写字楼");
                }


            }
        });

        findViewById(R.id.rel_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header company reuses the tower search screen with a different "from" value.
                // Its result comes back under the keys read in the CODE_Request_HEADERCOMPANY
                // case.
                Intent intent = new Intent(ModifyOfficeActivity.this, SearchResidenceActivity.class);
                intent.putExtra("from", "headerCompany");
                startActivityForResult(intent, CODE_Request_HEADERCOMPANY);

            }
        });

        tv_deletoffice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is only sent when the dialog reports true, meaning the
                // confirm button was pressed.
                new LLdialog(ModifyOfficeActivity.this, "取消", "删除", "确定要删除该办公室吗？", new LLdialog.OnLLdialogListener() {
                    @Override
                    public void result(boolean result) {
                        if (result) {
                            deleteOffice(officeid, user_id);
                        }
                    }
                }).show();
            }
        });


        SetTopAdditionalListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the views here means edits typed into the floor and room fields override
                // the values loaded by getOfficeInfo.
                office_tower_name = "" + building_name.getText();
                company_name = tv_companyname.getText() + "";
                company_headquarters = tv_companyheadquarters.getText() + "";
                office_floor = et_office_floor.getText() + "";
                office_room_number = et_room_num.getText() + "";
                // Null ids are turned into empty strings before modifyoffice checks them. Clearing
                // the headquarters text also blanks its id and city, so an empty header name is
                // sent as "" for the name, id and city.
                if (company_headquarters_id == null || company_headquarters.equals("")) {
                    company_headquarters_id = "";
                }
                if (company_id == null) {
                    company_id = "";
                }
                if (office_tower_id == null) {
                    office_tower_id = "";
                }
                if (company_headquarters.equals("")) {
                    company_headquarters_city = "";
                }

                Log.e("-------", "company_headquarters:" + company_headquarters + "company_headquarters_id" + company_headquarters_id + "company_headquarters_city:" + company_headquarters_city);
                modifyoffice();
            }
        });
    }

    /**
     * 删除办公室（单个）
     *
     * @param officeid
     * @param user_id
     */
    private void deleteOffice(String officeid, final String user_id) {
        DataEngine.deletOffice(officeid, user_id, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                // A status of "1" means the office was deleted. When a group id was supplied and
                // this was the user's only office ("1"), UpdateGroup sends its request and the
                // activity finishes in the same call, without waiting for that reply.
                ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                if (resultInfo.getResponse_status().equals("1")) {
                    if (groupid != null && office_Num.equals("1")) {
                        UpdateGroup(groupid, user_id);
                        setResult(RESULT_OK, new Intent());
                        finish();
                    } else {
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                } else {
                    ShowToast("删除失败");
                    // Every failure path here and below returns RESULT_OK with a "result" extra of
                    // "1". The plain-success path returns an Intent without that extra.
                    setResult(RESULT_OK, new Intent().putExtra("result", "1"));
                    finish();
                }
            }

            @Override
            public void onFailure(String content) {
                ShowToast("网络错误");
                setResult(RESULT_OK, new Intent().putExtra("result", "1"));
                finish();
            }
        });
    }


    /**
     * 获取办公室信息
     *
     * @param office_id
     */
    private void getOfficeInfo(final String office_id) {
        DataEngine.getOfficeInfo(office_id, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                Log.e("---办公室详情----", content);
                ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                // Only the first returned office is used. The address line joins city, district
                // and detail with the city and district suffix characters; for example, city A,
                // district B and detail C become "A市B区C". On failure nothing is shown and the
                // fields stay null.
                if (resultInfo.getResponse_status().equals("1")) {
                    Responsedata responsedata = resultInfo.getResponse_data();
                    office = responsedata.getOffices();
                    office_info = office.get(0);
                    office_tower_name = office_info.getOffice_tower_name();
                    office_tower_city = office_info.getOffice_tower_city();
                    office_tower_districtL = office_info.getOffice_tower_district();
                    office_tower_detail_address = office_info.getOffice_tower_detail_address();
                    office_tower_id = office_info.getOffice_tower_id();
                    company_name = office_info.getCompany_name();
                    company_headquarters = office_info.getHeader_company_name();
                    office_floor = office_info.getOffice_floor();
                    company_id = office_info.getCompany_id();
                    office_room_number = office_info.getOffice_room_number();
                    company_headquarters_id = office_info.getHeader_company_id();
                    company_headquarters_city = office_info.getHeader_company_city();

                    building_name.setText(office_tower_name);
                    office_address.setText(office_tower_city + "市" + office_tower_districtL + "区" + office_tower_detail_address);
                    tv_companyname.setText(company_name);
                    tv_companyheadquarters.setText(company_headquarters);
                    et_office_floor.setText(office_floor);
                    et_room_num.setText(office_room_number);
                }
            }

            @Override
            public void onFailure(String content) {

            }
        });
    }

    private void modifyoffice() {
        // The progress dialog is shown before validation, so each check that rejects input stops
        // it before returning. The checks run in screen order and only the first missing field is
        // reported.
        startProgressDialog();
        if (office_tower_name == null || office_tower_name.equals("")) {
            ShowMsg("请选择写字楼");
            stopProgressDialog();
            return;
        }
        if (office_tower_city == null || office_tower_city.equals("")) {
            ShowMsg("请选择城市");
            stopProgressDialog();
            return;
        }
        if (office_tower_districtL == null || office_tower_districtL.equals("")) {
            ShowMsg("请选择区域");
            stopProgressDialog();
            return;
        }
        if (office_tower_detail_address == null || office_tower_detail_address.equals("")) {
            ShowMsg("请填写详细地址");
            stopProgressDialog();
            return;
        }
        if (company_name == null || company_name.equals("")) {
            ShowMsg("请填写公司名称");
            stopProgressDialog();
            return;
        }
        if (company_headquarters == null) {
            return;
        }
        if (office_floor == null || office_floor.equals("")) {
            ShowMsg("请填写楼层");
            stopProgressDialog();
            return;
        }
        if (office_room_number == null || office_room_number.equals("")) {
            ShowMsg("请填写房号");
            stopProgressDialog();
            return;
        }

        if (company_id == null || company_headquarters_id == null || office_tower_id == null) {
            Log.e("---信息不完整---", company_id + "---" + company_headquarters_id + "---" + office_tower_id);
            stopProgressDialog();
            return;
        }
        // The fourteen values are passed positionally, so their order must follow
        // DataEngine.modifyOffice's parameter list.
        DataEngine.modifyOffice(office_tower_name, office_tower_city, office_floor,
                company_name, company_headquarters, office_room_number, office_tower_detail_address, company_headquarters_id,
                company_id, office_tower_districtL, user_id, office_tower_id, officeid, company_headquarters_city, new HttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        Log.e("-----修改办公室----", content);
                        ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                        if (resultInfo.getResponse_status().equals("1")) {
                            Responsedata responsedata = resultInfo.getResponse_data();
                            Result rd = responsedata.getRd();
                            // rd describes both sides of the move: the new tower's group id and
                            // status, and the old group's id and status.
                            String newtowergroupid = rd.getNewtowergroupid();
                            String newtowergroupstatu = rd.getNewtowergroupstatu();
                            String oldgroupid = rd.getOldgroupid();
                            String oldstatu = rd.getOldstatu();


                            // New status "0" means the tower group exists, so the user is added if
                            // missing. Status "1" means the group has to be created, named and
                            // described as the tower name plus a fixed suffix.
                            if (newtowergroupstatu.equals("0")) {
                                getgroup_members(newtowergroupid, user_id);
                            } else if (newtowergroupstatu.equals("1")) {
                                creatNewGroup(user_id, "1", newtowergroupid, office_tower_name + "公开群", office_tower_name + "公开群");
                            }
                            // Old status "0" starts leaving the previous group. This can run
                            // alongside the join or create chain from the same reply, and each
                            // chain calls finish on its own.
                            if (oldstatu.equals("0")) {
                                UpdateGroup(oldgroupid, user_id);
                            }

                        } else {
                            // A non-"1" status shows the same failure toast as deleteOffice and
                            // ends the screen with the failure extra.
                            ShowToast("删除失败");
                            setResult(RESULT_OK, new Intent().putExtra("result", "1"));
                            stopProgressDialog();
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String content) {
                        ShowToast("网络错误");
                        setResult(RESULT_OK, new Intent().putExtra("result", "1"));
                        stopProgressDialog();
                        finish();
                    }
                });
    }


    /**
     * 创建特定群
     *
     * @param user_id
     * @param type_id
     * @param specific_id
     * @param group_name
     * @param group_description
     */
    private void creatNewGroup(String user_id, String type_id, final String specific_id, String group_name, String group_description) {
        // The fixed "1" type id comes from the caller, and the two trailing literal arguments are
        // passed through unchanged. A new group skips bitmap compositing: on success its avatar is
        // set straight to the current user's profile image URL.
        DataEngine.creat_specific_group(user_id, type_id, specific_id, group_name, group_description, "", "1", new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                Log.e("--创建特定群--", content);
                ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                if (resultInfo.getResponse_status().equals("1")) {
                    Responsedata responsedata = resultInfo.getResponse_data();
                    // This local groupid shadows the field of the same name and holds the id of
                    // the group just created.
                    String groupid = responsedata.getId();
                    setGroupAvater(groupid, CustomApplication.getInstance().getPersonalInfo().getProfile_image_url());
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("result", "1"));
                    finish();
                }

            }

            @Override
            public void onFailure(String content) {
                setResult(RESULT_OK, new Intent().putExtra("result", "1"));
                finish();
            }
        });
    }

    /**
     * 选择结果返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored, so the fields keep their previous values. With RESULT_OK,
        // data is expected to be non-null and to carry the keys read below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_Request_CHOOSEOFFICE:
                    //楼盘选择结果
                    office_tower_name = data.getStringExtra("officetower");
                    office_tower_city = data.getStringExtra("city");
                    office_tower_districtL = data.getStringExtra("district");
                    office_tower_detail_address = data.getStringExtra("address");
                    office_tower_id = data.getStringExtra("tower_id");
                    building_name.setText(office_tower_name);
                    // If any address part is empty, the whole address line is blanked. Here the
                    // district is joined to the detail with no district suffix; for example, city
                    // A, district B and detail C show as "A市BC", which differs from the format
                    // used in getOfficeInfo.
                    if (office_tower_city.equals("") || office_tower_districtL.equals("") || office_tower_detail_address.equals("")) {
                        office_address.setText("");
                    } else {
                        office_address.setText(office_tower_city + "市" + office_tower_districtL + office_tower_detail_address);
                    }
                    break;
                case CODE_Request_SELECTAREA:
                    //地址选择结果
                    officeaddress = data.getStringExtra("address");
                    office_tower_districtL = data.getStringExtra("district");
                    office_tower_detail_address = data.getStringExtra("district_address");
                    office_address.setText(office_tower_city + "市" + office_tower_districtL + office_tower_detail_address);
                    break;
                case CODE_Request_COMPANY:
                    // A company pick also replaces the headquarters name and id but leaves
                    // company_headquarters_city as it was.
                    company_name = data.getStringExtra("companyname");
                    company_headquarters = data.getStringExtra("headername");
                    company_id = data.getStringExtra("company_id");
                    company_headquarters_id = data.getStringExtra("header_id");
                    tv_companyheadquarters.setText(company_headquarters);
                    tv_companyname.setText(company_name);
                    break;
                case CODE_Request_HEADERCOMPANY:
                    company_headquarters = data.getStringExtra("headername");
                    // The header picker's id and city keys ("headerid", "headercity") differ from
                    // the "header_id" key returned by the company picker.
                    company_headquarters_id = data.getStringExtra("headerid");
                    company_headquarters_city = data.getStringExtra("headercity");
                    tv_companyheadquarters.setText(company_headquarters);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 获取群成员
     *
     * @param groupId
     * @param userid
     */
    private void getgroup_members(final String groupId, final String userid) {
        DataEngine.getGroupMembers(groupId, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                // Member ids are gathered so the current user's presence can be tested. A user who
                // is already a member is treated as added, and the activity finishes without
                // uploading an avatar. A non-"1" status does nothing here.
                if (resultInfo.getResponse_status().equals("1")) {
                    Responsedata responsedata = resultInfo.getResponse_data();
                    mCurrentGroup = responsedata.getGroup();
                    if (mCurrentGroup == null || mCurrentGroup.equals("")) {
                        ShowToast("无法获取群信息");
                        finish();
                        return;
                    }
                    groupMembers = mCurrentGroup.getMembers();
                    exitingMembers = new ArrayList<String>();
                    for (int i = 0; i < mCurrentGroup.getMembers().size(); i++) {
                        exitingMembers.add(mCurrentGroup.getMembers().get(i).getId());
                    }
                    if (!exitingMembers.contains(userid)) {
                        addGroupmembers(groupId, userid, groupMembers);
                    } else {
                        ShowToast("添加成功");
                        setResult(RESULT_OK, new Intent().putExtra("result", "1"));
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(String content) {
                ShowToast("网络错误");
                setResult(RESULT_OK, new Intent().putExtra("result", "1"));
                stopProgressDialog();
                finish();
            }
        });

    }

    /**
     * 加群成员
     */
    private void addGroupmembers(final String group_id, final String userid, final List<GroupMember> groupMembers2) {
        // The single user id is wrapped as a one-element bracketed list, for example "[42]", which
        // is the form the members call takes.
        DataEngine.addGroupMembers(group_id, "[" + userid + "]", new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                if (resultInfo.getResponse_status().equals("1")) {
                    // A placeholder member carrying only the user's profile image URL is appended,
                    // so the composite avatar built next already includes the joining user.
                    groupMembers2.add(new GroupMember(CustomApplication.getInstance().getPersonalInfo().getProfile_image_url()));
                    // The avatar bitmap is built off the main thread. The worker puts the bitmap
                    // and the group id into message 1, so each avatar path hands the handler its
                    // own values.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message message = handler.obtainMessage();
                            message.what = 1;
                            message.obj = YXhelper.getinstance().CreatGroupAvater(getApplicationContext(), groupMembers2);
                            message.getData().putString("groupID", group_id);
                            handler.sendMessage(message);
                        }
                    }).start();
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("result", "1"));
                    finish();
                }
            }

            @Override
            public void onFailure(String content) {
                ShowToast("请检查网络");
                setResult(RESULT_OK, new Intent().putExtra("result", "1"));
                finish();
            }
        });

    }

    /**
     * The handler is created with the activity on the main thread, so handleMessage runs there
     * after a worker posts its bitmap. Only what == 1 is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Bitmap avatar = (Bitmap) msg.obj;
                    String avatarGroupId = msg.getData().getString("groupID");
                    // For group id "88", the bitmap is saved as "groupAvater88", and uploadAvatar
                    // reads external storage plus "/LL/groupAvater88.JPEG".
                    FileUtils.saveBitmap(avatar, "groupAvater" + avatarGroupId);
                    // uploadAvatar reads the file at the external-storage path that matches the
                    // name given to saveBitmap, one file per group. The name and the path have
                    // to change together.
                    uploadAvatar(avatarGroupId, android.os.Environment.getExternalStorageDirectory() + "/LL/groupAvater" + avatarGroupId + ".JPEG");//上传头像
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 上传头像
     *
     * @param imagePath
     */
    private void uploadAvatar(final String group_id, String imagePath) {
        // 上传头像
        DataEngine.UploadCommittee(getApplicationContext(), imagePath,
                new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        ShowToast("网络错误，稍后再试");
                        setResult(RESULT_OK, new Intent().putExtra("result", "1"));
                        stopProgressDialog();
                        finish();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        UploadFileModel _model = new Gson().fromJson(
                                responseString.toString(), UploadFileModel.class);
                        if (_model.getResponse_status().equals("1")) {
                            String fileName = _model.getResponse_data().getFile_url();
                            Log.e("---群头像上传----", fileName);
                            setGroupAvater(group_id, fileName);
                        } else {
                            setResult(RESULT_OK, new Intent().putExtra("result", "1"));
                            stopProgressDialog();
                            finish();
                        }

                    }
                });
    }

    /**
     * 设置群头像
     *
     * @param groupid
     * @param imagrurl
     */
    private void setGroupAvater(String groupid, String imagrurl) {
        // Both the create path and the upload path end here, so this call finishes every avatar
        // chain.
        DataEngine.setGroupAvater(groupid, imagrurl, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                Log.e("---设置群头像-------", content);
                ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                // The activity finishes whatever the status, and on a network failure.
                if (resultInfo.getResponse_status().equals("1")) {
                    setResult(RESULT_OK, new Intent().putExtra("result", "1"));
                    stopProgressDialog();
                    finish();
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("result", "1"));
                    stopProgressDialog();
                    finish();
                }
            }

            @Override
            public void onFailure(String content) {
                setResult(RESULT_OK, new Intent().putExtra("result", "1"));
                stopProgressDialog();
                finish();
            }
        });
    }

    /**
     * 退出群：获取群成员，区分群主与普通成员
     *
     * @param group_id
     * @param userid
     */
    private void UpdateGroup(String group_id, final String userid) {
        // Fetches the group again so the leaving user's role can be worked out from fresh data. A
        // non-"1" status leaves the activity open.
        DataEngine.getGroupMembers(group_id, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                if (resultInfo.getResponse_status().equals("1")) {
                    Responsedata responsedata = resultInfo.getResponse_data();
                    mCurrentGroup = responsedata.getGroup();
                    if (mCurrentGroup == null || mCurrentGroup.equals("")) {
                        setResult(RESULT_OK, new Intent());
                        finish();
                        return;
                    }
                    members = mCurrentGroup.getMembers();
                    no_owners = new ArrayList<String>();
                    // The member whose identity is "1" decides isowner, and everyone else goes
                    // into no_owners. For example, with members A (identity "1"), B and C and user
                    // A, isowner becomes true and no_owners becomes [B, C]. If no member has
                    // identity "1", isowner keeps its earlier value, which is false on first use.
                    for (int i = 0; i < members.size(); i++) {
                        if (members.get(i).getIdentity().equals("1")) {
                            isowner = members.get(i).getId().equals(userid);
                        } else {
                            no_owners.add(members.get(i).getId());
                        }
                    }
                    exitGroup(isowner, group_id, userid, no_owners, members);
                }
            }

            @Override
            public void onFailure(String content) {
                ShowToast("网络错误");
                setResult(RESULT_OK, new Intent().putExtra("result", "1"));
                stopProgressDialog();
                finish();
            }
        });

    }

    /**
     * 判断是普通群成员还是群主
     *
     * @param isowner
     * @param groupid
     * @param userid
     * @param no_owners
     * @param members1
     */
    private void exitGroup(boolean isowner, final String groupid, String userid, final List<String> no_owners, final List<GroupMember> members1) {
        // The leaving user's entries are dropped from members1 so that any rebuilt avatar shows
        // only the people who stay.
        for (int i = 0; i < members1.size(); i++) {
            if (members1.get(i).getId().equals(userid)) {
                members1.remove(i);
            }
        }
        if (isowner) {
            int size = no_owners.size();
            // An owner with no other members deletes the group. Otherwise ownership passes to a
            // randomly chosen non-owner before the owner leaves.
            if (size == 0) {
                DataEngine.deleteGroup(groupid, new HttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                        if (resultInfo.getResponse_status().equals("1")) {
                            // An empty member list finishes the activity at once. Otherwise an
                            // avatar is built from members1 and posted for the same group id,
                            // following the same message shape as addGroupmembers.
                            if (members1.isEmpty()) {
                                setResult(RESULT_OK, new Intent().putExtra("result", "1"));
                                stopProgressDialog();
                                finish();
                                return;
                            }

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Message message = handler.obtainMessage();
                                    message.what = 1;
                                    message.obj = YXhelper.getinstance().CreatGroupAvater(getApplicationContext(), members1);
                                    message.getData().putString("groupID", groupid);
                                    handler.sendMessage(message);
                                }
                            }).start();


                        } else {
                            setResult(RESULT_OK, new Intent().putExtra("result", "1"));
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String content) {
                        ShowToast("服务器异常");
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                });
            } else {
                // Math.random() lies in [0, 1), so the index always falls within 0 to size-1. For
                // example, size 3 and 0.7 give index 2.
                String newOwnerid = no_owners.get((int) (Math.random() * size));
                DataEngine.changeGroupOwner_Out(groupid, newOwnerid, new HttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                        // Only a "1" status finishes the activity, without the "result" extra. Any
                        // other reply, and onFailure, leave the screen open.
                        if (resultInfo.getResponse_status().equals("1")) {
                            setResult(RESULT_OK, new Intent());
                            finish();
                        }

                    }

                    @Override
                    public void onFailure(String content) {
                    }
                });

            }

        } else {
            // An ordinary member simply removes themselves, and the avatar is then rebuilt from
            // the remaining members.
            deleteMembers(groupid, userid, members1);

        }

    }

    /**
     * 删除群成员
     *
     * @param group_id
     * @param mCurrentuserId
     * @param members2
     */
    private void deleteMembers(final String group_id, String mCurrentuserId, final List<GroupMember> members2) {
        // The user id goes in the same bracketed one-element list form used by addGroupmembers.
        DataEngine.deleteMembers(group_id, "[" + mCurrentuserId + "]", new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                if (resultInfo.getResponse_status().equals("1")) {

                    // A successful removal rebuilds the avatar from the members who remain and
                    // hands it to handler, which then saves, uploads and applies it. A network
                    // failure only shows a message and leaves the activity open.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message message = handler.obtainMessage();
                            message.what = 1;
                            message.obj = YXhelper.getinstance().CreatGroupAvater(getApplicationContext(), members2);
                            message.getData().putString("groupID", group_id);
                            handler.sendMessage(message);
                        }
                    }).start();
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("result", "1"));
                    finish();

                }

            }

            @Override
            public void onFailure(String content) {
                ShowMsg("网络错误");
            }
        });

    }

}
