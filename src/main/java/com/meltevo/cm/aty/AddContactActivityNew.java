/*
 * Searches for one user by the typed keyword, shows that user's avatar and nickname, and opens the
 * user's profile in add-friend mode when the result row is tapped. SearchUser stores the found id
 * and the keyword that found it in fields that onClick reads later. The result row is shown only
 * after a successful search and hidden when a search finds nothing or fails.
 */
package com.meltevo.cm.aty;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.meltevo.base.utils.ImageLoaderUtils;
import com.meltevo.base.utils.LogUtils;
import com.meltevo.base.views.common.edittext.AutoClearEditView;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.SearchUserBean;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;

public class AddContactActivityNew extends ActivityFrameIOS implements View.OnClickListener {

    private AutoClearEditView etInputKeyword;//输入框
    private LinearLayout ll_search_result;
    private ImageView avatar;
    private TextView name;
    /**
     * Set only by a successful search; the result row that reads it is visible only after one.
     */
    private String mFriendId;
    private String mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_add_contact);
        SetTopTitle("搜索联系人");
        SetTopAdditionalHint("搜索");
        SetTopAdditionalListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The keyword is trimmed, and an empty one is still sent.
                SearchUser(etInputKeyword.getText().toString().trim());
            }
        });

        etInputKeyword = (AutoClearEditView) this.findViewById(R.id.et_input_keyword);
        ll_search_result = (LinearLayout) findViewById(R.id.ll_search_result);
        avatar = (ImageView) findViewById(R.id.avatar);
        name = (TextView) findViewById(R.id.name);

        ll_search_result.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_search_result:
                //判断是否为自己
                if (mFriendId.equals(CustomApplication.getInstance().getPersonalInfo().getUser_id())) {
                    ShowMsg("不能添加自己");
                    return;
                }
                Bundle _bundle = new Bundle();
                _bundle.putString("userId", mFriendId);
                // The keyword that found this user is passed on, not the current field text.
                _bundle.putString("phone", mPhone);
                _bundle.putString("type", "addFriend");
                // The profile screen receives the found user's id, the search keyword and the
                // addFriend mode.
                OpenActivity(PersonalProfileActivity.class, _bundle);

        }
    }

    private void SearchUser(final String phoneOrname) {
        DataEngine.SearchUser(phoneOrname, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                LogUtils.e(content);
                try {
                    SearchUserBean _model = new Gson().fromJson(content, SearchUserBean.class);
                    // Every level is checked for null, so a reply with no friend object counts as
                    // an empty result.
                    if (_model != null && _model.getResponse_data() != null && _model.getResponse_data().getFriend() != null) {

                        String nickname = _model.getResponse_data().getFriend().getNick_name();
                        String image_url = _model.getResponse_data().getFriend().getProfile_image_url();
                        ll_search_result.setVisibility(View.VISIBLE);

                        // The avatar is loaded only for http URLs. Otherwise the image is cleared.
                        if (!TextUtils.isEmpty(image_url) && image_url.startsWith("http"))
                            ImageLoaderUtils.display(avatar, image_url);
                        else
                            avatar.setImageDrawable(null);
                        name.setText(TextUtils.isEmpty(nickname) ? "未知" : nickname);
                        // Concatenating with an empty string turns the friend id into a String,
                        // whatever type the bean returns.
                        mFriendId = "" + _model.getResponse_data().getFriend().getFriend_id();
                        // The keyword is kept only when a search succeeds, so it stays paired with
                        // mFriendId.
                        mPhone = phoneOrname;
                    } else {
                        ShowMsg("查询结果为空");
                        ll_search_result.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    LogUtils.e(ex.getMessage());
                    // Parse errors show the exception message and leave the previous result row as
                    // it was.
                    ShowMsg("查询有误" + ex.getMessage());
                }

            }

            @Override
            public void onFailure(String content) {
                ShowMsg("查询结果为空");
                // A network failure is shown the same way as an empty result.
                ll_search_result.setVisibility(View.GONE);
            }
        });
    }

}
