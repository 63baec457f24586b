/*
 * Collects an address made of an area and a detail line and returns it to the caller. Tapping the
 * title opens SelectAreaAty to pick the area, and the GPS label opens GpsActivity, whose chosen
 * place name replaces the detail text. onActivityResult routes both replies by their request code.
 * The confirm button returns a result only after an area has been picked; otherwise it shows a
 * prompt and the screen stays open.
 */
package com.meltevo.cm.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.meltevo.cm.R;

/**
 * 填写地址界面
 */
public class GetAddressActivity extends ActivityFrameIOS {
	private TextView title;
	/**
	 * Initial detail text passed in by the caller under "address"; it only pre-fills the edit box.
	 */
	private String address;
	private EditText et_address;
	/**
	 * Set only by an area reply and null until then, which keeps confirm from returning a result.
	 */
	private String areaname;
	private String from;
	/** 选择地区的请求码 */
	private static final int CODE_Request_AREA = 3;
	/** 定位选择小区的请求码 */
	private static final int CODE_Request_GPS = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_address_activity);
		title = (TextView) findViewById(R.id.tv_title);
		et_address = (EditText) findViewById(R.id.et_address);
		address = getIntent().getStringExtra("address");
		from = getIntent().getStringExtra("from");
		title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getApplicationContext(),
						SelectAreaAty.class);
				startActivityForResult(intent, CODE_Request_AREA);
			}
		});
		et_address.setText(address);
		findViewById(R.id.tv_gps).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getApplicationContext(), GpsActivity.class), CODE_Request_GPS);
			}
		});
		findViewById(R.id.tv_title_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		findViewById(R.id.tv_title_additional).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Null and empty both count as no area chosen, so an area reply with no
						// "area" extra leaves confirm blocked.
						if (areaname != null && !areaname.equals("")) {
							// "address" joins area and detail with no separator,
							// so area "A" and detail "B" give "AB"; both parts are also returned
							// separately.
							setResult(
									RESULT_OK,
									new Intent()
											.putExtra("address",
													areaname
															+ et_address
																	.getText())
											.putExtra("district", title.getText()+"")
										    .putExtra("district_address", et_address.getText()+""));
							finish();
						} else {
							ShowMsg("请选择区域");
						}
					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled replies change nothing. A GPS reply only replaces the detail text and never
		// sets the area, so confirm still needs an area reply.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CODE_Request_AREA:
				areaname = data.getExtras().getString("area");
				title.setText(areaname);

				break;
			case CODE_Request_GPS:
				et_address.setText(data.getExtras().getString("poiname"));
				break;
			}
		}
	}
}
