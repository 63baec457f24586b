/*
 * Hosts the chat-background screen. onCreate only places its layout into the framed page, and
 * there is no other logic.
 */
package com.meltevo.cm.aty;

import android.os.Bundle;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.meltevo.cm.R;

public class ChangChatBackgroundActivity extends ActivityFrameIOS {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.activity_chang_chat_background);
	}

}
