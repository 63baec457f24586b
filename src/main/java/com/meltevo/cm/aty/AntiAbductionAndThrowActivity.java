/*
 * Menu screen with two buttons: one opens SOSActivity, the other opens InformationListActivity
 * with an "ind" value of 1.
 */
package com.meltevo.cm.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.meltevo.cm.R;

public class AntiAbductionAndThrowActivity extends ActivityFrameIOS {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_anti_abduction_and_throw);
        SetTopTitle("防拐防丢");
        // Binds the @OnClick method below to both buttons, and runs after AppendMainBody so the
        // button views already exist.
        ViewUtils.inject(this);
    }

    @OnClick({R.id.input_information, R.id.release_of_sos})
    private void setListener(View v) {
        switch (v.getId()) {
            case R.id.release_of_sos:
                Intent intent1=new Intent(getApplicationContext(),SOSActivity.class);
                startActivity(intent1);
                break;
            case R.id.input_information:
                // The bundle passes "ind" set to 1 to the opened screen.
                Bundle _bundle = new Bundle();
                _bundle.putInt("ind", 1);
                OpenActivity(InformationListActivity.class, _bundle);
                break;
        }
    }
}
