/*
 * Shows the same login prompt with a button that opens LoginActivity. It also takes over
 * MainActivity's top add button, so that a tap only shows a toast asking the user to log in before
 * adding friends. The host must be a MainActivity, because initView casts getActivity() to it.
 */
package com.meltevo.cm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meltevo.base.fragment.BaseFragment;
import com.meltevo.cm.R;
import com.meltevo.cm.aty.LoginActivity;
import com.meltevo.cm.aty.MainActivity;

public class LoginFragment2 extends BaseFragment {
    private MainActivity mActivity;
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Throws ClassCastException if the fragment is attached to any other activity.
        mActivity = (MainActivity) getActivity();
        //更新点击事件监听
        mActivity.setAddClickListener(new MainActivity.OnTopAddClickListener() {
            @Override
            public void onAddClick() {
                showToast("请先登陆再添加好友");
            }
        });
        setContentView(R.layout.login_dialog);
    }

    @Override
    protected void setListener() {
        getViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),LoginActivity.class));
            }
        });

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onUserVisible() {

    }
}
