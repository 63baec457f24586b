/*
 * Loads and shows the companies under one header, whose id and name arrive as Intent extras,
 * together with that header's recommended groups, and lets the user open a company, create a
 * group, or enter or apply to a group chat. onCreate starts a progress dialog and calls
 * getCompanys. On success, getCompanys fills the company list and then chains getspecificGroup,
 * which fills the recommended list and stops the dialog. Tapping a recommended group calls
 * getgroup_members: a member goes straight to ChatActivity, anyone else is offered a join request
 * that is sent on a worker thread. The network failures shown here swap the content layout for a
 * no-internet panel whose refresh link restarts the chain at getCompanys.
 */
package com.meltevo.cm.aty;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.Toast;

import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.meltevo.base.utils.ImageLoaderUtils;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.adapter.ResidenceAdapter;
import com.meltevo.cm.adapter.SpecificGroupAdapter;
import com.meltevo.cm.bean.CompanyOrHeard;
import com.meltevo.cm.bean.Group;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.bean.SpecificGroup;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.model.Company;
import com.meltevo.cm.view.NoScollListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields hold the views found in onCreate and the latest server results. Click listeners built
 * inside callbacks read groupList, companyadapter and header_id only when clicked, so a later
 * reload changes what an older listener sees.
 */
public class CompaniesActivity extends ActivityFrameIOS {
    private TextView tv_recommended;

    private RelativeLayout more;
    private NoScollListView listview, lv_recommended;
    private CompanyAdapter companyadapter;
    private List<Company> companies;
    private List<CompanyOrHeard> companyOrHeardList;
    /**
     * Full group list from the last successful getspecificGroup. Recommended-list positions index
     * straight into it, even when only its first three entries are shown.
     */
    private List<SpecificGroup> groupList;
    private ResidenceAdapter residenceAdapter;
    private SpecificGroupAdapter spGroupadapter;
    private String title;
    private String header_id;
    private LinearLayout lin_company_info;
    private RelativeLayout rel_no_internet;
    private TextView tv_refresh;
    private Group mCurrentGroup;
    private String userid;

