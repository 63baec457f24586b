/*
 * Shows one residence's contacts: its buildings, its groups, each house's owners and tenants, and
 * groups recommended for the residence. getBuilding loads the residence data, fills the lists,
 * works out the user's owner or tenant role across houses, and then calls getspecificGroup, which
 * loads the recommended groups and stops the progress dialog that getBuilding started. Tapping a
 * residence group runs isGroupMember: a non-member is added straight away, after which a new group
 * avatar is drawn on a worker thread, passed through the handler, uploaded and set, and the chat
 * opens. Tapping a recommended group runs getgroup_members instead, which offers a join
 * application to non-members. Several fields are shared along these chains: mCurrentGroup,
 * exitingMembers, bitmap and groupID.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.adapter.GroupAdapter;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.adapter.BuildingAdapter;
import com.meltevo.cm.adapter.HouseExpanableAdapter;
import com.meltevo.cm.adapter.SpecificGroupAdapter;
import com.meltevo.cm.bean.DefultData;
import com.meltevo.cm.bean.DefultResultInfo;
import com.meltevo.cm.bean.Group;
import com.meltevo.cm.bean.GroupMember;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.bean.SpecificGroup;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.engine.YXhelper;
import com.meltevo.cm.model.BuildingModel;
import com.meltevo.cm.model.HouseModel;
import com.meltevo.cm.model.UploadFileModel;
import com.meltevo.cm.model.UserModel;
import com.meltevo.cm.utils.FileUtils;
import com.meltevo.cm.view.NoScollListView;
import com.meltevo.cm.view.NoScrolllExpanableList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;

/**
 * Every network reply arrives through a DataEngine callback, and each callback parses its JSON
 * with Gson. Only a response_status of "1" counts as success.
 */
public class ResdenceInfoActivity extends ActivityFrameIOS {

    /**
     * Both values come from the starting intent's extras. residence_id keys every later request
     * for the residence.
     */
    private String residence_name, residence_id;
    private String userid;
    private TextView tv_group, tv_recommended;
    private NoScollListView lv_recommended, lv_group, lv_building;
    private TextView tv_build;
    private NoScrolllExpanableList house_lv;
    private TextView tv_refresh;
    private List<BuildingModel> buildingModels = new ArrayList<>();
    private List<Group> groups = new ArrayList<>();
    /**
     * Stays null until the first successful load, and it may be null after one as well, because it
     * takes whatever the response holds.
     */
    private List<HouseModel> houses;
    private BuildingAdapter buildingAdapter;
    private GroupAdapter groupAdapter;
    /**
     * Kept parallel to usermodels. Header i of the expandable list names the house role whose
     * members are usermodels[i].
     */
    private List<String> house_name = new ArrayList<>();
    private HouseExpanableAdapter houseExpanableAdapter;
    private List<UserModel> owner, tenant;
    private LinearLayout lin_resid_info;
    private RelativeLayout rel_no_internet;
    private String nickname, headimg, userPhone, reson;
    /**
     * The full list from the server. The adapter may hold only its first three entries, and the
     * "more" screen receives all of them.
     */
    private List<SpecificGroup> groupList;
    private SpecificGroupAdapter spGroupadapter;
    private RelativeLayout more;
    private List<List<UserModel>> usermodels = new ArrayList<>();
    private String mark = "2"; // without a house of the user here, ResidenceContacts offers owners and tenants both
    /**
     * One entry per house in houses. The values are -1 when the user is in neither list, 0 when
     * only an owner, 1 when only a tenant, and 2 when both.
     */
    private int[] remarks;
    /**
     * Scratch value for the house being examined. It is overwritten before each house is checked.
     */
    private int remark;

