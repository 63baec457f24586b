// Stand-in for the chat UI kit's alert dialog: a title, a message, an OK and an optional cancel button; the choice
// goes to AlertDialogUser with the Bundle the dialog was given.
package com.easemob.easeui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

public class EaseAlertDialog extends AlertDialog {
	public interface AlertDialogUser {
		void onResult(boolean confirmed, Bundle bundle);
	}

	public EaseAlertDialog(Context context, String title, String msg, final Bundle user, final AlertDialogUser dialogUser,
			boolean showCancel) {
		super(context);
		setTitle(title);
		setMessage(msg);
		setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialogUser.onResult(true, user);
			}
		});
		if (showCancel)
			setButton(BUTTON_NEGATIVE, "取消", new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialogUser.onResult(false, user);
				}
			});
	}
}
