/*
 * Edits either a group name or a group description, chosen by the "from" extra. With "name", the
 * description box and its label are hidden and confirm returns the text under "name". With
 * "distion", the name box and its label are hidden and confirm returns the text under "distion".
 * Both reply with RESULT_OK and then close.
 */
package com.meltevo.cm.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.meltevo.cm.R;

public class GetSpicticGroupInfoActivity extends ActivityFrameIOS {
	private EditText ed_modify_name;
	private EditText ed_modify_dis;
	/**
	 * Must be "name" or "distion"; any other value leaves both boxes shown and sets no confirm
	 * listener here.
	 */
	private String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.spictic_group_);

		from = getIntent().getStringExtra("from");
		SetTopAdditionalHint("确定");

		ed_modify_name = (EditText) findViewById(R.id.modify_name);
		ed_modify_dis = (EditText) findViewById(R.id.modify_description);
		
		if (from.equals("name")) {
			SetTopTitle("群名称");
			ed_modify_dis.setEnabled(false);
			ed_modify_dis.setVisibility(View.GONE);
			findViewById(R.id.tv_announcement).setVisibility(View.GONE);
			SetTopAdditionalListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					setResult(RESULT_OK,
							new Intent().putExtra("name", ed_modify_name.getText() + ""));

					finish();
				}
			});
		} else if (from.equals("distion")) {
			SetTopTitle("群描述");
			ed_modify_name.setEnabled(false);
			ed_modify_name.setVisibility(View.GONE);
			findViewById(R.id.tv_name).setVisibility(View.GONE);
			SetTopAdditionalListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					setResult(RESULT_OK, new Intent().putExtra("distion", ed_modify_dis.getText()
							+ ""));

					finish();
				}
			});
		}
		
	}
}
