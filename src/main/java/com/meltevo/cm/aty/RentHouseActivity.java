package com.meltevo.cm.aty;

import android.os.Bundle;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.meltevo.cm.R;

/**
 * Static screen: sets layout, title and back hint, loading no data.
 */
public class RentHouseActivity extends ActivityFrameIOS{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.AppendMainBody(R.layout.activity_rent_info);
		this.SetTopTitle("出租资料");
		this.SetTopBackHint("出租");
	}
}
