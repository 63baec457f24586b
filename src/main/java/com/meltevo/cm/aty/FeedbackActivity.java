/*
 * Collects feedback text: pressing the button with non-empty text shows a thank-you toast and
 * closes the screen, while empty text shows a prompt instead.
 */
package com.meltevo.cm.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.meltevo.cm.R;

public class FeedbackActivity extends ActivityFrameIOS {
    private EditText et_feed;
    private Button btn_commit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_feedback);
        et_feed= (EditText) findViewById(R.id.et_feed);
        btn_commit= (Button) findViewById(R.id.btn_commit);
        SetTopTitle("意见反馈");
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as non-empty here, so it is accepted.
                if (!(et_feed.getText().toString().equals(""))&&et_feed.getText().toString()!=null) {
                    ShowToast("感谢您的宝贵意见");
                    FeedbackActivity.this.finish();
                }else {
                    ShowMsg("请输入您的意见");
                }
            }
        });
    }
}