    /**
     * Ids of the members of the last group fetched by getgroup_members, rebuilt on each successful
     * lookup and used only for the membership test.
     */
    private ArrayList<String> exitingMembers;
    private String reson;
    private String nickname;
    private String headimg;
    private String userPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.headcompany_activity);
        SetTopBackHint("返回");
        title = getIntent().getStringExtra("name");
        header_id = getIntent().getStringExtra("id");
        SetTopTitle(title);
        listview = (NoScollListView) findViewById(R.id.lv_company);
        tv_recommended = (TextView) findViewById(R.id.tv_recommended);
        lv_recommended = (NoScollListView) findViewById(R.id.lv_recommended);
        more = (RelativeLayout) findViewById(R.id.rel_more);
        userid = CustomApplication.getInstance().getPersonalInfo().getUser_id();
        lin_company_info = (LinearLayout) findViewById(R.id.lin_company_info);
        rel_no_internet = (RelativeLayout) findViewById(R.id.rel_no_internet);
        tv_refresh = (TextView) findViewById(R.id.tv_no_internet3);
        // Underlining makes the refresh text in the no-internet panel look like a link; its click
        // listener is attached only after a failure.
        tv_refresh.getPaint().setUnderlineText(true);
        startProgressDialog();
        getCompanys(header_id);
        SetTopAdditionalImage(R.mipmap.icon_add);
        SetTopAdditionImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CreatGroupActivity.class);
                intent.putExtra("type_id", "2");
                intent.putExtra("specific_id", header_id);
                intent.putExtra("from", "2");
                // Request code 1 is the case onActivityResult checks to reload the groups after a
                // creation.
                startActivityForResult(intent, 1);

            }
        });
    }

    /**
     * Posts the reload to the UI thread, so callers on any thread can use it; only the chain that
     * starts at getCompanys is rerun.
     */
    public void refresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getCompanys(header_id);
            }
        });
    }

    /**
     * Both callers here pass "2" as typeId and group_mark, with header_id as residence_id.
     */
    private void getspecificGroup(String typeId, String residence_id, String group_mark) {
        DataEngine.getGroupListbyType(typeId, residence_id, group_mark, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                rel_no_internet.setVisibility(View.GONE);
                lin_company_info.setVisibility(View.VISIBLE);
                ResultInfo groupresult = new Gson().fromJson(content, ResultInfo.class);
                // Status "1" marks success. Any other status leaves the recommended list
                // untouched, but the dialog is still stopped below.
                if (groupresult.getResponse_status().equals("1")) {
                    Responsedata data = groupresult.getResponse_data();
                    groupList = data.getGrouplist();
                    if (groupList != null
                            && groupList.size() > 0) {
                        tv_recommended.setVisibility(View.VISIBLE);
                        // With five groups, for example, the adapter gets a new list of entries 0
                        // to 2, the "more" row becomes visible, and its click passes all five as
                        // an array. With three or fewer, the whole list goes to the adapter and
                        // "more" is not touched in this branch.
                        if (groupList.size() > 3) {
                            List<SpecificGroup> groupList_2 = new ArrayList<SpecificGroup>();
                            for (int i = 0; i < 3; i++) {
                                groupList_2.add(groupList.get(i));
                            }
                            spGroupadapter = new SpecificGroupAdapter(getApplicationContext(), groupList_2);
                            more.setVisibility(View.VISIBLE);
                            more.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getApplicationContext(), MoreGroupActivity.class);
                                    intent.putExtra("groups", (Serializable) groupList.toArray());
                                    startActivity(intent);
                                }
                            });
                        } else {
                            spGroupadapter = new SpecificGroupAdapter(getApplicationContext(), groupList);
                        }
                        lv_recommended.setAdapter(spGroupadapter);
                        lv_recommended.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The clicked position also indexes groupList, because the
                                // shortened list holds the same first entries in the same order.
                                getgroup_members(groupList.get(position).getGroupid(), userid, position, groupList.get(position).getGroup_pic());
                            }
                        });
                    }

                }
                // Runs for any status, so the dialog opened in onCreate closes once the group
                // request has answered.
                stopProgressDialog();
            }

            @Override
            public void onFailure(String content) {
                stopProgressDialog();
                rel_no_internet.setVisibility(View.VISIBLE);
                lin_company_info.setVisibility(View.GONE);
                // Retry restarts from the company request rather than repeating only the group
                // request, since getCompanys chains back to this method.
                tv_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCompanys(header_id);
                    }
                });
            }
        });
    }

    /**
     * First step of the load chain. The dialog is stopped here only on a non-success status or a
     * failure; otherwise getspecificGroup stops it.
     */
    private void getCompanys(String headerid) {
        DataEngine.getCompanyInHeader(headerid, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                rel_no_internet.setVisibility(View.GONE);
                lin_company_info.setVisibility(View.VISIBLE);
                ResultInfo companyresult = new Gson().fromJson(content, ResultInfo.class);
                if (companyresult.getResponse_status().equals("1")) {
                    Responsedata data = companyresult.getResponse_data();
                    companies = data.getCompanies();
                    // A new adapter wraps the returned list directly on every successful load, and
                    // the item listener below reads from whichever adapter the field holds when
                    // clicked.
                    companyadapter = new CompanyAdapter(getApplicationContext(), companies);
                    listview.setAdapter(companyadapter);
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            startActivity(new Intent(getApplicationContext(), CompanyContactsActivity.class)
                                    .putExtra("name", companyadapter.getItem(position).getCompany_name())
                                    .putExtra("id", companyadapter.getItem(position).getCompany_id())
                            );
                        }
                    });
                    // The recommended groups are requested only after the companies load with
                    // success, which keeps the two results in a fixed order on screen.
                    getspecificGroup("2", header_id, "2");
                } else {
                    // On this branch no group request follows, so the dialog has to be stopped
                    // here.
                    ShowMsg("暂无添加公司");
                    stopProgressDialog();
                }

            }

            @Override
            public void onFailure(String content) {
                stopProgressDialog();
                rel_no_internet.setVisibility(View.VISIBLE);
                lin_company_info.setVisibility(View.GONE);
                tv_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCompanys(header_id);
                    }
                });
            }
        });
    }


    /**
     * Wraps the list passed in, replacing the empty initial one. That list must be non-null, since
     * getCount calls size on it.
     */
    public class CompanyAdapter extends BaseAdapter {
        private Context context;
        private List<Company> companies = new ArrayList<Company>();

        public CompanyAdapter(Context context, List<Company> companyOrHeardList) {
            this.context = context;
            this.companies = companyOrHeardList;
        }

        @Override
        public int getCount() {
            return companies.size();
        }

        @Override
        public Company getItem(int position) {
            return companies.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are simply positions; nothing here relies on stable ids.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when there is no recycled view; the child views are
            // cached in a holder stored as the view's tag, so recycled rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.residence_item, null);
                holder.name = (TextView) convertView.findViewById(R.id.residence_name);
                holder.image = (ImageView) convertView.findViewById(R.id.iv_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String name = getItem(position).getCompany_name();
            holder.name.setText(name);
            // A null or empty logo gets the default drawable. Setting it every time also clears a
            // logo left over from the row's earlier use when it is recycled.
            if (getItem(position).getCompany_logo() != null && !getItem(position).getCompany_logo().equals("")) {
                ImageLoaderUtils.display(holder.image, getItem(position).getCompany_logo());
            } else {
                holder.image.setImageResource(R.drawable.ease_default_image);
            }
            // The listener is replaced on every bind so it captures this row's position; a
            // recycled row would otherwise open the company it showed before.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), CompanyDetailsActivity.class).putExtra("id", getItem(position).getCompany_id()));
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView name;
            ImageView image;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data.getStringExtra("result").equals("success")) {
                        // Only the recommended groups are reloaded, as creating a group does not
                        // change the company list.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getspecificGroup("2", header_id, "2");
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

    private static String jsonEscape(String s) {
        String quoted = new Gson().toJson(String.valueOf(s));
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * position must index groupList, which supplies the chat's ids and name; group_pic is passed
     * through to the chat screen as its picture URL.
     */
    private void getgroup_members(final String groupId, final String userid,
                                  final int position, final String group_pic) {
        DataEngine.getGroupMembers(groupId, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                // The response can arrive after the activity has begun finishing; returning early
                // avoids touching views or opening dialogs on a closing screen.
                if (isFinishing()) {
                    return;
                }
                rel_no_internet.setVisibility(View.GONE);
                lin_company_info.setVisibility(View.VISIBLE);
                ResultInfo memberResult = new Gson().fromJson(content, ResultInfo.class);
                // Any status other than "1" does nothing further in this callback.
                if (memberResult.getResponse_status().equals("1")) {
                    Responsedata data = memberResult.getResponse_data();
                    mCurrentGroup = data.getGroup();
                    if (mCurrentGroup != null && !mCurrentGroup.equals("")) {
                        exitingMembers = new ArrayList<>();
                        // Collects only the member ids, so the membership check below is a plain
                        // contains on strings.
                        for (int i = 0; i < mCurrentGroup.getMembers().size(); i++) {
                            exitingMembers.add(mCurrentGroup.getMembers().get(i).getId());
                        }
                        // A user not in the member list is offered a join request; a member goes
                        // directly to the chat.
                        if (!exitingMembers.contains(userid)) {
                            nickname = CustomApplication.getInstance().getPersonalInfo().getNick_name();
                            headimg = CustomApplication.getInstance().getPersonalInfo().getProfile_image_url();
                            userPhone = CustomApplication.getInstance().getPersonalInfo().getUser_phone();
                            // The join reason is a JSON string assembled by hand from the user's
                            // profile fields and the group name. The dialog's worker thread reads
                            // it, and the group, from the final copies taken below.
                            reson = "{\"userid\":\"" + jsonEscape(userid) + "\",\"groupid\":\"" + jsonEscape(groupId) + "\","
                                    + "\"nickname\":\"" + jsonEscape(nickname) + "\"," +
                                    "\"headimg\":\"" + jsonEscape(headimg) + "\"," +
                                    "\"message\":\"" + jsonEscape("申请加入" + mCurrentGroup.getGroup_name()) + "\"," +
                                    "\"userPhone\":\"" + jsonEscape(userPhone) + "\"}";
                            Log.e("---------", reson);
                            // The dialog and worker thread use these final copies, so a second tap
                            // that overwrites mCurrentGroup or reson before the button is pressed
                            // does not change this request.
                            final Group joinGroup = mCurrentGroup;
                            final String joinReason = reson;
                            // The resource strings are read here on the UI thread, before any
                            // worker runs, and then captured by the inner classes.
                            final String st1 = getResources().getString(R.string.Is_sending_a_request);
                            final String st2 = getResources().getString(
                                    R.string.Request_to_join);
                            final String st3 = getResources().getString(R.string.send_the_request_is);
                            final String st4 = getResources().getString(R.string.Join_the_group_chat);
                            final String st5 = getResources().getString(
                                    R.string.Failed_to_join_the_group_chat);
                            new AlertDialog.Builder(CompaniesActivity.this).setMessage("您不是" + mCurrentGroup.getGroup_name() + "的成员").setTitle("申请入群")
                                    .setPositiveButton("申请加入", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The join request runs on a new thread to keep it off
                                            // the UI thread. Both outcomes post back through
                                            // runOnUiThread because Toasts must be shown from the
                                            // UI thread.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        EMGroupManager.getInstance().applyJoinToGroup(joinGroup.getGroup_id(), joinReason);
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // The confirmation text shown depends on the group's
                                                                // isAllow_invites flag, which picks st3 or st4.
                                                                if (joinGroup.isAllow_invites()) {
                                                                    Toast.makeText(CompaniesActivity.this, st3, Toast.LENGTH_SHORT).show();
                                                                } else {
                                                                    Toast.makeText(CompaniesActivity.this, st4, Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                        });
                                                    } catch (final EaseMobException e) {
                                                        e.printStackTrace();
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // The failure toast joins st5 with the library's
                                                                // exception message.
                                                                Toast.makeText(CompaniesActivity.this, st5 + e.getMessage(), Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                                    }
                                                }
                                            }).start();
                                        }
                                    }).setNegativeButton("返回", null).create().show();

                        } else {
                            // Chat details come from the groupList entry at position, not from the
                            // fetched mCurrentGroup, so the list and the position must still
                            // match.
                            Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                            // it is group chat
                            intent.putExtra("chatType", 2);
                            intent.putExtra("userId", groupList.get(position).getGroup_hxid());
                            intent.putExtra("id", groupList.get(position).getGroupid());
                            intent.putExtra("name", groupList.get(position).getGroup_name());
                            // The current user's avatar, nickname and id are read from the
                            // application's personal info at the moment the chat opens.
                            intent.putExtra("headimgurl", CustomApplication.getInstance().getPersonalInfo().getProfile_image_url());
                            intent.putExtra("usernick", CustomApplication.getInstance().getPersonalInfo().getNick_name());
                            intent.putExtra("myid", CustomApplication.getInstance().getPersonalInfo().getUser_id());
                            intent.putExtra("remark", "");
                            intent.putExtra("friendurl", group_pic);
                            startActivity(intent);
                            // This screen closes after the chat opens, so going back from the chat
                            // does not return here.
                            finish();
                        }
                    } else {
                        // When the response holds no group, the user is told and this screen is
                        // closed.
                        ShowMsg("无法获取群信息");
                        finish();
                    }

                }
            }

            @Override
            public void onFailure(String content) {
                rel_no_internet.setVisibility(View.VISIBLE);
                lin_company_info.setVisibility(View.GONE);
                tv_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCompanys(header_id);
                    }
                });
            }
        });
    }
}
