package com.easemob.easeui.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quariNex.meltevo.base.views.CustomProgressDialog;
import com.easemob.easeui.controller.EaseUI;
import com.meltevo.base.aty.ActivityBase;
import com.meltevo.base.utils.PreferencesUtils;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.UserModel;
import com.meltevo.cm.engine.ItemClickHelp;
import com.meltevo.cm.view.LLpromptDialog;

/**
 * Base activity supplying a top bar (title, back text, extra text/icon, two-image toggle) plus
 * dialogs. Subclasses add content with AppendMainBody after super.onCreate.
 */
public class ActivityFrameIOS extends ActivityBase {
    private Dialog mLoading;
    private RelativeLayout topbar;
    public TextView tv_title, tv_title_back, tv_title_back2, tv_title_additional;
    public ImageView iv_more;
    private LinearLayout mLlSelset;
    private ImageView mIvSelect1;
    private ImageView mIvSelect2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hook run before setContentView, so an override must not touch views.
        _InitVariable();
        setContentView(R.layout.activity_frame_ios);
        //ios动画系列开始
        overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
        //ios动画系列结束
        _InitView();
        _InitData();
        _InitListener();
    }

    public void _InitVariable() {
    }

    /**
     * Runs after setContentView; before that these lookups would return null.
     */
    private void _InitView() {
        tv_title_back = (TextView) findViewById(R.id.tv_title_back);
        tv_title_back2 = (TextView) findViewById(R.id.tv_title_back2);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title_additional = (TextView) findViewById(R.id.tv_title_additional);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        topbar = (RelativeLayout) findViewById(R.id.topbar);
        mLlSelset = (LinearLayout) findViewById(R.id.ll_selset);
        mIvSelect1 = (ImageView) findViewById(R.id.iv_select1);
        mIvSelect2 = (ImageView) findViewById(R.id.iv_select2);

    }

    /**
     * 状态栏透明
     */
    @TargetApi(19)
    protected void setTranslucentStatus() {
        Window window = getWindow();
        // Makes both status and navigation bars translucent; requires API 19, and takes effect
        // only where a subclass calls it.
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    private void _InitData() {
    }

    private void _InitListener() {
        // The default back action plays the left-slide exit before finishing. backListener
        // replaces this handler entirely.
        OnBackListener _OnBackListener = new OnBackListener();
        tv_title_back.setOnClickListener(_OnBackListener);
    }

    public void backListener(View.OnClickListener clickListener) {
        tv_title_back.setOnClickListener(clickListener);
    }

    public void _InitListener2(View.OnClickListener p_Listener) {
        tv_title_back2.setOnClickListener(p_Listener);
    }

    public void SetTopTitle(String p_Title) {
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(p_Title);
    }

    @Override
    public void ShowMsg(String p_Msg) {
        super.ShowMsg(p_Msg);
        lLpromptDialog = new LLpromptDialog(this, p_Msg, new LLpromptDialog.OnLLpromptdialogListener() {
            @Override
            public void result(boolean result) {

            }
        });

        lLpromptDialog.show();

    }

    public void ShowToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * photo needs at least four ids: [0]/[2] are the icons for state "1", [1]/[3] for state "2".
     * State is read only from mIvSelect1's tag, which must already be the String "1" or "2".
     */
    public void SetTopSelect(final int[] photo, final ItemClickHelp mItemClickHelp) {
        mLlSelset.setVisibility(View.VISIBLE);
        mIvSelect1.setImageResource(photo[0]);
        mIvSelect2.setImageResource(photo[2]);
        mIvSelect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the side already selected does nothing; onClick fires with 1 or 2 only
                // on an actual switch.
                if (mIvSelect1.getTag().equals("2")) {
                    mIvSelect1.setTag("1");
                    mIvSelect1.setImageResource(photo[0]);
                    mIvSelect2.setImageResource(photo[2]);
                    mItemClickHelp.onClick(1, "");
                }

            }
        });
        mIvSelect2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIvSelect1.getTag().equals("1")) {
                    mIvSelect1.setTag("2");
                    mIvSelect1.setImageResource(photo[1]);
                    mIvSelect2.setImageResource(photo[3]);
                    mItemClickHelp.onClick(2, "");
                }

            }
        });
    }

    public void SetTopTitle(String p_Title, View.OnClickListener p_Listener) {
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(p_Title);
        tv_title.setOnClickListener(p_Listener);
    }

    public void HideTopTitle() {
        tv_title.setVisibility(View.GONE);
    }

    public void SetTopBackHint(String p_Hint) {
        tv_title_back.setVisibility(View.VISIBLE);
        tv_title_back.setText(p_Hint);
    }

    public void SetTopBackHint2(String p_Hint) {
        tv_title_back2.setVisibility(View.VISIBLE);
        tv_title_back2.setText(p_Hint);
    }

    public void HideTopBackHint() {
        tv_title_back.setVisibility(View.GONE);
    }

    public void SetTopAdditionalImage(@DrawableRes int drawableRes) {
        iv_more.setVisibility(View.VISIBLE);
        iv_more.setImageResource(drawableRes);
    }

    public void HideTopAdditionalImage() {
        iv_more.setVisibility(View.GONE);
    }

    public void HideTopBar() {
        topbar.setVisibility(View.GONE);
    }

    public void showTopBar() {
        topbar.setVisibility(View.VISIBLE);
    }

    public void SetTopAdditionImageListener(View.OnClickListener p_Listener) {
        iv_more.setOnClickListener(p_Listener);
    }

    public void SetTopAdditionTextcolor(int color) {
        tv_title_additional.setTextColor(color);
    }

    public void SetTopAdditionalHint(CharSequence p_Hint) {
        tv_title_additional.setVisibility(View.VISIBLE);
        tv_title_additional.setText(p_Hint);
    }

    public void HideTopAdditionalHint() {
        tv_title_additional.setVisibility(View.GONE);
    }

    public void SetTopAdditionalListener(View.OnClickListener p_Listener) {
        tv_title_additional.setOnClickListener(p_Listener);
    }

    protected void AppendMainBody(int pResID) {
        LinearLayout _MainBody = (LinearLayout) findViewById(GetMainBodyLayoutID());
        // Inflated with a null root, so the layout's own root size attributes are dropped and
        // MATCH_PARENT in both directions is applied here.
        View _View = LayoutInflater.from(this).inflate(pResID, null);
        RelativeLayout.LayoutParams _LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        _MainBody.addView(_View, _LayoutParams);
    }

    protected void AppendMainBody(View pView) {
        LinearLayout _MainBody = (LinearLayout) findViewById(GetMainBodyLayoutID());
        RelativeLayout.LayoutParams _LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        _MainBody.addView(pView, _LayoutParams);
    }

    private int GetMainBodyLayoutID() {
        return R.id.layMainBody;
    }

    /**
     * Applies the reverse slide animation, so leaving mirrors the enter transition in onCreate.
     */
    private class OnBackListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            //ios动画系列开始
            ActivityFrameIOS.this.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            //ios动画系列结束
            ActivityFrameIOS.this.finish();
        }
    }

    private CustomProgressDialog cpg = null;
    private LLpromptDialog lLpromptDialog = null;

    @Override
    protected void onDestroy() {
        //销毁提示
        stopProgressDialog();

        // Dialogs still attached when the activity is destroyed would leak their window, so both
        // are dismissed here first.
        if (lLpromptDialog != null) {
            lLpromptDialog.dismiss();
            lLpromptDialog = null;
        }
        super.onDestroy();
    }

    /**
     * 打开加载中的提示
     */
    protected void startProgressDialog() {
        // Created lazily. stopProgressDialog nulls it, so the next start builds a fresh one.
        if (cpg == null) {
            cpg = CustomProgressDialog.createDialog(this);
        }
        cpg.show();
    }

    /**
     * 关闭加载中的提示
     */
    protected void stopProgressDialog() {

        if (cpg != null) {
            cpg.dismiss();
            cpg = null;
        }

    }

    public void hideSoftInputView() {
        InputMethodManager manager = ((InputMethodManager) this
                .getSystemService(Activity.INPUT_METHOD_SERVICE));
        // Skipped when the window is set to keep the keyboard hidden. A focused view is needed to
        // supply the window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every activity on this base clears pending notifications whenever it resumes.
        EaseUI.getInstance().getNotifier().reset();
    }

    public void back(View view) {
        finish();
    }

    UserModel user;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The user profile is written under "user" only while logged in; the islogin flag is
        // written every time.
        if (PreferencesUtils.getBoolean(getApplicationContext(), "islogin")) {
            user = CustomApplication.getInstance().getPersonalInfo();

            Bundle bundle = new Bundle();
            bundle.putString("id", user.getUser_id());
            bundle.putString("nickname", user.getNick_name());
            bundle.putString("username", user.getUser_name());
            bundle.putString("huanxin_id", user.getUser_hxid());
            bundle.putString("profile_image_url", user.getProfile_image_url());
            bundle.putString("mobile", user.getUser_phone());
            bundle.putString("gender", user.getGender());
            bundle.putString("age", user.getAge());
            bundle.putString("signature", user.getSignature());
            bundle.putString("score", user.getUser_score());
            bundle.putString("user_group_status", user.getUser_group_status());
            outState.putBundle("user", bundle);
        }
        outState.putBoolean("islogin", PreferencesUtils.getBoolean(getApplicationContext(), "islogin"));// 压入已经登录字段
        // super runs after the fields are written, so they are part of the state the system keeps.
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The saved flag is written back to preferences before being read, so login state survives
        // the process being recreated.
        Boolean islogin = savedInstanceState.getBoolean("islogin");
        PreferencesUtils.putBoolean(getApplicationContext(), "islogin", islogin);// 弹出
        // When the flag is true, the "user" bundle exists because it was written under the same
        // condition. The rebuilt UserModel is installed as the application's current user.
        if (PreferencesUtils.getBoolean(getApplicationContext(), "islogin") && savedInstanceState != null) {
            Bundle bundle = savedInstanceState.getBundle("user");
            user = new UserModel();
            user.setUser_id(bundle.getString("id"));
            user.setNick_name(bundle.getString("nickname"));
            user.setUser_name(bundle.getString("username"));
            user.setUser_hxid(bundle.getString("huanxin_id"));
            user.setProfile_image_url(bundle.getString("profile_image_url"));
            user.setUser_phone(bundle.getString("mobile"));
            user.setGender(bundle.getString("gender"));
            user.setAge(bundle.getString("age"));
            user.setSignature(bundle.getString("signature"));
            user.setUser_score(bundle.getString("score"));
            user.setUser_group_status(bundle.getString("user_group_status"));
            CustomApplication.getInstance().setPersonalInfo(user);

        }
    }
}
