/*
 * Reads the serialized company list from the intent and shows only each company's name in a plain
 * list whose rows have no click action.
 */
package com.meltevo.cm.aty;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.meltevo.cm.R;
import com.meltevo.cm.model.Company;

import java.util.ArrayList;
import java.util.List;

/**
 * All companies in an office tower (extra "morecompany", a list of Company).
 */
public class MoreCompanyActivity extends ActivityFrameIOS {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.more_activity);
		SetTopTitle("入驻公司");
		List<String> names = new ArrayList<String>();
		// The extra must be present and hold Company objects; the annotation on onCreate silences
		// the unchecked cast here.
		for (Company company : (List<Company>) getIntent().getSerializableExtra("morecompany")) {
			names.add(company.getCompany_name());
		}
		((ListView) findViewById(R.id.lv_more)).setAdapter(new ArrayAdapter<String>(this, R.layout.company_item, R.id.tv_name, names));
	}
}
