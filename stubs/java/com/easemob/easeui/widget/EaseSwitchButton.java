// Stand-in for the chat UI kit's switch button: an on/off switch shown as a green "开" or a grey "关".
package com.easemob.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class EaseSwitchButton extends TextView {
	private boolean open;

	public EaseSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setPadding(24, 8, 24, 8);
		closeSwitch();
	}

	public void openSwitch() {
		open = true;
		setText("开");
		setBackgroundColor(0xFF4CAF50);
	}

	public void closeSwitch() {
		open = false;
		setText("关");
		setBackgroundColor(0xFF9E9E9E);
	}

	public boolean isSwitchOpen() {
		return open;
	}
}
