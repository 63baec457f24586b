/*
 * Takes a card number, refusing only an empty one, and hands it with the incoming "state" to step
 * two, replacing this screen.
 */
package com.quariNex.meltevo.artclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.meltevo.cm.R;

/**
 * 绑定银行卡第一步：输入卡号。"state" 原样交给第二步（"3" 时第二步的结果回到启动本页者）
 */
public class AddCardStepOneActivity extends ActivityFrameIOS {

    private EditText et_card_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_add_card_step_one);
        SetTopTitle("添加银行卡");
        SetTopBackHint("银行卡");
        SetTopAdditionalHint("下一步");
        et_card_num = (EditText) findViewById(R.id.et_card_num);
        SetTopAdditionalListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cardNum = et_card_num.getText().toString().trim();
                if (TextUtils.isEmpty(cardNum)) {
                    ShowToast("请输入银行卡号");
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), AddCardStepTwoActivity.class);
                intent.putExtra("cardNum", cardNum);
                // A missing "state" is passed on as null.
                intent.putExtra("state", getIntent().getStringExtra("state"));
                // With this flag, this screen's result target moves to step two, so whoever
                // started this screen for a result gets step two's setResult. Calling finish right
                // after keeps back navigation from returning here.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
                finish();
            }
        });
    }
}