    /**
     * After binding the views, getBuilding starts the first load. The add icon opens group
     * creation with request code 1, and onActivityResult handles that result.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_residence_info);
        SetTopBackHint("联系人");
        residence_name = getIntent().getStringExtra("residence_name");
        residence_id = getIntent().getStringExtra("residence_id");
        userid = CustomApplication.getInstance().getPersonalInfo().getUser_id();
        tv_group = (TextView) findViewById(R.id.tv_group);
        tv_recommended = (TextView) findViewById(R.id.tv_recommended);
        lv_recommended = (NoScollListView) findViewById(R.id.lv_recommended);
        more = (RelativeLayout) findViewById(R.id.rel_more);
        SetTopTitle(residence_name);
        tv_build = (TextView) findViewById(R.id.tv_build);
        lv_group = (NoScollListView) findViewById(R.id.lv_group);
        lv_building = (NoScollListView) findViewById(R.id.lv_building);
        house_lv = (NoScrolllExpanableList) findViewById(R.id.house_el);
        lin_resid_info = (LinearLayout) findViewById(R.id.lin_resid_info);
        rel_no_internet = (RelativeLayout) findViewById(R.id.rel_no_internet);
        tv_refresh = (TextView) findViewById(R.id.tv_no_internet3);
        // Underlines the retry text. The failure handlers attach its click listener.
        tv_refresh.getPaint().setUnderlineText(true);
        // With the indicator removed and group clicks consumed later, the house headers stay
        // expanded and show no arrow.
        house_lv.setGroupIndicator(null);
        house_lv.setVerticalScrollBarEnabled(false);
        getBuilding(CustomApplication.getInstance().getPersonalInfo().getUser_id(), residence_id);
        SetTopAdditionalImage(R.mipmap.icon_add);
        SetTopAdditionImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CreatGroupActivity.class);
                intent.putExtra("type_id", "0");
                intent.putExtra("specific_id", residence_id);
                intent.putExtra("from", "0");
                // Request code 1 is the only case that onActivityResult acts on.
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * 获取特定群组
     *
     * @param userId
     * @param residence_id
     * @param group_mark
     */
    private void getspecificGroup(String userId, final String residence_id, String group_mark) {

        // Called from getBuilding's success path and again after a group is created. Both callers
        // pass "0" as the user and "3" as the group mark.
        DataEngine.getGroupListbyType(userId, residence_id, group_mark, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                rel_no_internet.setVisibility(View.GONE);
                lin_resid_info.setVisibility(View.VISIBLE);
                ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                // When the status is not "1", nothing is shown, but the progress dialog is still
                // stopped below.
                if (resultInfo.getResponse_status().equals("1")) {
                    Responsedata responsedata = resultInfo.getResponse_data();
                    groupList = responsedata.getGrouplist();
                    if (groupList != null && groupList.size() > 0) {
                        tv_recommended.setVisibility(View.VISIBLE);
                        // Lists longer than three show only the first three and reveal the "more"
                        // row. For example, five groups show indices 0 to 2, and MoreGroupActivity
                        // gets all five.
                        if (groupList.size() > 3) {
                            List<SpecificGroup> groupList_2 = new ArrayList<>();
                            for (int i = 0; i < 3; i++) {
                                groupList_2.add(groupList.get(i));
                            }
                            spGroupadapter = new SpecificGroupAdapter(getApplicationContext(), groupList_2);
                            more.setVisibility(View.VISIBLE);
                            more.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getApplicationContext(), MoreGroupActivity.class);
                                    // Java arrays are Serializable, so the Object[] from toArray
                                    // can be sent as a single extra.
                                    intent.putExtra("groups", (Serializable) groupList.toArray());
                                    startActivity(intent);
                                }
                            });
                        } else {
                            spGroupadapter = new SpecificGroupAdapter(getApplicationContext(), groupList);
                        }
                        lv_recommended.setAdapter(spGroupadapter);
                        // The position indexes the full groupList. That matches the truncated
                        // adapter because the adapter holds the first elements in the same order.
                        lv_recommended.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                getgroup_members(groupList.get(position).getGroupid(), userid, position, groupList.get(position).getGroup_pic());
                            }
                        });
                    }
                }
                // This stop also ends the dialog started by getBuilding, since getBuilding's
                // success path does not stop it itself.
                stopProgressDialog();
            }

            @Override
            public void onFailure(String content) {
                stopProgressDialog();
                lin_resid_info.setVisibility(View.GONE);
                rel_no_internet.setVisibility(View.VISIBLE);
                // Retry reloads everything through getBuilding, not just the recommended groups,
                // so the whole chain runs again.
                tv_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getBuilding(CustomApplication.getInstance().getPersonalInfo().getUser_id(), residence_id);
                    }
                });
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This acts only when the creation screen reports RESULT_OK and request code 1. Then the
        // "result" extra tells success from failure.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data.getStringExtra("result").equals("success")) {
                        ShowToast("创建成功");
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Only the recommended groups are reloaded after a group is
                                // created. The buildings and houses stay as they are.
                                getspecificGroup("0", residence_id, "3");
                            }
                        });
                    } else {
                        ShowMsg("创建失败");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取小区信息
     *
     * @param userid
     * @param resid
     */
    public void getBuilding(String userid, final String resid) {
        startProgressDialog();
        DataEngine.GetBuilding(userid, resid, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                lin_resid_info.setVisibility(View.VISIBLE);
                rel_no_internet.setVisibility(View.GONE);
                DefultResultInfo resultInfo = new Gson().fromJson(content, DefultResultInfo.class);
                if (resultInfo.getResponse_status().equals("1")) {
                    DefultData responsedata = resultInfo.getResponse_data();
                    buildingModels = responsedata.getBuilding();
                    groups = responsedata.getGroup();
                    houses = responsedata.getHouse();
                    owner = new ArrayList<UserModel>();
                    tenant = new ArrayList<UserModel>();
                    // Sized to match houses, so remarks[i] always describes houses[i]. A null
                    // house list gives an empty array.
                    remarks = new int[houses != null ? houses.size() : 0];
                    // Clearing these two lists keeps a retry or reload from appending a second
                    // copy of every header and member list.
                    house_name.clear();
                    usermodels.clear();
                    if (groups != null && groups.size() > 0) {
                        tv_group.setVisibility(View.VISIBLE);
                        groupAdapter = new GroupAdapter(getApplicationContext(),
                                groups, 2);
                        lv_group.setAdapter(groupAdapter);
                        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                // Residence groups go through the direct-add path, while
                                // recommended groups go through the application path in
                                // getgroup_members.
                                isGroupMember(groups.get(position).getGroup_id(), userid, position, groups.get(position).getGroup_pic());
                            }
                        });
                    }
                    // Each house adds up to two headers, one for owners and one for tenants, and
                    // adds only the non-empty ones. For example, building A, room 101, with two
                    // owners and one tenant gives "A-101(业主)" and "A-101(租户)", plus two member
                    // lists in usermodels.
                    if (houses != null && houses.size() > 0) {
                        for (int i = 0; i < houses.size(); i++) {
                            List<String> ownerIDS = new ArrayList<>();
                            List<String> tenantIDS = new ArrayList<>();
                            remark = -1;
                            if (houses.get(i).getOwner_house().size() != 0) {
                                house_name.add(houses.get(i).getBuilding_name() + "-" + houses.get(i).getHouse_roomnumber() + "(业主)");
                                usermodels.add(houses.get(i).getOwner_house());
                                for (int j = 0; j < houses.get(i).getOwner_house().size(); j++) {
                                    ownerIDS.add(houses.get(i).getOwner_house().get(j).getUser_id());
                                }
                                // The user's own id comes from the application's personal info,
                                // not from the userid field.
                                if (ownerIDS.contains(CustomApplication.getInstance().getPersonalInfo().getUser_id())) {
                                    remark = 0;
                                }
                            }
                            if (houses.get(i).getTenant_house().size() != 0) {
                                house_name.add(houses.get(i).getBuilding_name() + "-" + houses.get(i).getHouse_roomnumber() + "(租户)");
                                usermodels.add(houses.get(i).getTenant_house());
                                for (int j = 0; j < houses.get(i).getTenant_house().size(); j++) {
                                    tenantIDS.add(houses.get(i).getTenant_house().get(j).getUser_id());
                                }
                                // When the user is a tenant, this overrides the owner value. The
                                // check below then turns "in both lists" into 2.
                                if (tenantIDS.contains(CustomApplication.getInstance().getPersonalInfo().getUser_id())) {
                                    remark = 1;
                                }
                            }
                            if (ownerIDS.contains(CustomApplication.getInstance().getPersonalInfo().getUser_id())
                                    && tenantIDS.contains(CustomApplication.getInstance().getPersonalInfo().getUser_id())) {
                                remark = 2;
                            }
                            // remark is reset for each house. For a house where the user is in
                            // neither list, -1 is written.
                            remarks[i] = remark;
                        }
                        // The per-house roles are collapsed into one mark. If every house of the
                        // user has the same role, that role is used, e.g. remarks {1,1} gives "1".
                        // Mixed roles give "2", e.g. {0,1}.
                        Set<Integer> set = new HashSet<Integer>();
                        // Houses marked -1 are left out, so houses where the user lives no longer
                        // affect the role. For example, {-1, 0, 0} gives the set {0}, and mark
                        // becomes "0".
                        for (int i = 0; i < remarks.length; i++) {
                            if (remarks[i] != -1) {
                                set.add(remarks[i]);
                            }
                        }
                        // An empty set, meaning the user has no house here, also falls through to
                        // "2". So does a mix such as {0, 2}.
                        if (set.size() == 1) {
                            mark = set.iterator().next() + "";
                        } else {
                            mark = "2";
                        }

                    }
                    // Built even when there are no houses, so a reload replaces any earlier list
                    // with an empty one.
                    houseExpanableAdapter = new HouseExpanableAdapter(getApplicationContext(), house_lv, house_name, usermodels);
                    house_lv.setAdapter(houseExpanableAdapter);
                    // Every header is expanded once when loaded. Together with the consumed group
                    // click, the lists stay open.
                    for (int i = 0; i < house_name.size(); i++) {
                        house_lv.expandGroup(i);
                    }
                    house_lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                            // Returning true consumes the header click, so the user cannot
                            // collapse a group.
                            return true;
                        }
                    });
                    house_lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                            Intent intent = new Intent(getApplicationContext(), PersonalProfileActivity.class);
                            // groupPosition indexes usermodels directly. This is correct because
                            // each header and its member list were appended together.
                            intent.putExtra("userId", usermodels.get(groupPosition).get(childPosition).getUser_id());
                            intent.putExtra("phone", usermodels.get(groupPosition).get(childPosition).getUser_phone());
                            intent.putExtra("type", "talk");
                            startActivity(intent);
                            return false;
                        }
                    });
                    // This shows the building list only when the response has buildings.
                    if (buildingModels.size() > 0) {
                        tv_build.setVisibility(View.VISIBLE);
                        buildingAdapter = new BuildingAdapter(getApplicationContext(),
                                buildingModels);
                        lv_building.setAdapter(buildingAdapter);
                        lv_building.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                Intent intent = new Intent(getApplicationContext(), ResidenceContacts.class);
                                intent.putExtra("bulidname", buildingModels.get(position).getBuilding_name());
                                intent.putExtra("bulidid", buildingModels.get(position).getBuilding_id());
                                intent.putExtra("resid", resid);
                                // Passes the role mark worked out above, so the building screen
                                // can tell the user's relation to the residence.
                                intent.putExtra("remark", mark);
                                startActivity(intent);
                            }
                        });
                        // The list is sorted by building name using String.compareTo, which
                        // compares character codes. For example, "10" sorts before "2". Clicks
                        // read the same list, so the positions follow this sorted order.
                        Collections.sort(buildingModels, new Comparator<BuildingModel>() {
                            @Override
                            public int compare(BuildingModel lhs, BuildingModel rhs) {
                                return lhs.getBuilding_name().compareTo(rhs.getBuilding_name());
                            }
                        });
                    }
                    // Loading the recommended groups is chained here so that the two requests run
                    // one after the other, and the second one stops the shared dialog.
                    getspecificGroup("0", residence_id, "3");
                } else {
                    // No dialog is stopped on this path.
                    ShowMsg("无小区信息");
                }
            }

            @Override
            public void onFailure(String content) {
                stopProgressDialog();
                lin_resid_info.setVisibility(View.GONE);
                rel_no_internet.setVisibility(View.VISIBLE);
                tv_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getBuilding(CustomApplication.getInstance().getPersonalInfo().getUser_id(), residence_id);
                    }
                });
            }
        });
    }

    /**
     * Holds the last group fetched by either membership check. setGroupAvater later reads its id
     * and name to open the chat.
     */
    private Group mCurrentGroup;
    private List<GroupMember> groupmembers;
    /**
     * The member ids of mCurrentGroup, rebuilt on each fetch so that the membership test reflects
     * the latest server list.
     */
    private ArrayList<String> exitingMembers;


    /**
     * The position and group_pic parameters are passed on to the chat screen. A reply whose status
     * is not "1" is ignored, and no message is shown.
     */
    private void isGroupMember(final String groupId, final String userid, final int position, final String group_pic) {
        DataEngine.getGroupMembers(groupId, new HttpResponseHandler() {


            @Override
            public void onSuccess(String content) {
                Log.e("--是否群成员-----", content);
                ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                if (resultInfo.getResponse_status().equals("1")) {
                    Responsedata responsedata = resultInfo.getResponse_data();
                    mCurrentGroup = responsedata.getGroup();

                    if (mCurrentGroup != null && !mCurrentGroup.equals("")) {
                        groupmembers = mCurrentGroup.getMembers();

                        // The ids are collected first, so membership is a single contains check
                        // against the userid argument.
                        exitingMembers = new ArrayList<>();
                        for (int i = 0; i < mCurrentGroup.getMembers().size(); i++) {
                            exitingMembers.add(mCurrentGroup.getMembers().get(i).getId());
                        }
                        if (!exitingMembers.contains(userid)) {
                            // A non-member is added to the group directly. The avatar is then
                            // rebuilt and the chat opens when that chain finishes.
                            addGroupmembers(groupId, userid, groupmembers);
                        } else {
                            Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                            intent.putExtra("chatType", 2);
                            // The chat key is the group id from the server's reply, while "id" is
                            // the id that was tapped.
                            intent.putExtra("userId", mCurrentGroup.getGroup_id());
                            intent.putExtra("id", groupId);
                            intent.putExtra("name", mCurrentGroup.getGroup_name());
                            intent.putExtra("headimgurl", CustomApplication.getInstance().getPersonalInfo().getProfile_image_url());
                            intent.putExtra("usernick", CustomApplication.getInstance().getPersonalInfo().getNick_name());
                            intent.putExtra("myid", CustomApplication.getInstance().getPersonalInfo().getUser_id());
                            intent.putExtra("remark", "");
                            intent.putExtra("friendurl", group_pic);
                            startActivity(intent);
                            // This activity finishes once the chat opens, so Back does not return
                            // to this list.
                            finish();
                        }
                    } else {
                        ShowMsg("无法获取群信息");
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(String content) {
                ShowMsg("请检查网络");
            }
        });

    }

    private static String jsonEscape(String s) {
        String quoted = new Gson().toJson(String.valueOf(s));
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * 获取群详情
     *
     * @param groupId
     * @param userid
     */
    private void getgroup_members(final String groupId, final String userid, final int position, final String group_pic) {
        DataEngine.getGroupMembers(groupId, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                // The reply can arrive after this activity has begun finishing, for example after
                // a chat was opened. In that case no dialog or new screen is shown.
                if (isFinishing()) {
                    return;
                }
                Log.e("====群详情=====", content);
                ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                if (resultInfo.getResponse_status().equals("1")) {
                    Responsedata responsedata = resultInfo.getResponse_data();
                    mCurrentGroup = responsedata.getGroup();
                    if (mCurrentGroup != null && !mCurrentGroup.equals("")) {
                        exitingMembers = new ArrayList<>();
                        for (int i = 0; i < mCurrentGroup.getMembers().size(); i++) {
                            exitingMembers.add(mCurrentGroup.getMembers().get(i).getId());
                        }
                        // Only non-members see the application dialog. Members go straight to the
                        // chat in the else branch.
                        if (!exitingMembers.contains(userid)) {
                            nickname = CustomApplication.getInstance().getPersonalInfo().getNick_name();
                            headimg = CustomApplication.getInstance().getPersonalInfo().getProfile_image_url();
                            userPhone = CustomApplication.getInstance().getPersonalInfo().getUser_phone();
                            // This JSON text is the reason attached to the join application. It
                            // carries the applicant's id, group, nickname, avatar, phone and a
                            // message naming the group. The worker thread reads it, and the group,
                            // from the final copies taken below.
                            reson = "{\"userid\":\"" + jsonEscape(userid) + "\",\"groupid\":\"" + jsonEscape(groupId) + "\",\"nickname\":\"" + jsonEscape(nickname) + "\",\"headimg\":\"" + jsonEscape(headimg) + "\",\"message\":\"" + jsonEscape("申请加入" + mCurrentGroup.getGroup_name()) + "\",\"userPhone\":\"" + jsonEscape(userPhone) + "\"}";
                            Log.e("---------", reson);
                            final Group joinGroup = mCurrentGroup;
                            final String joinReason = reson;
                            getResources().getString(R.string.Is_sending_a_request);
                            getResources().getString(R.string.Request_to_join);
                            // These strings are resolved here on the UI thread so the worker's
                            // toasts can use them as final captured values.
                            final String st3 = getResources().getString(R.string.send_the_request_is);
                            final String st4 = getResources().getString(R.string.Join_the_group_chat);
                            final String st5 = getResources().getString(R.string.Failed_to_join_the_group_chat);
                            new AlertDialog.Builder(ResdenceInfoActivity.this).setMessage("您不是" + mCurrentGroup.getGroup_name() + "的成员").setTitle("申请入群").setPositiveButton("申请加入", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The join application is a blocking call, so it runs on a new
                                    // thread. Every toast is posted back through runOnUiThread.
                                    new Thread(new Runnable() {
                                        public void run() {
                                            try {
                                                EMGroupManager.getInstance().applyJoinToGroup(joinGroup.getGroup_id(), joinReason);
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        // The success toast text depends on the group's
                                                        // allow-invites flag, not on anything in the reply.
                                                        if (joinGroup.isAllow_invites()) {
                                                            Toast.makeText(ResdenceInfoActivity.this, st3, Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            Toast.makeText(ResdenceInfoActivity.this, st4, Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });
                                            } catch (final EaseMobException e) {
                                                e.printStackTrace();
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        // The failure toast adds the exception message after
                                                        // the fixed failure text.
                                                        Toast.makeText(ResdenceInfoActivity.this, st5 + e.getMessage(), Toast.LENGTH_SHORT)
                                                                .show();
                                                    }
                                                });
                                            }
                                        }
                                    }).start();
                                }
                            }).setNegativeButton("返回", null).create().show();
                        } else {
                            Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                            intent.putExtra("chatType", 2);
                            // Unlike isGroupMember, the chat here is keyed by the tapped entry in
                            // groupList, using its group_hxid, and not by the fetched group.
                            intent.putExtra("userId", groupList.get(position).getGroup_hxid());
                            intent.putExtra("id", groupList.get(position).getGroupid());
                            intent.putExtra("name", groupList.get(position).getGroup_name());
                            intent.putExtra("headimgurl", CustomApplication.getInstance().getPersonalInfo().getProfile_image_url());
                            intent.putExtra("usernick", CustomApplication.getInstance().getPersonalInfo().getNick_name());
                            intent.putExtra("myid", CustomApplication.getInstance().getPersonalInfo().getUser_id());
                            intent.putExtra("remark", "");
                            intent.putExtra("friendurl", group_pic);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        ShowMsg("无法获取群信息");
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(String content) {
                ShowMsg("请检查网络");
            }
        });

    }

    /**
     * 将成员加入该群组
     *
     * @param group_id
     * @param userid
     */
    private void addGroupmembers(final String group_id, String userid, final List<GroupMember> groupmembers2) {
        startProgressDialog();
        DataEngine.addGroupMembers(group_id, "[" + userid + "]", new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                if (resultInfo.getResponse_status().equals("1")) {
                    Log.e("----", groupmembers2.size() + "前");
                    // The local list gets a placeholder member carrying only the user's avatar
                    // URL. This list is what the composite avatar is drawn from, and it is not
                    // reloaded from the server.
                    groupmembers2.add(new GroupMember(CustomApplication.getInstance().getPersonalInfo().getProfile_image_url()));
                    Log.e("----", groupmembers2.size() + "后");
                    // Drawing the avatar runs off the main thread. The result goes through the
                    // bitmap and groupID fields, and message 1 brings control back to the handler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            bitmap = YXhelper.getinstance().CreatGroupAvater(getApplicationContext(), groupmembers2);
                            groupID = group_id;
                            Message message = handler.obtainMessage();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }).start();
                } else {
                    stopProgressDialog();
                    ShowMsg("进入群组失败");
                }
            }

            @Override
            public void onFailure(String content) {
                ShowMsg("请检查网络");
                // On failure, RESULT_OK is still set with result "1", and the activity closes.
                setResult(RESULT_OK, new Intent().putExtra("result", "1"));
                finish();
            }
        });

    }

    private Bitmap bitmap;
    private String groupID;
    /**
     * Created with the no-argument constructor while the activity is being built, so it is tied to
     * the main thread, and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A null from saveBitmap ends the chain. The progress dialog started in
                    // addGroupmembers is stopped here.
                    if (FileUtils.saveBitmap(bitmap,
                            "groupAvater") == null) {
                        stopProgressDialog();
                        ShowMsg("网络错误，稍后再试");
                        break;
                    }
                    // The upload reads from this fixed path on external storage.
                    String imagrPath = Environment.getExternalStorageDirectory()
                            + "/LL/groupAvater.JPEG";
                    uploadAvatar(groupID, imagrPath);
                    break;
            }
        }
    };

    /**
     * Uses a plain text handler, so the reply string and status code arrive unparsed, and success
     * is decided from the parsed body.
     */
    private void uploadAvatar(final String group_id, String imagePath) {
        DataEngine.UploadCommittee(getApplicationContext(), imagePath, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                stopProgressDialog();
                ShowMsg("网络错误，稍后再试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                UploadFileModel model = new Gson().fromJson(responseString.toString(), UploadFileModel.class);
                // Only a success status carries a file URL. Any other status ends the chain
                // with a message and the progress dialog stopped.
                if (model.getResponse_status().equals("1")) {
                    final String fileName = model.getResponse_data()
                            .getFile_url();
                    Log.e("---群头像上传----", fileName);
                    // Passes on the uploaded file's URL. The progress dialog stays open until
                    // setGroupAvater finishes.
                    setGroupAvater(group_id, fileName);
                } else {
                    stopProgressDialog();
                    ShowMsg("进入群组失败");
                }

            }
        });
    }

    /**
     * 设置群组头像
     *
     * @param groupid
     * @param imagrurl
     */
    private void setGroupAvater(final String groupid, final String imagrurl) {
        DataEngine.setGroupAvater(groupid, imagrurl, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                Log.e("---设置群头像-------", content);
                ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                if (resultInfo.getResponse_status().equals("1")) {
                    setResult(RESULT_OK, new Intent().putExtra("result", "1"));
                    stopProgressDialog();
                    Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                    intent.putExtra("chatType", 2);
                    // The name and chat key come from mCurrentGroup, which the membership check
                    // that started this chain stored. groupID is the id the worker thread saved.
                    intent.putExtra("userId", mCurrentGroup.getGroup_id());
                    intent.putExtra("id", groupID);
                    intent.putExtra("name", mCurrentGroup.getGroup_name());
                    intent.putExtra("headimgurl", CustomApplication.getInstance().getPersonalInfo().getProfile_image_url());
                    intent.putExtra("usernick", CustomApplication.getInstance().getPersonalInfo().getNick_name());
                    intent.putExtra("myid", CustomApplication.getInstance().getPersonalInfo().getUser_id());
                    intent.putExtra("remark", "");
                    // The chat receives the newly uploaded avatar URL, not the group picture
                    // passed in at tap time.
                    intent.putExtra("friendurl", imagrurl);
                    startActivity(intent);
                    finish();
                    finish();
                } else {
                    stopProgressDialog();
                    ShowMsg("进入群组失败");
                }
            }

            @Override
            public void onFailure(String content) {
                // On a network failure the activity still reports RESULT_OK with result "1" and
                // closes without opening the chat.
                setResult(RESULT_OK, new Intent().putExtra("result", "1"));
                stopProgressDialog();
                finish();
            }
        });

    }
}
