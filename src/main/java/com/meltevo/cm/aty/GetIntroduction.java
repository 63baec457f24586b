/*
 * Shows a single text box for an introduction and, when save is pressed, hands its text back to
 * the caller under "introduction" with RESULT_OK; empty text comes back as an empty string.
 */
package com.meltevo.cm.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.meltevo.cm.R;

/**
 * 填写简介界面
 */
public class GetIntroduction extends ActivityFrameIOS {
	private EditText et_introduction;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetTopTitle("填写简介");
		AppendMainBody(R.layout.activity_introduction);
		et_introduction = (EditText) findViewById(R.id.et_intraduction);

		// Closing the screen any other way sets no result, so the caller gets RESULT_CANCELED and
		// no extra.
		SetTopAdditionalHint("保存");
		// Only the save button sets a result, returning the text under "introduction" with
		// RESULT_OK.
		SetTopAdditionalListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("introduction",
						et_introduction.getText().toString()));
				finish();
			}
		});
	}
}
