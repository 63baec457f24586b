/*
 * Looks up the city stored on the application object and lists the places whose parent id is that
 * city's id, read from the city database shared with ChooseCityActivity. It returns the tapped
 * name. Without a city id the screen closes at once with a toast, before any query.
 */
package com.meltevo.cm.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.model.City;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择区域: the districts of the chosen city. Returns RESULT_OK with the district's name as "area".
 */
public class SelectAreaAty extends ActivityFrameIOS {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.aty_select_city);
		SetTopTitle("选择区域");
		City city = CustomApplication.getInstance().getCityInfo();
		// A null city or id leaves nothing to query, so the screen exits; the return keeps the
		// rest of onCreate from running after finish.
		if (city == null || city.getId() == null) {
			ShowToast("请先选择城市");
			finish();
			return;
		}
		final List<String> names = new ArrayList<String>();
		for (String[] place : ChooseCityActivity.queryPlaces(this, city.getId())) {
			names.add(place[1]);
		}
		ListView listView = (ListView) findViewById(R.id.rv_recyclerview_data);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.adapter_item_province_list, R.id.name, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the name is returned, because the place ids were dropped when names was
				// built above.
				setResult(RESULT_OK, new Intent().putExtra("area", names.get(position)));
				finish();
			}
		});
	}
}
