/*
 * Shows the rent details rows. Tapping a row opens HousePropertyActivity with the row's tag as the
 * "from" extra, and the returned "result" string is written into that row. The row waiting for a
 * value is kept in choosing and saved across recreation by its tag.
 */
package com.meltevo.cm.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.meltevo.cm.R;

/**
 * Rent details: title, decoration, orientation and school, each picked in HousePropertyActivity.
 */
public class RentHouseActivity extends ActivityFrameIOS{
	private TextView choosing; // the row whose value HousePropertyActivity returns

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.AppendMainBody(R.layout.activity_rent_info);
		this.SetTopTitle("出租资料");
		this.SetTopBackHint("出租");
		if (savedInstanceState != null && savedInstanceState.getString("choosing") != null) {
			// The row is found again by searching the whole decor view for the saved tag, so each
			// row's tag must be a distinct string.
			choosing = (TextView) getWindow().getDecorView().findViewWithTag(savedInstanceState.getString("choosing"));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (choosing != null) {
			outState.putString("choosing", (String) choosing.getTag());
		}
	}

	/** A row's tag is the "from" mode of HousePropertyActivity. */
	public void chooseProperty(View row) {
		choosing = (TextView) row;
		startActivityForResult(new Intent(this, HousePropertyActivity.class).putExtra("from", (String) row.getTag()), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The text goes into whichever row was tapped last. A result other than RESULT_OK leaves
		// it unchanged.
		if (resultCode == RESULT_OK) {
			choosing.setText(data.getStringExtra("result"));
		}
	}
}
