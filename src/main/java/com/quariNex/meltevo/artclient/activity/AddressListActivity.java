/*
 * Lists the signed-in user's delivery addresses in a swipe-menu list where each row can be set as
 * default or deleted, tapped to hand it back to the calling screen, or added to through a separate
 * screen. getData posts the user id, parses the reply with Gson, and replaces both the list and
 * its adapter. The swipe handler copies the chosen row into shared fields that fixAddress and
 * deleteAddress then send, and both reload through getData when the server answers status "1". A
 * new address is added through AddAddressActivity with request code 1, and onActivityResult
 * reloads the list when it returns OK.
 */
package com.quariNex.meltevo.artclient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.quariNex.swipemenulistview.SwipeMenu;
import com.quariNex.swipemenulistview.SwipeMenuCreator;
import com.quariNex.swipemenulistview.SwipeMenuItem;
import com.quariNex.swipemenulistview.SwipeMenuListView;
import com.quariNex.meltevo.artclient.adapter.AddressAdapter;
import com.quariNex.meltevo.artclient.bean.AddressModel;
import com.quariNex.meltevo.artclient.bean.Responsedata;
import com.quariNex.meltevo.artclient.bean.ResultInfo;
import com.quariNex.meltevo.artclient.net.NetConnection;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表
 */
