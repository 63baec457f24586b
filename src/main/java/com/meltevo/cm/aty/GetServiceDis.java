package com.meltevo.cm.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.meltevo.cm.R;

/**
 * 填写服务介绍
 */
public class GetServiceDis extends ActivityFrameIOS {
	private EditText et_dis;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.activity_get_service_dis);
		SetTopTitle("填写服务介绍");
		et_dis = (EditText) findViewById(R.id.et_dis);
		SetTopAdditionalHint("确定");
		// Confirm returns the text under "dis" with RESULT_OK; empty input comes back as an
		// empty string.
		SetTopAdditionalListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("dis", et_dis.getText().toString()));
				finish();
			}
		});

	}
}
