/*
 * Shows how many people use this feature: it sends the selected community's id to the server and
 * displays the counts it returns. The id is "0" when the user is logged out or no community id is
 * set.
 */
package com.meltevo.cm.aty;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoHelper;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngineAnti;
import com.meltevo.cm.engine.HttpResponseHandler;

public class FangGuaiDynamicActivity extends ActivityFrameIOS {
    private String resid_num, country_num,id;
    private TextView tv_num,tv_num2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_fangguai_dynamic);
        SetTopTitle("防拐防丢");
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_num2 = (TextView) findViewById(R.id.tv_num2);
        if (DemoHelper.getInstance().isLoggedIn()) {
            if (CustomApplication.getInstance().getSelectXQ().getId()!=null) {
                id = CustomApplication.getInstance().getSelectXQ().getId();
            }else {
                id="0";
            }
        }else {
            id="0";
        }
            // Runs once per creation, with either the community id or "0".
            getNumforfangguai(id);
    }

    private void getNumforfangguai(String id) {

        DataEngineAnti.getNumForfangguai(id,new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                // A status other than "1", and onFailure, leave both views as the layout set them.
                if (resultInfo.getResponse_status().equals("1")) {
                    Responsedata responsedata = resultInfo.getResponse_data();
                    resid_num=responsedata.getResidenceCount();
                    country_num=responsedata.getPlatformCount();
                    // Logged in with a non-empty community name, tv_num2 shows both lines, e.g.
                    // counts 500 and 20 give 全国已有500人使用, a line break, then the name and 已有20人使用.
                    // Otherwise tv_num shows only the national count.
                    if (DemoHelper.getInstance().isLoggedIn()){
                        if (CustomApplication.getInstance().getSelectXQ().getName()!=null&&!(CustomApplication.getInstance().getSelectXQ().getName().equals(""))) {
                            tv_num2.setVisibility(View.VISIBLE);
                            tv_num.setVisibility(View.GONE);
                            tv_num2.setText("全国已有" + country_num + "人使用\n" + CustomApplication.getInstance().getSelectXQ().getName() + "已有" + resid_num + "人使用");
                        }else {
                            tv_num.setVisibility(View.VISIBLE);
                            tv_num2.setVisibility(View.GONE);
                            tv_num.setText("全国已有" + country_num + "人使用");
                        }
                    }else {
                        tv_num.setVisibility(View.VISIBLE);
                        tv_num2.setVisibility(View.GONE);
                        tv_num.setText("全国已有" + country_num + "人使用");
                    }
                }
            }

            @Override
            public void onFailure(String content) {
                Log.e("=-防拐使用人数失败---",""+content);
            }
        });
    }

}
