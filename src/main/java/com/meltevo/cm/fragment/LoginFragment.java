/*
 * Shows the login_dialog layout inside a BaseFragment and opens LoginActivity when its login
 * button is tapped. processLogic and onUserVisible are left empty.
 */
package com.meltevo.cm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meltevo.base.fragment.BaseFragment;
import com.meltevo.cm.R;
import com.meltevo.cm.aty.LoginActivity;

public class LoginFragment extends BaseFragment {
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.login_dialog);
    }

    @Override
    protected void setListener() {
        // This lookup depends on initView having already set login_dialog as the content, since
        // btn_login lives in that layout.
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
