/*
 * Hosts a rent fragment and a sell fragment in R.id.content_fragment and switches between them
 * with a radio group. On a fresh start init_date adds the rent fragment; after recreation the
 * fragment manager restores what was shown, so nothing is added twice. Each button change swaps in
 * the matching fragment with replace, creating it from FragmentFactory (index 1 rent, 2 sell) on
 * first use and reusing it afterwards.
 */
package com.meltevo.cm.aty;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.meltevo.cm.R;
import com.meltevo.cm.fragment.HouseRentfragment;
import com.meltevo.cm.fragment.HouseSellFragment;
import com.meltevo.cm.model.FragmentFactory;

/**
 *  房产动态  出售、求租
 *
 */
public class HouseDynamicActivity extends ActivityFrameIOS {
	private RadioGroup mRadioGroup;
	private FragmentTransaction transaction;
	private HouseRentfragment houseRentfragment;
	private HouseSellFragment houseSellFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_dynamic);
		
		if(savedInstanceState==null){
			init_date();
		}
		setupWidgets();
	}

	private void init_date() {
		transaction=getSupportFragmentManager().beginTransaction();
		if(houseRentfragment==null){
			houseRentfragment=(HouseRentfragment) FragmentFactory.getInstanceByIndex(1);
		}
		transaction. add(R.id.content_fragment, houseRentfragment);
		transaction.commit();
		
	}

	private void setupWidgets( ) {
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_btn);
		// Checked before the listener is attached, so this does not trigger a replace.
		mRadioGroup.check(R.id.rb_rent);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.rb_rent:
						if(houseRentfragment==null){
							houseRentfragment=(HouseRentfragment) FragmentFactory.getInstanceByIndex(1);
						}
						transaction=getSupportFragmentManager().beginTransaction();
						transaction.replace(R.id.content_fragment, houseRentfragment);
						transaction.commit();
						break;
					case R.id.rb_sell:
						if(houseSellFragment==null){
							houseSellFragment=(HouseSellFragment) FragmentFactory.getInstanceByIndex(2);
						}
						transaction=getSupportFragmentManager().beginTransaction();
						transaction.replace(R.id.content_fragment, houseSellFragment);
						transaction.commit();
						break;
				}
			}
		});
	}

	public void back(View view) {
		finish();
	}
}
