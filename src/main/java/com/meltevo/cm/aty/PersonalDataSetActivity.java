/*
 * A profile-setting screen whose edits stay in its own views. onCreate binds the head image,
 * nickname and age views, fills the community spinner from cells, wires the return and
 * certification buttons and plays a slide-in from the right. Nickname and age are typed into a
 * dialog and copied to their labels; the head image comes back from SetHeadImageActivity as a
 * Bitmap extra. Both the return button and the first back-key press play the slide-out instead of
 * the default exit.
 */
package com.meltevo.cm.aty;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.tandong.swichlayout.SwitchLayout;
import com.meltevo.base.aty.ActivityBase;
import com.meltevo.cm.R;
import com.meltevo.cm.view.RoundRectImageView;

import java.io.File;

/**
 * 点击进入个人资料详情页
 */
public class PersonalDataSetActivity extends ActivityBase {
	/**
	 * Request code matched in onActivityResult to pick up the image returned by
	 * SetHeadImageActivity.
	 */
	private static final int CODE_HEAD_REQUEST = 200;
	
	private Spinner sp_cell;
	private RoundRectImageView headImg;
	private File file;
	private TextView nickname_tv,age_tv;
	private Bitmap photo;
	/**
	 * Spinner entries, shown in this order.
	 */
	String[] cells = { "创逸雅苑", "帝景东方","天悦城","城东名门" };
	@TargetApi(16)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_data_set);
		headImg = (RoundRectImageView) findViewById(R.id.headpic_img);
		nickname_tv = (TextView) findViewById(R.id.nickname_tv2);
		age_tv = (TextView) findViewById(R.id.age_tv2);
		findViewById(R.id.return_personalcenter).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setExitSwichLayout();
					}
				});
		sp_cell = (Spinner) findViewById(R.id.sp_certification);
		// Moves the drop-down 80 pixels below the spinner.
		sp_cell.setDropDownVerticalOffset(80);
		ArrayAdapter adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, R.id.sp_tv, cells);
		sp_cell.setAdapter(adapter);
		findViewById(R.id.done_personaldataset).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		findViewById(R.id.sqrz_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), CommitteeActivity.class);
				startActivity(intent); 
			}
		});
		// The enter animation starts after the layout and listeners are in place.
		setEnterSwichLayout();
	}
 
	
	/**
	 * @param view
	 * void
	 * @Description 设置头像
	 */
	public void setheadImage(View view) {
		Intent intent = new Intent(this, SetHeadImageActivity.class);
		startActivityForResult(intent, CODE_HEAD_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; cancelled or failed results leave the current image.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CODE_HEAD_REQUEST:
	 			// Expects a Bitmap parcelable under the extra "photo".
	 			photo = (Bitmap) data.getExtras().getParcelable("photo");
				headImg.setImageBitmap(photo);						
				break;
			default:
				break;
			}
		} 
	}
	
	/**
	 * 
	 * @param view
	 * void
	 * @Description 设置昵称
	 */
	public void setNickname(View view){
		View layout = getLayoutInflater().inflate(R.layout.dialog_name, null);
		final EditText edit_name = (EditText) layout.findViewById(R.id.inputname);
		new AlertDialog.Builder(this)
			.setTitle("请输入昵称")
			.setView(layout)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Copies the text as typed; an empty entry clears the label.
					nickname_tv.setText(edit_name.getText());
				}
			})
			.setNegativeButton("取消", null)
			.create()
			.show();
	}
	
	/**
	 * 
	 * @param view void
	 * @Description 设置年龄
	 */
	public void setAge(View view){
		View layout = getLayoutInflater().inflate(R.layout.dialog_name, null);
		final EditText edit_name = (EditText) layout.findViewById(R.id.inputname);
		new AlertDialog.Builder(this)
			.setTitle("请输入年龄")
			.setView(layout)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The input is not checked as a number: "25" shows "25岁", and "abc" shows
					// "abc岁".
					age_tv.setText(edit_name.getText() + "岁");
				}
			})
			.setNegativeButton("取消", null)
			.create()
			.show();
	}
	
	/**
	 * 
	 * @param view void
	 * @Description 设置签名
	 */
	public void setSignature(View view){
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Only the first down event of a back press runs the slide-out; repeats while the key is
		// held go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			setExitSwichLayout();
			result = true;
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	/** 
	 * void
	 * @Description 从右进入的效果
	 */
	@Override
	public void setEnterSwichLayout() {
		super.setEnterSwichLayout();
		// Runs after the base class's enter setup, sliding the screen in from the right.
		SwitchLayout.getSlideFromRight(this, false, null);
	}
	

	/**
	 * 
	 * void
	 * @Description 从右滑出的效果
	 */
	@Override
	public void setExitSwichLayout() {
		super.setExitSwichLayout();
		// Runs after the base class's exit setup, sliding the screen out to the right.
		SwitchLayout.getSlideToRight(this, true, null);
	}

	/**
	 * 
	 * @param view void
	 * @Description 进行个人认证
	 */
	public void setProfessional(View view){
		// Shows a message only; no screen is opened.
		ShowMsg("个人认证");
	}
	
}
