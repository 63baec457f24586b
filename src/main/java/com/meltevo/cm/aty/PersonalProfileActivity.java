/*
 * Shows a user's profile. For the signed-in user it fills the views from the personal info cached
 * on the application, with no network call. For anyone else, isfriend first loads the signed-in
 * user's contact list to decide which buttons to show. A contact is then loaded by Update; anyone
 * else is looked up by SearchUser using the phone extra. Both loaders fill the shared fields
 * (friend, nickname, image_url, remark, friendId, friend_hx_id), which the click handlers later
 * pack into extras for chat, video call, friend request, remark editing and history screens.
 * Results from child screens are passed back to this screen's caller with setResult, and then this
 * screen finishes.
 */
package com.meltevo.cm.aty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.ChatActivity;
import com.easemob.chatuidemo.ui.VideoCallActivity;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.easemob.easeui.ui.EaseChatFragment;
import com.google.gson.Gson;
import com.meltevo.base.utils.ImageLoaderUtils;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.adapter.ImageAdapter;
import com.meltevo.cm.bean.Friend;
import com.meltevo.cm.bean.FriendEntity;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.bean.UserInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.model.PhotoURL;
import com.meltevo.cm.view.NoScollGridview;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class PersonalProfileActivity extends ActivityFrameIOS implements View.OnClickListener {
    /**
     * Extra key for the profile owner's user id; without it onCreate closes the screen at once.
     */
    public static final String INTENT_FLAG = "userId";
    /**
     * Extra key for the caller's context; isfriend treats "chat" and "notic" specially and handles
     * every other value alike.
     */
    public static final String TYPE = "type";
    /**
     * Request code for MoreProfileActivity; onActivityResult answers a RESULT_OK from it with
     * result code 200 to this screen's caller.
     */
    private static final int ADD_BLACK_LIST = 100;
    private String type;
    private PopupWindow popupWindow;
    private ImageView ivShortcut;
    private TextView tvName;//联系人姓名
    private TextView tvArea;//用户地区
    private TextView tvSex;
    private TextView tvAge;//年龄
    private TextView tvAccount;//用户帐号
    private TextView tvNickname;//个人昵称
    private TextView tvSignature;//个性签名
    private NoScollGridview gv_photo;
    private EaseChatFragment chatFragment;
    private RelativeLayout rel_deletefriend;
    private RelativeLayout rel_jubao;
    private RelativeLayout rel_addblacklist;
    /**
     * These package-private strings are empty until Update or SearchUser succeeds, which
     * overwrites them each time it runs.
     */
    String nickname;
    String signature;
    String gender;
    String region;
    String remark;
    String image_url;
    private String friendname;
    private ImageView img_gender;
    private TextView tv_setremark;
    private String friend_num;//账号
    /**
     * Sent as "userId" to ChatActivity and as "username" to VideoCallActivity; stays null on the
     * signed-in user's own profile.
     */
    String friend_hx_id;//环信id
    /**
     * Friend id turned into text with + "", so a numeric id becomes its decimal string; required
     * before send-message does anything.
     */
    String friendId;
    private List<String> photolist;
    private RelativeLayout rel_no_internet;
    private TextView tv_refresh;
    private ImageAdapter adapter;
    private LinearLayout lin_info;
    /**
     * Last parsed profile; the top "more" menu ignores taps while it is still null.
     */
    private FriendEntity friend;
    private String mUserId;
    private List<UserInfo> userInfo;
    private List<Friend> friends;
    /**
     * Taken from the "phone" extra; SearchUser uses it as the lookup key, and chat receives it as
     * "friendphone".
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phone = getIntent().getExtras().getString("phone");
        mUserId = getIntent().getExtras().getString(INTENT_FLAG);
        type = getIntent().getExtras().getString(TYPE);
        // With no user id nothing can be loaded, so a message is shown and the screen closes
        // before any layout is added.
        if (mUserId == null) {
            ShowMsg("无法获取用户信息");
            finish();
        } else {
            // The layout must be appended before InitView, because every findViewById there looks
            // in this body.
            AppendMainBody(R.layout.activity_personal_profile);
            SetTopTitle("用户资料");
            InitView();
            // Own profile: views come from cached data, the album row is hidden, and no loader
            // runs, so the buttons keep their layout visibility.
            if (mUserId.equals(CustomApplication.getInstance().getPersonalInfo().getUser_id())) {
                tvAccount.setText(CustomApplication.getInstance().getPersonalInfo().getUser_name());
                tvName.setText(CustomApplication.getInstance().getPersonalInfo().getNick_name());
                if(CustomApplication.getInstance().getPersonalInfo().getAddress()!=null)
                    tvArea.setText(CustomApplication.getInstance().getPersonalInfo().getAddress());
                findViewById(R.id.rel_photoalbum).setVisibility(View.GONE);
                tvSignature.setText(CustomApplication.getInstance().getPersonalInfo().getSignature());
                // Stored so that the avatar tap below can open the same image full screen.
                image_url = CustomApplication.getInstance().getPersonalInfo().getProfile_image_url();
                ImageLoaderUtils.display(ivShortcut, CustomApplication.getInstance().getPersonalInfo().getProfile_image_url());
            } else {
                isfriend(mUserId);
            }
            // Wraps the single avatar URL in a one-item PhotoURL list opened at index 0; while
            // image_url is null, a tap only shows a message.
            ivShortcut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (image_url != null) {
                        ArrayList<PhotoURL> photoURLs = new ArrayList<>();
                        PhotoURL photoURL = new PhotoURL();
                        photoURL.setPhoto_url(image_url);
                        photoURLs.add(photoURL);
                        startActivity(new Intent(getApplicationContext(), PhotoAlbumDetails.class)
                                .putExtra("from", "bulletin")
                                .putExtra("photolist", photoURLs)
                                .putExtra("image_position", 0));
                    } else {
                        ShowMsg("用户暂无设置头像");
                    }
                }
            });
        }

    }

    /**
     * Looks up the views that the loaders and handlers use; it must run after AppendMainBody and
     * before any network callback touches these fields.
     */
    public void InitView() {
        img_gender = (ImageView) findViewById(R.id.img_gender);
        ivShortcut = (ImageView) findViewById(R.id.iv_shortcut);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvArea = (TextView) findViewById(R.id.tv_area);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        tvNickname = (TextView) findViewById(R.id.tv_nick);
        tvSignature = (TextView) findViewById(R.id.tv_signature);
        tv_setremark = (TextView) findViewById(R.id.tv_setremark);
        lin_info = (LinearLayout) findViewById(R.id.lin_info);
        rel_no_internet = (RelativeLayout) findViewById(R.id.rel_no_internet);
        tv_refresh = (TextView) findViewById(R.id.tv_no_internet3);
        // Underlines the refresh link that the failure handlers attach a listener to.
        tv_refresh.getPaint().setUnderlineText(true);
        gv_photo = (NoScollGridview) findViewById(R.id.gv_img);
        // These views route to onClick below; setRemark, find_history and history_pic are not
        // registered here.
        findViewById(R.id.btn_video_chat).setOnClickListener(this);
        findViewById(R.id.btn_send_msg).setOnClickListener(this);
        findViewById(R.id.btn_add_friend).setOnClickListener(this);
        findViewById(R.id.btn_del_history).setOnClickListener(this);
        findViewById(R.id.rel_photoalbum).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Starts a chat only when a loader has already set both friend_hx_id and friendId and
            // a signed-in user id exists; otherwise the tap does nothing.
            case R.id.btn_send_msg:
                //开启聊天
                if (!TextUtils.isEmpty(friend_hx_id) && !TextUtils.isEmpty(friendId)) {
                    if (!TextUtils.isEmpty(CustomApplication.getInstance().getPersonalInfo().getUser_id())) {
                        if (!TextUtils.isEmpty(friendId)) {
                            Bundle _bundle = new Bundle();
                            _bundle.putString("userId", friend_hx_id);
                            _bundle.putString("id", friendId);
                            _bundle.putString("myid", CustomApplication.getInstance().getPersonalInfo().getUser_id());
                            _bundle.putString("friendNick", nickname);
                            _bundle.putString("usernick", CustomApplication.getInstance().getPersonalInfo().getNick_name());
                            _bundle.putString("headimgurl", CustomApplication.getInstance().getPersonalInfo().getProfile_image_url());
                            _bundle.putString("remark", remark);
                            _bundle.putString("friendurl", image_url);
                            _bundle.putString("friendid", friendId);
                            // Chat type 1 is passed along with the ids, names and avatar URLs of
                            // both sides.
                            _bundle.putInt("chatType", 1);
                            _bundle.putString("friendphone", phone);
                            OpenActivity(ChatActivity.class, _bundle);
                            // Finishing here means that leaving the chat does not return to this
                            // profile.
                            finish();
                        }
                    }
                }
                break;
            case R.id.btn_video_chat:
                Intent intent = new Intent(getApplicationContext(), VideoCallActivity.class);
                intent.putExtra("username", friend_hx_id);
                // The "nickname" extra is the friend's remark when it is non-empty; otherwise it
                // is the signed-in user's own nick name.
                if (remark != null && !remark.equals("")) {
                    intent.putExtra("nickname", remark);
                } else {
                    intent.putExtra("nickname", CustomApplication.getInstance().getPersonalInfo().getNick_name());
                }
                intent.putExtra("isComingCall", false);
                intent.putExtra("headimgurl", CustomApplication.getInstance().getPersonalInfo().getProfile_image_url());
                intent.putExtra("userId", CustomApplication.getInstance().getPersonalInfo().getUser_id());
                intent.putExtra("remark", remark);
                intent.putExtra("usernick", CustomApplication.getInstance().getPersonalInfo().getNick_name());
                intent.putExtra("headimgurl", CustomApplication.getInstance().getPersonalInfo().getProfile_image_url());
                intent.putExtra("id", friendId);
                intent.putExtra("myid", CustomApplication.getInstance().getPersonalInfo().getUser_id());
                intent.putExtra("friendid", friendId);
                intent.putExtra("friendNick", nickname);
                intent.putExtra("friendurl", image_url);
                intent.putExtra("userphone", CustomApplication.getInstance().getPersonalInfo().getUser_phone());
                startActivity(intent);
                finish();
                break;
            // Hands the friend's id, nickname and avatar to IdentityVerificationActivity, and this
            // screen closes.
            case R.id.btn_add_friend:
                Bundle _bundle3 = new Bundle();
                _bundle3.putString("friend_hx_id", friend_hx_id);
                _bundle3.putString("nickname", nickname);
                _bundle3.putString("image_url", image_url);
                OpenActivity(IdentityVerificationActivity.class, _bundle3);
                finish();
                break;
            case R.id.btn_del_history:
                // Deletes nothing itself; it only reports "delethistory" to the caller, which must
                // act on it.
                setResult(Activity.RESULT_OK, new Intent().putExtra("result", "delethistory"));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Request code 1; onActivityResult reloads the profile when the returned "data" is
     * "successful".
     */
    public void setRemark(View view) {
        Intent intent = new Intent(getApplicationContext(), ChangeRemarkActivity.class);
        intent.putExtra("from", "friend");
        intent.putExtra("friendid", friendId);
        intent.putExtra("userid", CustomApplication.getInstance().getPersonalInfo().getUser_id());
        startActivityForResult(intent, 1);
    }

    /**
     * Request code 2 is shared with history_pic, so a result from either screen is forwarded the
     * same way.
     */
    public void find_history(View view) {
        Intent intent = new Intent(getApplicationContext(), FoundHistoryConActivity.class);
        intent.putExtra("friendhxid", friend_hx_id);
        intent.putExtra("friendname", nickname);
        intent.putExtra("friendimg", image_url);
        startActivityForResult(intent, 2);
    }

    /**
     * Opens the chat image list for this friend; its RESULT_OK is handled under request code 2,
     * like find_history.
     */
    public void history_pic(View view) {
        Intent intent = new Intent(getApplicationContext(), ChatImageActivity.class);
        intent.putExtra("friendhxid", friend_hx_id);
        intent.putExtra("friendname", nickname);
        intent.putExtra("friendimg", image_url);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled child screen leaves this profile open and
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // After a remark change, refresh fetches the detail again so that tvName and
                    // tv_setremark show the new remark.
                    if (data.getStringExtra("data").equals("successful")) {
                        refresh();
                    }
                    break;
                case 2:
                    // The chosen position, 0 when missing, is sent upward with result
                    // "searchhistory", and this screen closes so the caller can scroll to it.
                    int position = data.getIntExtra("position", 0);
                    setResult(Activity.RESULT_OK, new Intent()
                            .putExtra("position", position)
                            .putExtra("result", "searchhistory"));
                    finish();
                    break;
                case ADD_BLACK_LIST:
                    // The "more" screen finished with RESULT_OK, so the caller receives result
                    // code 200 with an empty intent.
                    setResult(200, new Intent());
                    finish();
                    break;
            }
        }
    }

    private void refresh() {
        // Posts Update to the UI thread; it is called from onActivityResult after a remark change.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Update(mUserId);
            }
        });
    }

    /**
     * userId is the profile owner and userid the signed-in user; both go into the friend detail
     * request.
     */
    private void Update(String userId) {
        String userid = CustomApplication.getInstance().getPersonalInfo().getUser_id();
        DataEngine.FetchFriendDetail(userId, userid, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                // A reply arrived, so the no-internet panel is swapped back for the info area
                // before parsing.
                rel_no_internet.setVisibility(View.GONE);
                lin_info.setVisibility(View.VISIBLE);
                ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                // Status "1" means the detail was found; any other status shows a toast and closes
                // the screen.
                if (resultInfo.getResponse_status().equals("1")) {
                    Responsedata responsedata = resultInfo.getResponse_data();
                    friend = responsedata.getFriend();
                    nickname = friend.getNick_name();
                    image_url = friend.getProfile_image_url();
                    signature = friend.getSignature();
                    gender = friend.getGender();
                    region = friend.getRegion();
                    remark = friend.getRemark();
                    friendname = friend.getFriend_name();
                    photolist = friend.getPhotos();
                    List<String> images = new ArrayList<String>();
                    // Preview keeps at most three photos. For example, 2 photos give both, 3 give
                    // all three through addAll, and 5 give only the first three from the loop.
                    if (photolist.size() < 4) {
                        images.addAll(photolist);
                    } else {
                        for (int i = 0; i < 3; i++) {
                            images.add(photolist.get(i));
                        }
                    }
                    adapter = new ImageAdapter(getApplicationContext(), images);
                    gv_photo.setAdapter(adapter);
                    // Any thumbnail opens the whole album for mUserId; the tapped position is not
                    // passed.
                    gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intentphoto = new Intent(getApplicationContext(), PhotoAlbumActivity.class);
                            intentphoto.putExtra("userid", mUserId);
                            intentphoto.putExtra("nickname", nickname);
                            startActivity(intentphoto);
                        }
                    });
                    tvNickname.setText(nickname);
                    // A non-empty remark takes over the title and the remark row; otherwise the
                    // title shows the nickname and the row shows a placeholder.
                    if (remark != null && !remark.equals("")) {
                        tvName.setText(remark);
                        tv_setremark.setText(remark);
                    } else {
                        tvName.setText(nickname);
                        tv_setremark.setText("暂无备注");
                    }
                    friend_num = friend.getFriend_number();
                    // The account row shows the friend name here, while SearchUser uses the user
                    // name instead.
                    tvAccount.setText(friendname);
                    // These two ids, once set, enable send-message and fill the video call extras.
                    friendId = friend.getFriend_id() + "";
                    friend_hx_id = friend.getFriend_hxid();
                    if (image_url != null)
                        ImageLoaderUtils.display(ivShortcut, image_url);
                    // "man" and "woman" choose an icon; any other non-empty value shows the view
                    // with whatever image it already held.
                    if (gender != null && !gender.equals("")) {
                        img_gender.setVisibility(View.VISIBLE);
                        if (gender.equals("man")) {
                            img_gender.setImageResource(R.mipmap.male);
                        } else if (gender.equals("woman")) {
                            img_gender.setImageResource(R.mipmap.female);
                        }
                    } else {
                        img_gender.setVisibility(View.GONE);
                    }
                    // A null or empty region or signature is shown as an empty string.
                    tvArea.setText(TextUtils.isEmpty(region) ? "" : region);
                    tvSignature.setText(TextUtils.isEmpty(signature) ? "" : signature);
                } else {
                    ShowToast("未找到该用户信息");
                    finish();
                }
            }

            @Override
            public void onFailure(String content) {
                // On failure the refresh link restarts from isfriend, so the contact list is
                // fetched again before the detail.
                rel_no_internet.setVisibility(View.VISIBLE);
                lin_info.setVisibility(View.GONE);
                tv_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isfriend(mUserId);
                    }
                });
            }
        });
    }

    private void setBitmap(ImageView imageView, String userImage) {
        x.image().bind(imageView, userImage);
    }

    /**
     * The parameter shadows the friendId field; callers pass mUserId, the profile owner, and the
     * field is not changed here.
     */
    private void isfriend(final String friendId) {
        String myuserId = CustomApplication.getInstance().getPersonalInfo().getUser_id();
        final boolean[] flag = {false};
        DataEngine.FetchContactList(myuserId, new HttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                rel_no_internet.setVisibility(View.GONE);
                lin_info.setVisibility(View.VISIBLE);
                ResultInfo result1 = new Gson().fromJson(result, ResultInfo.class);
                // Collects each contact's user id, so membership is a string equality test against
                // the profile owner's id.
                if (result1.getResponse_status().equals("1")) {
                    Responsedata data = result1.getResponse_data();
                    friends = data.getUsers();
                    List<String> myfriend = new ArrayList<>();
                    for (int i = 0; i < friends.size(); i++) {
                        myfriend.add(friends.get(i).getUser_id());
                    }
                    // For a friend, "chat" shows remark, video, clear-history and find-history
                    // but leaves send-message as the layout set it. Any other type shows
                    // send-message and video. Every type except "notic" also gets the top "more"
                    // menu.
                    if (myfriend.contains(friendId)) {
                        if (type.equals("chat")) {
                            findViewById(R.id.rel_remark).setVisibility(View.VISIBLE);
                            findViewById(R.id.btn_video_chat).setVisibility(View.VISIBLE);
                            findViewById(R.id.btn_del_history).setVisibility(View.VISIBLE);
                            findViewById(R.id.rel_find_history).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.rel_remark).setVisibility(View.VISIBLE);
                            findViewById(R.id.btn_send_msg).setVisibility(View.VISIBLE);
                            findViewById(R.id.btn_video_chat).setVisibility(View.VISIBLE);
                            if (!type.equals("notic")) {
                                SetTopAdditionalImage(R.mipmap.more);
                                SetTopAdditionImageListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // friend is set only after Update succeeds, so taps that
                                        // come earlier do nothing.
                                        if (friend == null) {
                                            return;
                                        }
                                        Intent intent = new Intent(getApplicationContext(), MoreProfileActivity.class);
                                        intent.putExtra("friendid", mUserId);
                                        intent.putExtra("hxid", friend.getFriend_hxid());
                                        // Request code ADD_BLACK_LIST lets onActivityResult
                                        // forward this screen's outcome to the caller.
                                        startActivityForResult(intent, ADD_BLACK_LIST);
                                    }
                                });
                            }
                        }
                        // A contact's full detail is loaded only after the buttons are set.
                        Update(mUserId);
                    } else {
                        // A non-contact is looked up by the phone extra, not by mUserId; in "chat"
                        // context send-message is hidden, otherwise it is shown, and add-friend is
                        // shown in both cases.
                        SearchUser(phone);
                        if(type.equals("chat"))
                            findViewById(R.id.btn_send_msg).setVisibility(View.GONE);
                        else
                            findViewById(R.id.btn_send_msg).setVisibility(View.VISIBLE);
                        findViewById(R.id.btn_add_friend).setVisibility(View.VISIBLE);
                    }
                } else {
                    // When the contact list status is not "1", the user is treated as a
                    // non-contact, but send-message visibility is left as the layout set it.
                    SearchUser(phone);
                    findViewById(R.id.btn_add_friend).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String content) {
                // This failure branch matches the others: the info area is hidden and the refresh
                // link calls isfriend again.
                rel_no_internet.setVisibility(View.VISIBLE);
                lin_info.setVisibility(View.GONE);
                tv_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isfriend(mUserId);
                    }
                });
            }
        });
    }


    /**
     * Fills the same fields and views as Update, except that a status other than "1" leaves the
     * screen as it is with no message, and the account row shows the user name.
     */
    private void SearchUser(String phoneOrname) {
        DataEngine.SearchUser(phoneOrname, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                rel_no_internet.setVisibility(View.GONE);
                lin_info.setVisibility(View.VISIBLE);
                ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                if (resultInfo.getResponse_status().equals("1")) {
                    Responsedata responsedata = resultInfo.getResponse_data();
                    // This overwrites friend, so the "more" menu and the chat and video extras use
                    // the searched profile.
                    friend = responsedata.getFriend();
                    nickname = friend.getNick_name();
                    image_url = friend.getProfile_image_url();
                    friendId = friend.getFriend_id() + "";
                    friend_hx_id = friend.getFriend_hxid();
                    remark = friend.getRemark();
                    signature = friend.getSignature();
                    region = friend.getRegion();
                    gender = friend.getGender();
                    friendname = friend.getUser_name();
                    photolist = friend.getPhotos();
                    List<String> images = new ArrayList<String>();
                    // The same cap as in Update: lists shorter than four are copied whole, and
                    // longer ones keep their first three.
                    if (photolist.size() < 4) {
                        images.addAll(photolist);
                    } else {
                        for (int i = 0; i < 3; i++) {
                            images.add(photolist.get(i));
                        }
                    }
                    adapter = new ImageAdapter(getApplicationContext(), images);
                    gv_photo.setAdapter(adapter);
                    gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intentphoto = new Intent(getApplicationContext(), PhotoAlbumActivity.class);
                            // The album still opens for mUserId, not for the id returned by the
                            // search.
                            intentphoto.putExtra("userid", mUserId);
                            intentphoto.putExtra("nickname", nickname);
                            startActivity(intentphoto);
                        }
                    });
                    tvAccount.setText(friendname);
                    tvNickname.setText(nickname);
                    // The remark takes priority over the nickname, the same rule as in Update.
                    if (remark != null && !remark.equals("")) {
                        tvName.setText(remark);
                        tv_setremark.setText(remark);
                    } else {
                        tvName.setText(nickname);
                        tv_setremark.setText("暂无备注");
                    }
                    if (image_url != null)
                        ImageLoaderUtils.display(ivShortcut, image_url);
                    // Same gender icon rule as in Update; an empty or missing value hides the
                    // icon.
                    if (gender != null && !gender.equals("")) {
                        img_gender.setVisibility(View.VISIBLE);
                        if (gender.equals("man")) {
                            img_gender.setImageResource(R.mipmap.male);
                        } else if (gender.equals("woman")) {
                            img_gender.setImageResource(R.mipmap.female);
                        }
                    } else {
                        img_gender.setVisibility(View.GONE);
                    }
                    tvArea.setText(TextUtils.isEmpty(region) ? "" : region);
                    tvSignature.setText(TextUtils.isEmpty(signature) ? "" : signature);
                }
            }

            @Override
            public void onFailure(String content) {
                // A failed search also restarts from isfriend, which fetches the contact list
                // again before searching.
                rel_no_internet.setVisibility(View.VISIBLE);
                lin_info.setVisibility(View.GONE);
                tv_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isfriend(mUserId);
                    }
                });
            }
        });
    }
}
