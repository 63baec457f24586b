/*
 * Lets the user pick a place by keyword search and returns it to the caller. A location client
 * started in onCreate reports a fix about once a second. Each fix updates the city used for
 * searches, and the first fix also fills the current-address label. Every text change starts a new
 * city-scoped place search whose results fill the list and poiInfoList, and tapping a row returns
 * that place's name and address. onDestroy stops the location client and releases the search
 * object.
 */
package com.meltevo.cm.aty;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.meltevo.cm.R;
import com.meltevo.cm.adapter.POIsearchAdapter;

import java.util.List;

public class GpsActivity extends ActivityFrameIOS {
	private TextView address_now;
	private POIsearchAdapter poiadapter;
	private EditText search;
	private ListView result_lv;
	private PoiSearch mPoiSearch;
	/**
	 * Filled only by the text-change search listener; row clicks index into it, so the rows shown
	 * must be the ones built from this list.
	 */
	private List<PoiInfo> poiInfoList;
	/**
	 * Refreshed on every location fix; city is null before the first fix, and searches then pass
	 * an empty city.
	 */
	private String city, address;
	public LocationClient mLocationClient = null;
	private MyLocationListener myListener;
	/**
	 * Lets the current-address label be set once, from the first fix only, even though fixes keep
	 * arriving.
	 */
	boolean isFirstLoc = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the Baidu location and search objects below are created.
		SDKInitializer.initialize(getApplicationContext());

		AppendMainBody(R.layout.choosecell_activity);
		SetTopTitle("小区选择");
		address_now = (TextView) findViewById(R.id.addresss_now);
		search = (EditText) findViewById(R.id.edit_search);
		result_lv = (ListView) findViewById(R.id.cell_lv);
		getlocation();
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch
				.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
					@Override
					public void onGetPoiResult(PoiResult poiResult) {
						Log.e("------------------", "------------------");
						Log.e("------------------", poiResult.getAllPoi()
								.get(0).toString());
						poiadapter = new POIsearchAdapter(
								getApplicationContext(), poiResult.getAllPoi());
						result_lv.setAdapter(poiadapter);

					}

					@Override
					public void onGetPoiDetailResult(
							PoiDetailResult poiDetailResult) {

					}
				});

		search.addTextChangedListener(new Watcher());
		result_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The caller reads "poiname" and "poiaddress" from the bundle, returned with
				// RESULT_OK.
				bundle.putString("poiname", poiInfoList.get(position).name);
				bundle.putString("poiaddress", poiInfoList.get(position).address);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Fixes are delivered to MyLocationListener, and the client keeps running until onDestroy
	 * stops it.
	 */
	private void getlocation() {
		mLocationClient = new LocationClient(getApplicationContext());
		// 声明LocationClient类
		myListener = new MyLocationListener();
		mLocationClient.registerLocationListener(myListener);
		// 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Scan span is in milliseconds, so a new fix is requested about once a second.
		option.setScanSpan(1000);
		option.setOpenGps(true); // 设置是否使用gps
		// Asks for address data with each fix, which supplies the getAddrStr and getCity values
		// the listener reads.
		option.setAddrType("all");
		mLocationClient.setLocOption(option);

		mLocationClient.start();

	}

	class Watcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			// Releases the previous search object before making a new one, so only one is held at
			// a time.
			if (mPoiSearch != null) {
				mPoiSearch.destroy();
			}
			mPoiSearch = PoiSearch.newInstance();
			mPoiSearch
					.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
						@Override
						public void onGetPoiResult(PoiResult poiResult) {
							// A null or not-found result shows a toast and keeps the previous list
							// and poiInfoList.
							if (poiResult == null
									|| poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
								Toast.makeText(getApplicationContext(),
										"未找到结果", Toast.LENGTH_LONG).show();
								return;
							}
							if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
								poiInfoList = poiResult.getAllPoi();
								poiadapter = new POIsearchAdapter(
										getApplicationContext(), poiResult.getAllPoi());
								result_lv.setAdapter(poiadapter);
								ShowMsg("返回信息数量" + poiInfoList.size());
							} else {
								ShowMsg("无法获取相关信息");
							}
						}

						@Override
						public void onGetPoiDetailResult(
								PoiDetailResult poiDetailResult) {

						}
					});
			// Each keystroke searches the whole current text. For example, typing "ab" searches
			// "a" and then "ab", each with up to 20 results per page.
			mPoiSearch.searchInCity((new PoiCitySearchOption()).city(city == null ? "" : city)
					.keyword(s.toString()).pageCapacity(20));

			Log.e("4", "城市：" + city);
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are ignored, leaving city and address at their last values.
			if (location == null)
				return;
			new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			address = location.getAddrStr();
			city = location.getCity();
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdateFactory.newLatLng(ll);
				address_now.setText(location.getAddrStr());

			}

		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}
	}
}
