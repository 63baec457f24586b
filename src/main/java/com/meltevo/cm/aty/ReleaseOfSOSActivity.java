/*
 * Lets the user publish a new emergency missing-person post or edit, mark as found or re-publish,
 * and delete an existing one. initData picks the mode from the "data" intent extra. An empty value
 * means create mode, where the top action validates the fields before adding. Otherwise the JSON
 * record list is parsed, the chosen entry fills the form, and the top action sends an update. The
 * person's object id lives in mTvChildren's tag and keys every server call. The state field
 * mirrors that object's status and changes only after the server reports success.
 */
package com.meltevo.cm.aty;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.RecordObjectInfo;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngineAnti;
import com.meltevo.cm.engine.HttpResponseHandler;

public class ReleaseOfSOSActivity extends ActivityFrameIOS {
	@ViewInject(R.id.ll_release)
	private LinearLayout mLinearLayout;
	@ViewInject(R.id.tv_release_of_sos_choose_children)
	private TextView mTvChildren;
	@ViewInject(R.id.et_release_of_sos_emergency_contact_name)
	private TextView mTvContactName;
	@ViewInject(R.id.et_release_of_sos_contact_phone_name)
	private TextView mTvPhone;
	@ViewInject(R.id.tv_release_of_sos_describe) 
	private TextView mTvDescribe;
	@ViewInject(R.id.bt_find)
	private Button mBtFind;
	/**
	 * Found status of the shown post: "1" selects the first label and confirm text, any other
	 * value the second. It stays "1" in create mode, is copied from the record in edit mode, and
	 * is flipped by updateStatus.
	 */
	private String state = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.AppendMainBody(R.layout.activity_release_of_sos);
		this.SetTopTitle("发布紧急寻人");
		ViewUtils.inject(this);
		initData();
	}
	
	private void initData(){
		try {
			// An empty "data" string selects create mode; any other value is treated as a
			// serialized RecordObjectInfo list.
			if(getIntent().getExtras().getString("data").equals("")){
				this.SetTopAdditionalHint("发布");
				this.SetTopAdditionalListener(addSendListener);
			}else{
				// "id" is used here as an index into the response's objects list, not as an object
				// id.
				final int position = getIntent().getExtras().getInt("id");
				RecordObjectInfo result = new Gson().fromJson(getIntent().getExtras().getString("data"), RecordObjectInfo.class);
				if(result.getResponse_data() != null){
					RecordObjectInfo.RecordObject ro = result.getResponse_data().getObjects().get(position);
					mTvChildren.setText(ro.getObject().getReal_name());
					// The tag holds the object id that the add, update, delete and status requests
					// all send.
					mTvChildren.setTag(ro.getObject().getObject_id());
					mTvContactName.setText(ro.getEmergency_contact());
					mTvPhone.setText(ro.getEmergency_mobile());
					mTvDescribe.setText(ro.getDescription());
					// Status "1" gives the button one label and any other status gives the other;
					// state copies the raw status so later toggles start from it.
					if(ro.getObject().getObject_status().equals("1")){
						mBtFind.setText("已找到");
					}else{
						mBtFind.setText("重新发布");
					}
					state = ro.getObject().getObject_status();
				}
				this.SetTopAdditionalHint("修改");
				this.SetTopAdditionalListener(mUpdateListener);
				// This layout is made visible only in edit mode.
				mLinearLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
	}
	
	@OnClick({R.id.rl_release_of_sos_choose_children,R.id.rl_release_of_sos_describe,R.id.bt_find,R.id.bt_delete})
	private void setListener(View v){
		switch (v.getId()) {
		case R.id.rl_release_of_sos_choose_children:
			Bundle bundle = new Bundle();
			bundle.putInt("ind", 3);
			bundle.putString("id", mTvChildren.getTag().toString().trim());
			// Request code 1 sends the picker's result to the child case in onActivityResult.
			OpenActivityForResult(InformationListActivity.class,1,bundle);
			break;
		case R.id.rl_release_of_sos_describe:
			Bundle bundle1 = new Bundle();
			// "releaseofsos" is also the extra name read back in the request code 2 branch of
			// onActivityResult.
			bundle1.putString("key", "releaseofsos");
			bundle1.putString("value", mTvDescribe.getText().toString().trim());
			bundle1.putString("title", "基本特征描述");
			OpenActivityForResult(PersonalDataValueSetAty.class,2,bundle1);
			break;
		case R.id.bt_find:
			String message;
			if(state.equals("1")){
				message = "确认已找到吗？";
			}else{
				message = "确认重新发布吗？";
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(message);
	        builder.setTitle("提示");
	        // The positive button only dismisses. The negative button is the one that calls
	        // updateStatus.
	        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
	        builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					updateStatus();
				}
			});
	        builder.create().show();
			break;
		case R.id.bt_delete:
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setMessage("确认删除吗？");
			builder2.setTitle("提示");
			builder2.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder2.setNegativeButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The progress dialog is opened before the request, and both callbacks of
					// deleteReleaseSOS close it.
					startProgressDialog();
					deleteReleaseSOS();
				}
			});
			builder2.create().show();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Cancelled or data-less results leave the current child and its tag unchanged.
			if (resultCode == RESULT_OK && data != null) {
				mTvChildren.setText(data.getStringExtra("name"));
				mTvChildren.setTag(data.getStringExtra("id"));
			}
			break;
		case 2:
			if(resultCode == RESULT_OK && data!=null){
				mTvDescribe.setText(data.getStringExtra("releaseofsos"));
			}
			break;
		default:
			break;
		}
	}
	
	private void addReleaseSOSBefor(){
		// Fields are checked in screen order and only the first empty one is reported, through its
		// hint. For example, with the child and contact name filled but the phone blank, the phone
		// hint is shown and no request is sent.
		if(mTvChildren.getText().toString().trim().equals("")){
			ShowMsg(mTvChildren.getHint().toString());
		}else if(mTvContactName.getText().toString().trim().equals("")){
			ShowMsg(mTvContactName.getHint().toString());
		}else if(mTvPhone.getText().toString().trim().equals("")){
			ShowMsg(mTvPhone.getHint().toString());
		}else if(mTvDescribe.getText().toString().trim().equals("")){
			ShowMsg(mTvDescribe.getHint().toString());
		}else{
			startProgressDialog();
			addReleaseSOS();
		}
	}
	
	private void addReleaseSOS(){
		// The user id comes from the application-wide personal info, and the object id comes from
		// mTvChildren's tag.
		DataEngineAnti.addReleaseSOS(CustomApplication.getInstance().getPersonalInfo().getUser_id(), mTvChildren.getTag().toString().trim(),
				mTvContactName.getText().toString().trim(),mTvPhone.getText().toString().trim(),
				mTvDescribe.getText().toString().trim(), new HttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						stopProgressDialog();
						ResultInfo result = new Gson().fromJson(content, ResultInfo.class);
						ShowToast(result.getResponse_info());
						// Only response status "1" closes the screen. Any other status just shows
						// the server's message and keeps the form open for another try.
						if(result.getResponse_status().equals("1")){
							finish();
						}
					}
					
					@Override
					public void onFailure(String content) {
						stopProgressDialog();
						ShowMsg("网络错误，稍后再试");
					}
		});
	}
	
	private void updateReleaseSOS(){
		// Unlike add and delete, the update sends no user id and identifies the post only by the
		// object id.
		DataEngineAnti.updateReleaseSOS(mTvChildren.getTag().toString().trim(),
				mTvContactName.getText().toString().trim(),mTvPhone.getText().toString().trim(),
				mTvDescribe.getText().toString().trim(), new HttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						stopProgressDialog();
						ResultInfo result = new Gson().fromJson(content, ResultInfo.class);
						ShowToast(result.getResponse_info());
						if(result.getResponse_status().equals("1")){
							finish();
						}
					}
					
					@Override
					public void onFailure(String content) {
						stopProgressDialog();
						ShowMsg("网络错误，稍后再试");
					}
		});
	}
	
	private void deleteReleaseSOS(){
		DataEngineAnti.deleteReleaseSOS(CustomApplication.getInstance().getPersonalInfo().getUser_id(), mTvChildren.getTag().toString().trim(), new HttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				stopProgressDialog();
				ResultInfo result = new Gson().fromJson(content, ResultInfo.class);
				ShowToast(result.getResponse_info());
				if(result.getResponse_status().equals("1")){
					finish();
				}
			}
			
			@Override
			public void onFailure(String content) {
				stopProgressDialog();
				ShowMsg("网络错误，稍后再试");
			}
		});
	}
	
	// Toggles between "1" (found) and "2" (searching again)
	private void updateStatus(){
		String sta;
		// The requested status is the opposite of the current one. State "1" sends "2", and any
		// other state, not only "2", sends "1".
		if(state.equals("1")){
			sta = "2";
		}else{
			sta = "1";
		}
		DataEngineAnti.updateFoundStatus(mTvChildren.getTag().toString().trim(), sta, new HttpResponseHandler() {
			// No progress dialog is opened for this request, so neither callback closes one.
			@Override
			public void onSuccess(String content) {
				ResultInfo result = new Gson().fromJson(content, ResultInfo.class);
				ShowToast(result.getResponse_info());
				if(result.getResponse_status().equals("1")){
					// The local label and state change only after a status "1" reply. A failed or
					// rejected request leaves both as they were, so the dialog text still matches
					// the server.
					if(state.equals("1")){
						mBtFind.setText("重新发布");
						state = "2";
					}else{
						mBtFind.setText("已找到");
						state = "1";
					}
				}
			}
			
			@Override
			public void onFailure(String content) {
				ShowMsg("网络错误，稍后再试");
			}
		});
	}
	
	private View.OnClickListener addSendListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			addReleaseSOSBefor();
		}
	};
	
	/**
	 * The update path skips the empty-field checks that addReleaseSOSBefor applies before adding.
	 */
	private View.OnClickListener mUpdateListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startProgressDialog();
			updateReleaseSOS();
		}
	};
	
}
