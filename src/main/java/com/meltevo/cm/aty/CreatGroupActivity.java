/*
 * Builds a new group: it loads the contacts the current user may invite, lets the user tick
 * members, and gets a name and a description from a separate screen, then asks the server to
 * create the group. After creation it draws a group avatar on a worker thread from the chosen
 * members' pictures plus the user's own. It hands that image to the main-thread handler through
 * the bitmap and groupID fields, and the handler saves and uploads it. The steps run as
 * creatNewGroup, then uploadAvatar, then setGroupAvater, each started from the previous one's
 * success callback. Most paths finish the activity with a "result" extra; a network error on
 * create shows a message and leaves the screen open.
 */
package com.meltevo.cm.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.Contact;
import com.meltevo.cm.bean.GroupMember;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.engine.YXhelper;
import com.meltevo.cm.model.UploadFileModel;
import com.meltevo.cm.utils.FileUtils;
import com.meltevo.cm.view.NoScollListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.Header;
import org.xutils.x;

public class CreatGroupActivity extends ActivityFrameIOS {
    private TextView tv_groupname,tv_distion,tv_nocontacts;
    private NoScollListView lv_contact;
    /**
     * group_name and group_description stay null until their screens return a result, and the
     * confirm button checks both before creating.
     */
    private String type_id,specific_id,group_name,group_description,user_id,from,groupmark;
    private List<Contact> contacts;
    /**
     * Request codes that onActivityResult uses to tell which screen returned.
     */
    private static final int CODE_GET_GROUPNAME = 1;
    private static final int CODE_GET_GROUPDISTION = 2;
    private PickContactAdapter contactAdapter;
    private List<GroupMember> groupmembers;
    /**
     * bitmap and groupID are written by the avatar worker thread and read by the handler, so both
     * are set before the message is sent.
     */
    private Bitmap bitmap;
    private String groupID;
    /**
     * Created on the main thread in a field initializer, so handleMessage runs there and may touch
     * views and start the upload; message what 1 is the only one used.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Saves the composed avatar first, then uploads the file from external storage
                    // at LL/groupAvater.JPEG for the new group.
                    FileUtils.saveBitmap(bitmap,"groupAvater");
                    uploadAvatar(groupID, Environment.getExternalStorageDirectory()+"/LL/groupAvater.JPEG");

            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_creat_speific_group);
        SetTopTitle("新建群组");
        tv_groupname = (TextView) findViewById(R.id.tv_groupname);
        tv_distion = (TextView) findViewById(R.id.tv_distion);
        lv_contact = (NoScollListView) findViewById(R.id.lv_contact);
        tv_nocontacts= (TextView) findViewById(R.id.tv_nocontacts);
        // type_id and specific_id choose whose contacts may be invited; from later decides the
        // groupmark sent on create.
        type_id = getIntent().getStringExtra("type_id");
        specific_id = getIntent().getStringExtra("specific_id");
        // The same user id serves the contact query and the create request.
        user_id= CustomApplication.getInstance().getPersonalInfo().getUser_id();
        from=getIntent().getStringExtra("from");
        // Both rows open the same screen; the from extra tells it which value to return, and
        // onActivityResult reads it back by request code.
        findViewById(R.id.rel_groupname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),GetSpicticGroupInfoActivity.class);
                intent.putExtra("from","name");
                CreatGroupActivity.this.startActivityForResult(intent,CODE_GET_GROUPNAME);
            }
        });
        findViewById(R.id.rel_groupdistion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),GetSpicticGroupInfoActivity.class);
                intent.putExtra("from","distion");
                CreatGroupActivity.this.startActivityForResult(intent,CODE_GET_GROUPDISTION);
            }
        });
        // Loaded once on create; the confirm button appears only after a contact is ticked, so
        // creatNewGroup cannot run before the adapter exists.
        getAllowcontacts(type_id,specific_id);
    }

    /**
     * On status "1" fills contacts, builds the adapter and wires item clicks; an empty list or any
     * other status shows tv_nocontacts, while onFailure leaves the screen with no list and no
     * notice.
     */
    private void getAllowcontacts(String type_id, String specific_id) {
        DataEngine.getContactsAllow(type_id, specific_id, user_id, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                    Log.e("=---可邀请的联系人------",content);
                    ResultInfo resultInfo=new Gson().fromJson(content,ResultInfo.class);
                    if (resultInfo.getResponse_status().equals("1")){
                    Responsedata responsedata = resultInfo.getResponse_data();
                    contacts = responsedata.getFetchContact();
                    if (contacts.size() > 0) {
                        // Each contact goes to setUserHearder before the sort below, which
                        // compares getHeader values.
                        for (int i = 0; i < contacts.size(); i++) {
                            Contact user = contacts.get(i);
                            YXhelper.getinstance().setUserHearder(user.getUser_name(), user);
                        }
                        // The adapter keeps this same list object, so sorting it after setAdapter
                        // still reorders the rows; the checked array gets one slot per contact.
                        contactAdapter = new PickContactAdapter(getApplicationContext(),R.layout.contact_list_check,contacts);
                        lv_contact.setAdapter(contactAdapter);

                        // Ascending by header string, e.g. headers B, A, A become A, A, B;
                        // getView's header rows depend on equal headers being next to each other.
                        Collections.sort(contacts, new Comparator<Contact>() {
                            @Override
                            public int compare(Contact lhs, Contact rhs) {
                                return lhs.getHeader().compareTo(rhs.getHeader());
                            }
                        });
                        lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Toggling fires the checkbox listener set in getView, which
                                // updates isCheckedArray before the count below is read.
                                CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
                                cb.toggle();
                                // The top button shows the live count, e.g. two ticked contacts
                                // give 确定(2); its listener is set again on each click, and
                                // unticking the last contact hides it.
                                if (getToBeAddMembers().size()>0){
                                    SetTopAdditionalHint("确定("+getToBeAddMembers().size()+")");
                                    SetTopAdditionalListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Needs a non-empty name and a non-null description;
                                            // the description becomes "" when its screen returns
                                            // none, so an empty description passes once that
                                            // screen has returned OK.
                                            if (group_name!=null&&!(group_name.equals(""))) {
                                                if (group_description != null) {
                                                    // from "0" creates with groupmark "3", "1" or "2"
                                                    // with "2"; any other value does nothing.
                                                    if (from.equals("0")) {
                                                        creatNewGroup("3");
                                                    } else if (from.equals("1")) {
                                                        creatNewGroup("2");
                                                    }else if (from.equals("2")){
                                                        creatNewGroup("2");
                                                    }
                                                    }  else {
                                                        ShowMsg("请填写群描述");
                                                    }
                                                }else {

                                                    ShowMsg("请填写群名称");
                                                }
                                        }
                                    });
                                }else {
                                    HideTopAdditionalHint();
                                }
                            }
                        });
                    }else {
                        tv_nocontacts.setVisibility(View.VISIBLE);
                    }
                }else {
                    tv_nocontacts.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String content) {

            }
        });
    }
    /**
     * Backs the contact list with one check state per position; getToBeAddMembers and
     * getMembersImage read isCheckedArray directly, so its slots must stay in step with the
     * contacts list.
     */
    public class PickContactAdapter extends BaseAdapter {
        private ArrayList<String> list;
        private List<Contact> users = new ArrayList<Contact>();
        // 每个section第一次出现的位置。作为快速索引
        private SparseIntArray positionOfSection;
        // 每个position对应的section，作为快速索引
        private SparseIntArray sectionOfPosition;
        private int res;
        private final LayoutInflater layoutInflater;
        /**
         * Indexed by list position and sized once at construction, so the list must keep its
         * length afterwards.
         */
        private boolean[] isCheckedArray;
        private boolean notiyfyByFilter;
        private List<Contact> copyusers;

        /**
         * @param context
         * @param resource
         *            ListView每一个子view对应的layout
         * @param users
         *            所有User
         */
        public PickContactAdapter(Context context, int resource,
                                  List<Contact> users) {
            res = resource;
            this.users = users;
            copyusers=new ArrayList<>();
            // copyusers holds the order at construction time, before the caller's sort.
            copyusers.addAll(users);
            isCheckedArray = new boolean[users.size()];
            layoutInflater = LayoutInflater.from(context);
        }


        public int getPositionForSection(int section) {
            return positionOfSection.get(section);
        }

        public int getSectionForPosition(int position) {
            return sectionOfPosition.get(position);
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Contact getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        ViewHolder holder=null;
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Views are recycled; the holder kept in the tag spares repeated findViewById calls.
            if (convertView==null){
                holder=new ViewHolder();
                convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_check,null);
                holder.avatar= (ImageView) convertView.findViewById(R.id.avatar);
                holder.name= (TextView) convertView.findViewById(R.id.name);
                holder.checkBox= (CheckBox) convertView.findViewById(R.id.checkbox);
                holder.header= (TextView) convertView.findViewById(R.id.header);
                convertView.setTag(holder);
            }else {
                holder= (ViewHolder) convertView.getTag();
            }

            Contact user = getItem(position);

            String header = user.getHeader();
            // A header shows at the first position and wherever the header differs from the
            // previous item's; && binds tighter than ||, so position 0 always enters. With headers
            // A, A, B only positions 0 and 2 show one, and an empty header is hidden.
            if (position == 0 || header != null
                    && !header.equals(getItem(position - 1).getHeader())) {
                if (TextUtils.isEmpty(header)) {
                    holder.header.setVisibility(View.GONE);
                } else {
                    holder.header.setVisibility(View.VISIBLE);
                    holder.header.setText(header);
                }
            } else {
                holder.header.setVisibility(View.GONE);
            }
            // The listener is replaced before setChecked so that restoring a recycled view's state
            // writes into this position's slot, not into the slot of the row it showed before.
            if (holder.checkBox != null) {
                // 设置监听器，记录CheckBox的状态
                holder.checkBox
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(
                                    CompoundButton buttonView, boolean isChecked) {
                                isCheckedArray[position] = isChecked;
                            }
                        });

                // Restores this row's own state, since a recycled view still carries the previous
                // row's check.
                holder.checkBox.setChecked(isCheckedArray[position]);
            }
            setBitmap(getItem(position).getUser_picurl(),holder.avatar);
            holder.name.setText(getItem(position).getUser_name());
            return convertView;
        }
        private class ViewHolder {
            CheckBox checkBox;
            ImageView avatar;
            TextView header;
            TextView name;
        }
        /**
         * Binds the image at the given address into the view through the xUtils image loader.
         */
        public void setBitmap(String img,ImageView imageview){
            x.image().bind(imageview, img);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen leaves both fields as they were.
        if (resultCode==RESULT_OK) {
            switch (requestCode) {
                case CODE_GET_GROUPNAME:
                    // A missing extra leaves group_name null, which the confirm check treats as
                    // unset.
                    group_name=data.getStringExtra("name");
                    tv_groupname.setText(group_name);
                    break;
                case CODE_GET_GROUPDISTION:
                    group_description=data.getStringExtra("distion");
                    if (group_description==null){
                        group_description="";
                    }
                    tv_distion.setText(group_description);
                    break;
            }
        }

    }
    /**
     * Shows the progress dialog, which stays up until setGroupAvater finishes or a request
     * fails. Members go as List.toString(), e.g. ids 12 and 34 become "[12, 34]". A status other
     * than "1" finishes at once with "fail".
     */
    private void creatNewGroup(String groupmark){
        startProgressDialog();
        DataEngine.creat_specific_group(user_id, type_id, specific_id, group_name, group_description, getToBeAddMembers().toString(), groupmark, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                Log.e("--创建特定群--",content);
                ResultInfo resultInfo=new Gson().fromJson(content,ResultInfo.class);
                if (resultInfo.getResponse_status().equals("1")){
                    Responsedata responsedata = resultInfo.getResponse_data();
                    final String groupid=responsedata.getId();
                    // The ticked members' pictures in list order, with the current user's picture
                    // added last, are the inputs for the composed avatar.
                    groupmembers=new ArrayList<>();
                    for (int i = 0; i < getMembersImage().size(); i++) {
                        groupmembers.add(new GroupMember(getMembersImage().get(i)));
                    }
                    groupmembers.add(new GroupMember(CustomApplication.getInstance().getPersonalInfo().getProfile_image_url()));
                    // Composing the avatar runs off the main thread; the result returns through
                    // the handler, and the progress dialog stays up the whole time.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            bitmap=YXhelper.getinstance().CreatGroupAvater(getApplicationContext(),groupmembers);
                            groupID=groupid;
                            Message message=handler.obtainMessage();
                            message.what=1;
                            handler.sendMessage(message);
                        }
                    }).start();
                }else {
                    CreatGroupActivity.this.setResult(RESULT_OK, new Intent().putExtra("result", "fail"));
                    finish();
                }
            }

            @Override
            public void onFailure(String content) {
                stopProgressDialog();
                ShowMsg("网络错误，稍后再试");
            }
        });
    }

    /**
     * Collects the user ids of ticked rows in list order, e.g. checks false, true, true over ids
     * a, b, c give [b, c].
     */
    private List<String> getToBeAddMembers() {
        List<String> members = new ArrayList<String>();
        int length = contactAdapter.isCheckedArray.length;
        for (int i = 0; i < length; i++) {
            String username = contactAdapter.getItem(i).getUser_id();
            if (contactAdapter.isCheckedArray[i]) {
                members.add(username);
            }
        }
        return members;
    }
    /**
     * Same walk as getToBeAddMembers but collects picture addresses, so the two lists line up
     * index by index.
     */
    private List<String> getMembersImage() {
        List<String> members = new ArrayList<String>();
        int length = contactAdapter.isCheckedArray.length;
        for (int i = 0; i < length; i++) {
            String username = contactAdapter.getItem(i).getUser_picurl();
            if (contactAdapter.isCheckedArray[i]) {
                members.add(username);
            }
        }
        return members;
    }
    /**
     * A network error shows a message and finishes with "success", since the group already
     * exists. An upload status other than "1" finishes with "success" too, so
     * setGroupAvater is reached only on status "1".
     */
    private void uploadAvatar(final String group_id, String imagePath){
        DataEngine.UploadCommittee(getApplicationContext(), imagePath, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    ShowMsg("网络错误，稍后再试");
                    CreatGroupActivity.this.setResult(RESULT_OK,new Intent().putExtra("result","success"));
                    stopProgressDialog();
                    finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // The file address returned by the upload is what setGroupAvater stores for
                    // the group.
                    UploadFileModel um = new Gson().fromJson(responseString.toString(), UploadFileModel.class);
                    if (um.getResponse_status().equals("1")) {
                        String fileName = um.getResponse_data().getFile_url();
                    Log.e("---群头像上传----",fileName);
                        setGroupAvater(group_id,fileName);
                    } else {
                        CreatGroupActivity.this.setResult(RESULT_OK,new Intent().putExtra("result","success"));
                        stopProgressDialog();
                        finish();
                    }
            }
        });
    }
    /**
     * The group already exists by this point, so a network failure or a status other than "1"
     * still returns "success".
     */
    private void setGroupAvater(final String groupid, String imagrurl){
        DataEngine.setGroupAvater(groupid, imagrurl, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                    Log.e("---设置群头像-------",content);
                    ResultInfo resultInfo=new Gson().fromJson(content,ResultInfo.class);
                    if (resultInfo.getResponse_status().equals("1")){
                     CreatGroupActivity.this.setResult(RESULT_OK,new Intent().putExtra("result","success"));
                        stopProgressDialog();
                        finish();
                    } else {
                        CreatGroupActivity.this.setResult(RESULT_OK,new Intent().putExtra("result","success"));
                        stopProgressDialog();
                        finish();
                    }
            }

            @Override
            public void onFailure(String content) {
                CreatGroupActivity.this.setResult(RESULT_OK,new Intent().putExtra("result","success"));
                stopProgressDialog();
                finish();
            }
        });
    }

}
