/*
 * Reads the office array from the intent and fills a list of offices alongside their labels. Both
 * lists are filled in the same loop, so a row position indexes the matching Office. A tap opens
 * the contacts screen for that office.
 */
package com.meltevo.cm.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.meltevo.cm.R;
import com.meltevo.cm.model.Office;

import java.util.ArrayList;
import java.util.List;

/**
 * All offices of an office tower (extra "offices", an array of Office), shown as "floor F-room";
 * a tap opens the office's contacts.
 */
public class MoreOfficeActivity extends ActivityFrameIOS {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.more_activity);
		SetTopTitle("办公室");
		final List<Office> offices = new ArrayList<Office>();
		List<String> names = new ArrayList<String>();
		for (Object office : (Object[]) getIntent().getSerializableExtra("offices")) {
			offices.add((Office) office);
			// For floor 3 and room 302 the label is "3F-302".
			names.add(((Office) office).getOffice_floor() + "F-" + ((Office) office).getOffice_room_number());
		}
		ListView listView = (ListView) findViewById(R.id.lv_more);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.residence_item, R.id.residence_name, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Office office = offices.get(position);
				Intent intent = new Intent(getApplicationContext(), OfficeTowerContacts.class);
				intent.putExtra("type", "office");
				// The title repeats the row label, so the contacts screen is headed by the same
				// floor and room text.
				intent.putExtra("title", office.getOffice_floor() + "F-" + office.getOffice_room_number());
				intent.putExtra("office_id", office.getOffice_id());
				startActivity(intent);
			}
		});
	}
}
