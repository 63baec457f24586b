/*
 * Shows a rental screen whose content area holds one of three fragments, switched by a city check
 * box and an area check box. onCreate places the listing fragment first. Each box change swaps in
 * the city picker or the area picker, and the listing comes back when neither box is checked.
 * refresh copies the current city and area from the application into the box labels and clears
 * both boxes.
 */
package com.meltevo.cm.aty;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.fragment.ChooseAreaFragment;
import com.meltevo.cm.fragment.ChooseCityFragment;
import com.meltevo.cm.fragment.ResidenceFragment;
import com.meltevo.cm.model.City;

public class HouseRentalActivity extends ActivityFrameIOS implements
		CompoundButton.OnCheckedChangeListener {
	private CheckBox city_ck, area_ck;
	private FragmentTransaction transaction;
	private Fragment[] fragments;
	private int currentTabIndex; // 当前fragment的index
	private int index; // 需要切换的fragment的index
	private ResidenceFragment residenceFragment;
	private ChooseCityFragment chooseCityFragment;
	private ChooseAreaFragment chooseAreaFragment;
	private City cur_city;
	private String cityid;
	/**
	 * Set to the latest created screen in onCreate and handed out by getInstance.
	 */
	private static HouseRentalActivity Instance = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Instance = this;
		AppendMainBody(R.layout.activity_housing_rental);
		SetTopTitle("租售房产");
		city_ck = (CheckBox) findViewById(R.id.city_ck);
		area_ck = (CheckBox) findViewById(R.id.area_ck);
		// Runs before the listeners are attached below, so its setChecked(false) calls here cannot
		// trigger a fragment swap.
		refresh();
		transaction = getSupportFragmentManager().beginTransaction();
		if (residenceFragment == null) {
			residenceFragment = new ResidenceFragment();
		}
		// On recreation the fragment manager restores the previous fragment itself, so adding the
		// listing again would stack a second copy.
		if (savedInstanceState == null) {
			transaction.add(R.id.content_fragment, residenceFragment);
		}
		transaction.commit();

		// 把监听事件加在页面控件上
		city_ck.setOnCheckedChangeListener(this);
		area_ck.setOnCheckedChangeListener(this);

	}

	public static synchronized HouseRentalActivity getInstance() {
		if (Instance == null) {
			Instance = new HouseRentalActivity();
		}
		return Instance;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.city_ck:
			index = 1;
			// Checking one box unchecks the other, which fires this method again for the other box
			// before the replace below runs. The replace here is therefore committed last, and the
			// city picker ends up shown.
			if (city_ck.isChecked()) {
				area_ck.setChecked(false);
				index = 1;
			}
			if (chooseCityFragment == null) {
				chooseCityFragment = new ChooseCityFragment();
			}
			transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.content_fragment, chooseCityFragment);

			transaction.commit();
			break;
		case R.id.area_ck:
			index = 2;
			if (area_ck.isChecked()) {
				city_ck.setChecked(false);
				index = 2;
			}
			if (chooseAreaFragment == null) {
				chooseAreaFragment = new ChooseAreaFragment();
			}
			transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.content_fragment, chooseAreaFragment);
			transaction.commit();
			break;
		}
		// Reached after either branch. Unchecking a box first queues its picker and then this
		// block queues the listing, so with both boxes clear the listing is what remains.
		if (!city_ck.isChecked() && !area_ck.isChecked()) {
			index = 0;
			if (residenceFragment == null) {
				residenceFragment = new ResidenceFragment();
			}
			transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.content_fragment, residenceFragment);

			transaction.commit();
		}

	}
	public void refresh(){
		cur_city = CustomApplication.getInstance().getCityInfo();
		if(cur_city!=null){
			city_ck.setText(cur_city.getName());
			if(!cur_city.getArea().equals("")){
				area_ck.setText(cur_city.getArea());	
			}else{
				area_ck.setText("区域");

			}
			// When refresh is called after onCreate, clearing a checked box fires onCheckedChanged
			// and returns the content to the listing fragment.
			city_ck.setChecked(false);
			area_ck.setChecked(false);

		}else{
			city_ck.setText("城市");
			area_ck.setText("区域");

		}
		
	}
}
