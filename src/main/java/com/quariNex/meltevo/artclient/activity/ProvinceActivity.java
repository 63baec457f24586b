/*
 * Lets the user pick a province and returns it to the calling screen. onCreate seeds the list with
 * an all-provinces entry. getprovinces then fetches the names on a new thread, and on success
 * appends them after that entry and binds the list. A tap puts the chosen name in the province
 * extra with RESULT_OK and finishes. A failed fetch is only logged and no adapter is set, so the
 * list stays empty.
 */
package com.quariNex.meltevo.artclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quariNex.meltevo.artclient.adapter.ProvinceAdapter;
import com.quariNex.meltevo.artclient.bean.Responsedata;
import com.quariNex.meltevo.artclient.bean.ResultInfo;
import com.quariNex.meltevo.artclient.net.NetConnection;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.meltevo.cm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份选择
 */
public class ProvinceActivity extends ActivityFrameIOS {
	/** 省份的适配器 */
	ProvinceAdapter mProvinceAdapter;
	/** 存储省份的列表 */
	ListView city_list;
	/** 所有省份的集合 */
	List<String> allprovinces = new ArrayList<String>();
	/**
	 * Holds the names from the last successful response; the list on screen is built from
	 * allprovinces instead.
	 */
	List<String> provinces = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.activity_province);
		SetTopBackHint("首页");
		SetTopTitle("选择城市");
		// Added before the fetch so position 0 is always the all-provinces choice; it is returned
		// like any other name.
		allprovinces.add("全部");

		city_list = (ListView) findViewById(R.id.province_list);
		getprovinces();

	}

	private void getprovinces() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				String picurl="http://api.artgallery.example/yunxin_ysdt/ysdt/user/user_provinces";
				NetConnection.PostData(picurl,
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
								ResultInfo resultinfo = gson.fromJson(
										responseInfo.result.toString(),
										ResultInfo.class);
								String code = resultinfo.getResponse_status();
								if (code.equals("1")) {
									Responsedata responsedata = resultinfo.getResponse_data();
									provinces = responsedata.getProvinces();
									// Appends instead of replacing, so the leading entry stays
									// first. A second successful fetch would add the names again.
									allprovinces.addAll(provinces);
									mProvinceAdapter = new ProvinceAdapter(
											getApplicationContext(), allprovinces);
									city_list.setAdapter(mProvinceAdapter);
									city_list
											.setOnItemClickListener(new AdapterView.OnItemClickListener() {

												@Override
												public void onItemClick(AdapterView<?> parent,
														View view,
														int position, long id) {
													
													// A null entry is ignored, and the screen stays
													// open.
													if(allprovinces.get(position)!= null){
														Intent intent = new Intent();
														intent.putExtra("province",allprovinces.get(position));
														setResult(RESULT_OK,intent);
														finish();
													}
												}
											});
								}

								
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								Log.e("---获取省份失败----", msg);
							}
						});
			}
		}).start();

	}

}
