/*
 * Settings screen that opens the blacklist, password-reset and terms screens, toggles three
 * message-alert preferences, and logs the user out. The three boolean fields mirror the model's
 * notification, sound and vibrate settings. InitData loads them, and each toggle click flips one,
 * writes it back to the model and redraws the on/off icons through updateStatus. Logout shows a
 * blocking progress dialog and asks the application to log out. On success it closes all tracked
 * activities and opens the login screen; on error it shows a toast.
 */
package com.meltevo.cm.aty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.DemoModel;
import com.easemob.chatuidemo.ui.BlacklistActivity;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.meltevo.base.common.AppManager;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;

public class SettingAty extends ActivityFrameIOS {

	/**
	 * Shared model from DemoHelper; every read and write of the three alert settings goes through
	 * it.
	 */
	private DemoModel settingsModel;

	private TextView tv_holder1, tv_holder2, tv_holder3;

	/**
	 * Local copies of the model's alert settings; updateStatus draws the icons from these fields,
	 * not from the model.
	 */
	boolean isAllowNotify;
	boolean isAllowVoice;
	boolean isAllowVibrate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.aty_setting);
		SetTopTitle("设置");
		// Order matters: InitView assigns the text views and settingsModel, which InitListener and
		// InitData then dereference, so calling either one first would throw a
		// NullPointerException.
		InitView();
		InitListener();
		InitData();
	}

	public void InitView() {
		tv_holder1 = (TextView) findViewById(R.id.tv_holder1);
		tv_holder2 = (TextView) findViewById(R.id.tv_holder2);
		tv_holder3 = (TextView) findViewById(R.id.tv_holder3);
		settingsModel = DemoHelper.getInstance().getModel();
	}

	public void InitListener() {
		// 黑名单
		findViewById(R.id.rl_black_list).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						OpenActivity(BlacklistActivity.class);
					}
				});

		findViewById(R.id.rl_fix_pwd).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(getApplicationContext(),
						ResetPwdActivity.class).putExtra("from", "fix"));
			}
		});
		findViewById(R.id.rl_terms).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(getApplicationContext(),
						UserPolicyActivity.class));
			}
		});

		// 通知、声音和震动 设置
		tv_holder1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cached flag is flipped first, then stored, then drawn, so the icon always
				// shows the value just written. For example, if notify was true, one click stores
				// false and the right-hand icon switches to off.
				isAllowNotify = !isAllowNotify;
				settingsModel.setSettingMsgNotification(isAllowNotify);
				updateStatus();
			}
		});

		tv_holder2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isAllowVoice = !isAllowVoice;
				settingsModel.setSettingMsgSound(isAllowVoice);
				updateStatus();
			}
		});

		tv_holder3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isAllowVibrate = !isAllowVibrate;
				settingsModel.setSettingMsgVibrate(isAllowVibrate);
				updateStatus();
			}
		});

		findViewById(R.id.btn_logout).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						logout();
					}
				});

	}

	void logout() {
		// Final so the callbacks can dismiss it; touching outside won't close it while logout is
		// still running.
		final ProgressDialog pd = new ProgressDialog(this);
		String st = getResources().getString(R.string.Are_logged_out);
		pd.setMessage(st);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		CustomApplication.getInstance().logout(false, new EMCallBack() {

			@Override
			public void onSuccess() {
				// Finishing activities and dismissing the dialog touch the UI, so they are posted
				// to the main thread whichever thread the callback arrives on.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						AppManager.getAppManager().finishAllActivity();
						startActivity(new Intent(SettingAty.this,
								LoginActivity.class));
						pd.dismiss();
					}
				});
			}

			// Progress is ignored; the dialog keeps its fixed message until success or error.
			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				// On failure the user stays on this screen with the dialog closed, so logout can
				// be tried again.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						pd.dismiss();
						Toast.makeText(SettingAty.this,
								"unbind devicetokens failed",
								Toast.LENGTH_SHORT).show();
					}
				});

			}
		});
	}

	public void InitData() {
		// Read once when the screen is created; changes made to the model elsewhere won't appear
		// here until the activity is recreated.
		isAllowNotify = settingsModel.getSettingMsgNotification();
		isAllowVoice = settingsModel.getSettingMsgSound();
		isAllowVibrate = settingsModel.getSettingMsgVibrate();
		updateStatus();
	}

	// 快捷更新状态
	public void updateStatus() {
		// Each flag picks the on or off drawable for its text view's right side. setBounds with
		// the drawable's minimum size is required because setCompoundDrawables draws nothing for a
		// drawable without bounds.
		if (isAllowNotify) {
			Drawable img = getResources().getDrawable(R.drawable.on);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			tv_holder1.setCompoundDrawables(null, null, img, null);
		} else {
			Drawable img = getResources().getDrawable(R.drawable.off);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			tv_holder1.setCompoundDrawables(null, null, img, null);
		}
		if (isAllowVoice) {
			Drawable img = getResources().getDrawable(R.drawable.on);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			tv_holder2.setCompoundDrawables(null, null, img, null);
		} else {
			Drawable img = getResources().getDrawable(R.drawable.off);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			tv_holder2.setCompoundDrawables(null, null, img, null);
		}
		if (isAllowVibrate) {
			Drawable img = getResources().getDrawable(R.drawable.on);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			tv_holder3.setCompoundDrawables(null, null, img, null);
		} else {
			Drawable img = getResources().getDrawable(R.drawable.off);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			tv_holder3.setCompoundDrawables(null, null, img, null);
		}

	}

}