public class AddressListActivity extends ActivityFrameIOS {
	private SwipeMenuListView address_lv;
	/**
	 * getData replaces this reference on every load, and both click handlers index into whichever
	 * list is current at click time, so positions always match the adapter last installed.
	 */
	private List<AddressModel> addressModels = new ArrayList<AddressModel>();
	private String userid;
	private AddressAdapter addressAdapter;
	private int state;// 1 为默认地址
	/**
	 * These four fields and state are filled by the swipe handler from the swiped row and read
	 * later when fixAddress or deleteAddress build their request parameters; moblie is sent under
	 * the key "moblie".
	 */
	private String consigneeId;
	private String address;
	private String moblie;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.activity_address_list);
		SetTopBackHint("返回");
		SetTopTitle("收货地址");
		initview();
	}

	/**
	 * Reads the user id from the application, starts the first load, then installs the swipe menu,
	 * its click handler and the add-address button.
	 */
	private void initview() {
		address_lv = (SwipeMenuListView) findViewById(R.id.address_lv);
		userid = CustomApplication.getInstance().getPersonalInfo().getUser_id();
		Log.e("获取的userid", userid);
		// The load runs on its own thread, so the listeners below are attached before any rows
		// exist.
		getData();
		// Each row gets two menu items, and their order fixes the index passed to onMenuItemClick:
		// 0 is "设为默认" (set default) and 1 is "删除" (delete).
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(127, 127,
						127)));
				// set item width
				openItem.setWidth(150);
				// set item title
				openItem.setTitle("设为默认");
				// set item title fontsize
				openItem.setTitleSize(10);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(255, 0, 0)));
				// set item width
				deleteItem.setWidth(150);
				deleteItem.setTitleSize(10);
				deleteItem.setTitleColor(Color.WHITE);
				// set item title
				deleteItem.setTitle("删除");
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		address_lv.setMenuCreator(creator);
		address_lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				// The row's fields are copied into the shared fields first because fixAddress and
				// deleteAddress take no arguments and read them when their request is built.
				AddressModel addressModel = addressModels.get(position);
				name = addressModel.getName();
				moblie = addressModel.getPhone();
				address = addressModel.getAddress();
				consigneeId = addressModel.getId();
				// Always 1 here, so the update request marks the swiped address as the default.
				state = 1;
				switch (index) {
				case 0: {
					fixAddress();
				}
					break;
				case 1:
					deleteAddress();
					break;
				}
				return false;
			}
		});

		findViewById(R.id.rel_add_address).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Request code 1 is the value onActivityResult checks before reloading.
						startActivityForResult(new Intent(
								getApplicationContext(),
								AddAddressActivity.class), 1);
					}
				});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled add screen, or any other request code, leaves the list as it is.
		if (resultCode == RESULT_OK && requestCode == 1) {
			getData();
		}
	}

	/**
	 * Posts "userId" to the address-list endpoint on a new thread; NetConnection.PostData takes
	 * the URL, a listener and then alternating key and value strings.
	 */
	public void getData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				NetConnection.PostData("http://www.artserver.example/ysdt/consignee/consignee_list",
						new NetConnection.NetConnectionListener() {
							@Override
							public void OnStart() {

							}

							@Override
							public void OnLoading(long total, long current,
									boolean isUploading) {
							}

							@Override
							public void OnSuccess(ResponseInfo<String> responseInfo) {
								Log.e("获取地址", responseInfo.result.toString());
								Gson gson = new Gson();
								ResultInfo resultInfo = gson.fromJson(
										responseInfo.result.toString(),
										ResultInfo.class);
								// Only status "1" counts as success; any other status shows "暂无地址"
								// (no addresses) and keeps the old list.
								if (resultInfo.getResponse_status().equals("1")) {
									Responsedata responsedata = resultInfo
											.getResponse_data();
									// A successful reply without response_data changes nothing on
									// screen.
									if (responsedata != null) {
										addressModels = responsedata
												.getConsigneeModel();
										addressAdapter = new AddressAdapter(
												getApplicationContext(),
												addressModels);
										address_lv.setAdapter(addressAdapter);

										// The item click listener is installed again on every
										// successful load, so a tap is only handled once at least
										// one load has succeeded.
										address_lv
												.setOnItemClickListener(new AdapterView.OnItemClickListener() {
													@Override
													public void onItemClick(
															AdapterView<?> parent,
															View view,
															int position,
															long id) {
														// The caller receives the tapped address under the
														// keys "name", "phone", "address" and "consigneeId"
														// together with RESULT_OK.
														Intent intent = new Intent();
														intent.putExtra("name",
																addressModels
																		.get(position)
																		.getName());
														intent.putExtra("phone",
																addressModels
																		.get(position)
																		.getPhone());
														intent.putExtra(
																"address",
																addressModels
																		.get(position)
																		.getAddress());
														intent.putExtra(
																"consigneeId",
																addressModels
																		.get(position)
																		.getId());
														setResult(RESULT_OK, intent);
														finish();
														overridePendingTransition(R.anim.push_left_in,
																R.anim.push_left_out);
													}

												});
									}
								} else {
									Toast.makeText(getApplicationContext(),
											"暂无地址", Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {

							}

						}, "userId", userid);
			}
		}).start();

	}

	/**
	 * Sends every field of the swiped address plus state and consigneeId to the update endpoint,
	 * so it is only meaningful after the swipe handler has filled those fields.
	 */
	public void fixAddress() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				NetConnection.PostData("http://www.artserver.example/ysdt/consignee/updateconsignee",
						new NetConnection.NetConnectionListener() {
							@Override
							public void OnStart() {

							}

							@Override
							public void OnLoading(long total, long current,
									boolean isUploading) {
							}

							@Override
							public void OnSuccess(ResponseInfo<String> responseInfo) {
								Gson gson = new Gson();
								ResultInfo response = gson.fromJson(
										responseInfo.result.toString(),
										ResultInfo.class);
								if (response.getResponse_status().equals("1")) {
									Toast.makeText(getApplicationContext(),
											"设置成功", Toast.LENGTH_SHORT).show();
									addressAdapter.notifyDataSetChanged();
									// Reloads from the server so the list shows the new default as
									// the server stores it.
									getData();
								} else {
									// On a non-success status the server's response_info text is
									// shown as is.
									Toast.makeText(getApplicationContext(),
											response.getResponse_info()
													.toString(), Toast.LENGTH_SHORT).show();
								}

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
										.show();
							}
						}, "userId", userid, "moblie", moblie, "address",
						address, "name", name, "state", state + "",
						"consigneeId", consigneeId + "");
			}
		}).start();
	}

	/**
	 * Only the consigneeId captured from the swiped row identifies which address the server
	 * removes.
	 */
	public void deleteAddress() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				NetConnection.PostData("http://www.artserver.example/ysdt/consignee/deleteconsignee",
						new NetConnection.NetConnectionListener() {
							@Override
							public void OnStart() {

							}

							@Override
							public void OnLoading(long total, long current,
									boolean isUploading) {
							}

							@Override
							public void OnSuccess(
									ResponseInfo<String> responseInfo) {
								Gson gson = new Gson();
								ResultInfo info = gson.fromJson(
										responseInfo.result.toString(),
										ResultInfo.class);
								if (info.getResponse_status().equals("1")) {
									Toast.makeText(getApplicationContext(),
											"删除成功", Toast.LENGTH_SHORT).show();
									addressAdapter.notifyDataSetChanged();
									// The deleted row disappears only once this reload replaces
									// the list.
									getData();
								} else {
									Toast.makeText(getApplicationContext(),
											"删除失败", Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// The network error message is appended to "删除失败" (delete failed).
								Toast.makeText(getApplicationContext(),
										"删除失败" + msg, Toast.LENGTH_SHORT).show();
							}
						}, "consigneeId", consigneeId + "");
			}
		}).start();

	}

}
