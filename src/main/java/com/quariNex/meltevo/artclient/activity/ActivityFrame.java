/*
 * Base activity that supplies a shared frame: a toolbar with a title, a hint text, an icon and a
 * back button, plus a body container that subclasses fill. onCreate sets the frame layout, looks
 * up the toolbar views, installs the toolbar as the action bar and wires the back button. Every
 * setter and every AppendMainBody call is therefore valid only after super.onCreate has run.
 * Subclasses then show or hide the toolbar parts and append their own content views into the body
 * layout.
 */
package com.quariNex.meltevo.artclient.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltevo.cm.R;

public class ActivityFrame extends AppCompatActivity {

    /**
     * Sentinel for SetTopIcon: passing it makes the icon visible without replacing the image it
     * already shows.
     */
    public static final int RESOURCE_NULL = 100;
    public Toolbar mToolbar;
    public TextView mTopHint;
    public ImageView mTopIconImageView;
    public TextView mStvTitle;
    public ImageView mImageViewMenu;
    private static final int notifiId = 11;
    protected NotificationManager notificationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frame layout must be set before _InitView, because findViewById finds nothing until
        // the layout is inflated.
        setContentView(R.layout.activity_frame);
        _InitView();
        _InitData();
        _InitListener();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    //初始化控件
    private void _InitView() {
        mToolbar = (Toolbar) findViewById(R.id.IncludeTitle);
        mTopHint = (TextView) findViewById(R.id.tv_hint);
        mTopIconImageView = (ImageView) findViewById(R.id.iv_profile_image);
        mStvTitle = (TextView) findViewById(R.id.tv_top_title);
        mImageViewMenu=(ImageView)findViewById(R.id.iv_menu);
    }

    //初始化数据
    private void _InitData() {
        setSupportActionBar(mToolbar);
    }

    //初始化监听器
    public void _InitListener() {

        OnBackListener onBackListener = new OnBackListener();
        // The menu image acts as the back button; tapping it closes this activity.
        mImageViewMenu.setOnClickListener(onBackListener);
    }

    //隐藏显示顶部的后退
    public void HideTopBackIcon() {
        mImageViewMenu.setVisibility(View.GONE);
    }

    public void ShowTopBackIcon() {
        mImageViewMenu.setVisibility(View.VISIBLE);
    }

    //隐藏显示顶部hint
    public void HideTopHint() {mTopHint.setVisibility(View.GONE); }

    public void SetTopHint(String title) {mTopHint.setVisibility(View.VISIBLE); mTopHint.setText(title);}

    //隐藏显示顶部图标
    public void HideTopIcon() {
        mTopIconImageView.setVisibility(View.GONE);
    }

    /**
     * For example, SetTopIcon(RESOURCE_NULL) only makes the icon visible, while any other id is
     * also loaded as the image.
     */
    public void SetTopIcon(int resouceId) {
        mTopIconImageView.setVisibility(View.VISIBLE);
        if(resouceId != RESOURCE_NULL) {
            mTopIconImageView.setImageResource(resouceId);
        }
    }

    public void SetTopIconListener(View.OnClickListener onClickListener) {
        mTopIconImageView.setOnClickListener(onClickListener);
    }
    //设置标题
    protected void SetTopBarTitle(String title) {
        mStvTitle.setText(title);
    }

    //隐藏顶层回退按钮
    protected void HideTitleBackButton() {
        mImageViewMenu.setVisibility(View.GONE);
    }

    //添加主体内容
    protected void AppendMainBody(int resouceID) {
        // Inflates or takes the given view and appends it to the body container at full width and
        // height; repeated calls stack the children in call order.
        LinearLayout layMainBody = (LinearLayout) findViewById(GetMainBodyLayoutID());
        // Inflating with a null parent drops the layout root's own layout params, so paramsSub
        // below decides the size.
        View subView =  LayoutInflater.from(this).inflate(resouceID,null);
        RelativeLayout.LayoutParams paramsSub = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        layMainBody.addView(subView,paramsSub);
    }

    protected void AppendMainBody(View subView) {
        LinearLayout layMainBody = (LinearLayout) findViewById(GetMainBodyLayoutID());
        RelativeLayout.LayoutParams paramsSub = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        layMainBody.addView(subView,paramsSub);
    }

    //获取安放主体内容Layout的ID
    private int GetMainBodyLayoutID() {
        return R.id.layMainBody;
    }

    private class OnBackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
            // The transition override comes right after finish so that closing uses the left-push
            // animations instead of the default ones.
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

}
