/*
 * Static landing screen for the same feature. InitData checks YunXinConfig.HOME_FRAGMENT_XIAOQU.
 * When it equals "我的小区", only the nationwide usage line is filled. Any other value switches the
 * background to nm_bg2 and shows a second line naming that area. Both counts are fixed text
 * showing 0.
 */
package com.meltevo.cm.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meltevo.cm.R;
import com.meltevo.cm.engine.YunXinConfig;

/**
 * 首页一级页面的防拐防丢
 */
public class FirstAntiAbductionAndThrowActivity2 extends ActivityFrameIOS {
	@ViewInject(R.id.rl_first_anti)
	private RelativeLayout mRelativeLayout;
	@ViewInject(R.id.tv_first_antil1)
	private TextView mTextView1;
	@ViewInject(R.id.tv_first_antil2)
	private TextView mTextView2;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.activity_first_anti_abduction_and_throw2);
		SetTopTitle("防拐防丢");
		ViewUtils.inject(FirstAntiAbductionAndThrowActivity2.this);
		InitData();
	}

	private void InitData() {
		// The second line stays in its layout-defined state unless a specific area name is set.
		if(YunXinConfig.HOME_FRAGMENT_XIAOQU.equals("我的小区")){
			mTextView1.setText("全国已有0人使用");
		}else{
			mRelativeLayout.setBackgroundResource(R.mipmap.nm_bg2);
			mTextView1.setText("全国已有0人使用");
			mTextView2.setVisibility(View.VISIBLE);
			mTextView2.setText( YunXinConfig.HOME_FRAGMENT_XIAOQU+"已有0人使用");
		}
	}


}
