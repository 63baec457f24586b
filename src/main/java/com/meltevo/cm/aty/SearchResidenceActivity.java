/*
 * Lets the user pick a city and then search the server for a residential compound, an office tower
 * or a parent company, depending on the "from" intent extra, and hands the chosen entry back to
 * the calling screen. The title TextView both opens ChooseCityActivity and holds the chosen city
 * name, and searching is refused while it still shows the 请选择 placeholder. Each search goes
 * through DataEngine, whose success callback parses the JSON into ResultInfo with Gson, stores the
 * list in a field and binds one of three BaseAdapters to the shared ListView. Tapping a row
 * returns that item's fields via setResult and finish. An empty list or a status other than "1"
 * instead shows the no-result panel, whose click returns the typed text as a new entry with empty
 * ids.
 */
package com.meltevo.cm.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.Headercompany;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.model.City;
import com.meltevo.cm.model.Office;
import com.meltevo.cm.model.ResidenceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索小区的界面
 */

public class SearchResidenceActivity extends ActivityFrameIOS {

	private EditText et_search;
	private Button btn_search;
	private ResultListAdapter adapter;
	private ResultOfficeListAdapter officeadapter;
	private ResultHeaderListAdapter headeradapter;
	private ListView result_lv;
	private RelativeLayout rel_noresult;
	TextView tv_noresult;
	/**
	 * Filled only by onActivityResult from the city picker; cityname also becomes the title text,
	 * and all three are copied into the application's City unless in headerCompany mode.
	 */
	private String cityname,cityID,citypy;
	/**
	 * Latest results per mode; the row click listeners read these fields by position, so each is
	 * replaced before its adapter is built from that same list.
	 */
	private List<ResidenceModel> residence;
	private List<Office> offices;
	private List<Headercompany> headercompanies;
	private String from;
	/**
	 * Request code that onActivityResult matches to recognize the city picker's reply.
	 */
	private final int CODE_Request_CITY = 10;// 更换城市
	/**
	 * Shows the chosen city and acts as the button that opens the city picker.
	 */
	TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search_residece_activity);
		title = (TextView) findViewById(R.id.tv_title);
		// Mode key: "fangchan", "office" or "headerCompany". It must be present, since equals is
		// called on it directly; any other value sets no hint and makes the search button do
		// nothing.
		from = getIntent().getStringExtra("from");

		// This placeholder is the "no city chosen" marker the search button compares against;
		// changing it here means changing those comparisons too.
		title.setText("请选择");
		title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker's reply arrives in onActivityResult under CODE_Request_CITY.
				Intent intent = new Intent(getApplicationContext(),ChooseCityActivity.class);
				startActivityForResult(intent,CODE_Request_CITY);
			}
		});

		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Finishing without setResult gives the caller RESULT_CANCELED.
		findViewById(R.id.tv_title_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		et_search = (EditText) findViewById(R.id.et_search);
		btn_search = (Button) findViewById(R.id.btn_search);
		result_lv = (ListView) findViewById(R.id.result_resid);
		tv_noresult = (TextView) findViewById(R.id.tv_noresult);
		rel_noresult = (RelativeLayout) findViewById(R.id.rel_noresult);

		if(from.equals("fangchan")){
			et_search.setHint("请填写小区名名称");
		}else if(from.equals("office")){
			et_search.setHint("请填写写字楼名称");
		}else if(from.equals("headerCompany")){
			et_search.setHint("请填写集团公司名称");
		}

		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(from.equals("fangchan")){
					if(!title.getText().equals("请选择")){
						// Passes the title text, i.e. the city name rather than its id, as the
						// city argument; appending an empty string turns the Editable into a
						// String.
						getResidence(et_search.getText() + "", title.getText() + "");
					}else{
						ShowMsg("请选择城市");
					}
				}else if(from.equals("office")){
					if(!title.getText().equals("请选择")){
						// The second parameter is named cityID in getOfficeTower but receives the
						// city name from the title.
						getOfficeTower(et_search.getText() + "", title.getText() + "");
					}else{
						ShowMsg("请选择城市");
					}
				}else if(from.equals("headerCompany")){
					if(!title.getText().equals("请选择")){
						// An empty query skips the network: the no-result panel is shown at once
						// and its click returns an empty id and name plus the chosen city.
						if((et_search.getText() + "").equals("")){
							rel_noresult.setVisibility(View.VISIBLE);
							tv_noresult.setText("没有找到\"" + et_search.getText() + "\"，" + "请输入完整集团名称并点击此处新建集团");
							rel_noresult.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									setResult(
											RESULT_OK,
											new Intent().putExtra("headerid","").putExtra("headername","").putExtra("headercity", title.getText() + ""));
									finish();
								}
							});
						}else{
							// Argument order here is city first, then name, unlike the other two
							// search methods.
							getHeaderCompany(title.getText() + "", et_search.getText() + "");
						}
				}else{
					ShowMsg("请选择城市");
				}
			}
			}
		});
	}

	/***
	 * 获取集团公司
	 * @param cityname
	 * @param name
     */
	private void getHeaderCompany(String cityname,String name) {
		// Company search: on status "1" with a non-empty list the companies are shown and a tap
		// returns id, name and city; otherwise the panel offers creating one from the typed name.
		// A failed request does nothing, leaving the screen as it was.
		DataEngine.getHeaderCompany(cityname,name, new HttpResponseHandler() {
			@Override
			public void onFailure(String content) {

			}

			@Override
			public void onSuccess(String content) {
				Log.e("----集团公司-----",content);
				Gson gson = new Gson();
				ResultInfo resultInfo = gson.fromJson(content, ResultInfo.class);// 解析json
				// Any status other than "1" falls to the create-new branch below, the same outcome
				// as an empty list.
				if(resultInfo.getResponse_status().equals("1")){// 集团公司存在，展示列表
					Responsedata data = resultInfo.getResponse_data();
					headercompanies = data.getHeader_companies();
					// A null or empty list means nothing matched, so the create-new panel is shown
					// instead.
					if(headercompanies != null && headercompanies.size() > 0){
						// Hiding the panel matters when a previous search had shown it.
						rel_noresult.setVisibility(View.GONE);
						headeradapter = new ResultHeaderListAdapter(
								getApplicationContext(), headercompanies);
						result_lv.setAdapter(headeradapter);
						result_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								setResult(
										RESULT_OK,
										new Intent().putExtra("headerid",headercompanies.get(position).getHeader_company_id()).putExtra("headername",headercompanies.get(position).getHeader_company_name()).putExtra("headercity", headercompanies.get(position).getHeader_company_city()));
								finish();
							}
						});
					}else{// 集团公司不存在，新建
						rel_noresult.setVisibility(View.VISIBLE);
						tv_noresult.setText("没有找到\"" + et_search.getText() + "\"，" + "请输入完整集团名称并点击此处新建集团");
						rel_noresult.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Unlike the empty-query path, the name here is the typed search
								// text; headerid stays empty to mark a new company.
								setResult(
										RESULT_OK,
										new Intent().putExtra("headerid","").putExtra("headername", et_search.getText() + "").putExtra("headercity", title.getText() + ""));
								finish();
							}
						});
					}
				}else{// 新建集团公司
					rel_noresult.setVisibility(View.VISIBLE);
					tv_noresult.setText("没有找到\"" + et_search.getText() + "\"，" + "请输入完整集团名称并点击此处新建集团");
					rel_noresult.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							setResult(
									RESULT_OK,
									new Intent().putExtra("headerid","").putExtra("headername", et_search.getText() + "").putExtra("headercity", title.getText() + ""));
							finish();
						}
					});
				}

			}
		});

	}

	/**
	 * Office tower search, same flow as getHeaderCompany; a chosen tower returns name, id, city,
	 * district and address, while a new one returns the typed name with an empty id, district and
	 * address. A failed request does nothing.
	 */
	private void getOfficeTower(String name, String cityID) {
		DataEngine.searchOfficeTower(name,cityID, new HttpResponseHandler() {
			@Override
			public void onFailure(String content) {

			}

			@Override
			public void onSuccess(String content) {
				Log.e("====写字楼=====",content);
				Gson gson = new Gson();
				ResultInfo resultInfo = gson.fromJson(content, ResultInfo.class);// 解析json
				if(resultInfo.getResponse_status().equals("1")){
					Responsedata data = resultInfo.getResponse_data();
					offices = data.getOffices();
					if(offices != null && offices.size() > 0){
						rel_noresult.setVisibility(View.GONE);
						officeadapter = new ResultOfficeListAdapter(
								getApplicationContext(), offices);
						result_lv.setAdapter(officeadapter);
						result_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								setResult(
										RESULT_OK,
										new Intent().putExtra("officetower",offices.get(position).getOffice_tower_name())
												.putExtra("tower_id",offices.get(position).getOffice_tower_id())
												.putExtra("city",offices.get(position).getOffice_tower_city())
												.putExtra("district",offices.get(position).getOffice_tower_district())
												.putExtra("address",offices.get(position).getOffice_tower_detail_address()));
								finish();
							}
						});
					}else{
						rel_noresult.setVisibility(View.VISIBLE);
						tv_noresult.setText("没有找到\"" + et_search.getText() + "\"，" + "请输入完整写字楼名称并点击此处新建写字楼");
						rel_noresult.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// city is put as the title's CharSequence rather than a String
								// built from it, unlike most other extras.
								setResult(
										RESULT_OK,
										new Intent().putExtra("officetower", et_search.getText() + "").putExtra("tower_id","")
												.putExtra("city",title.getText())
												.putExtra("district","")
												.putExtra("address",""));
								finish();
							}
						});
					}
				}else{
					rel_noresult.setVisibility(View.VISIBLE);
					tv_noresult.setText("没有找到\"" + et_search.getText() + "\"，" + "请输入完整写字楼名称并点击此处新建写字楼");
					rel_noresult.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							setResult(
									RESULT_OK,
									new Intent().putExtra("officetower", et_search.getText() + "").putExtra("tower_id","")
											.putExtra("city",title.getText())
											.putExtra("district","")
											.putExtra("address",""));
							finish();
						}
					});
				}
			}
		});

	}

	/**
	 * 行政区域选择返回的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as backing out of the picker, leave the title and
		// city unchanged.
		if(resultCode == RESULT_OK){
			switch(requestCode){
				case CODE_Request_CITY:
					// data is expected to be non-null with extras whenever the picker reports
					// RESULT_OK.
					Bundle bundle=data.getExtras();
					cityname=bundle.getString("cityname");
					cityID=bundle.getString("cityid");
					citypy=bundle.getString("pingyin");
					title.setText(cityname);
					Log.e("=---返回的城市---",cityname+cityID+citypy);
					// In headerCompany mode the choice only sets the title; other modes also
					// overwrite the application-wide City, creating one if none exists yet, so the
					// picked city outlives this screen.
					if(!from.equals("headerCompany")){
						City cityinfo = CustomApplication.getInstance().getCityInfo();
						if (cityinfo == null) {
							cityinfo = new City();
						}
						cityinfo.setId(cityID);
						cityinfo.setName(cityname);
						cityinfo.setPinyi(citypy);
						CustomApplication.getInstance().setCityInfo(cityinfo);
					}

					break;
			}
		}
	}

	/**
	 * 网络访问
	 * @param name
	 * @param city
     */
	private void getResidence(String name,String city){
		// Residence search; of the three search methods, only this one reports a network failure
		// to the user.
		DataEngine.searchResidence(name, city, new HttpResponseHandler(){

			@Override
			public void onFailure(String content) {
				ShowMsg("网络错误");

			}

			@Override
			public void onSuccess(String content) {
				Log.e("===搜索小区====",content);
				Gson gson = new Gson();
				ResultInfo resultInfo = gson.fromJson(content, ResultInfo.class);// 解析json
				// Status "1" with a non-empty list shows results; an empty list and any other
				// status both show the create-new panel.
				if(resultInfo.getResponse_status().equals("1")){
					Responsedata data = resultInfo.getResponse_data();
					residence = data.getResidence();
					if(residence != null && residence.size() > 0){
						rel_noresult.setVisibility(View.GONE);
						adapter = new ResultListAdapter(
								getApplicationContext(), residence);
						result_lv.setAdapter(adapter);
						result_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// Returns the residence's id, name, province, area and address to
								// the caller.
								setResult(
										RESULT_OK,
										new Intent().putExtra("residence",residence.get(position).getResidence_name())
										.putExtra("residence_id",residence.get(position).getResidence_id())
										.putExtra("province",residence.get(position).getResidence_province())
										.putExtra("area",residence.get(position).getResidence_area())
										.putExtra("address",residence.get(position).getResidence_address()));
								finish();
							}
						});
					}else{
						rel_noresult.setVisibility(View.VISIBLE);
						tv_noresult.setText("没有找到\"" + et_search.getText() + "\"，" + "请输入完整小区名并点击此处新建小区");
						rel_noresult.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// A new residence returns no residence_id extra at all, and the
								// city name from the title goes into province.
								setResult(
										RESULT_OK,
										new Intent().putExtra("residence", et_search.getText() + "").putExtra("province",title.getText())
												.putExtra("area","")
												.putExtra("address",""));
								finish();
							}
						});
					}
				}else{
					rel_noresult.setVisibility(View.VISIBLE);
					tv_noresult.setText("没有找到\"" + et_search.getText() + "\"，" + "请输入完整小区名并点击此处新建小区");
					rel_noresult.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							setResult(
									RESULT_OK,
									new Intent().putExtra("residence", et_search.getText() + "").putExtra("province",title.getText())
											.putExtra("area","")
											.putExtra("address",""));
							finish();
						}
					});
				}
			}
		});
	}

	/**
	 * 写字楼的列表适配器
	 */
	private class ResultOfficeListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		/**
		 * The empty ArrayList is always replaced by the constructor's list, so the adapter holds
		 * the same list object as the activity field.
		 */
		private List<Office> offices = new ArrayList<Office>();

		public ResultOfficeListAdapter(Context context, List<Office> offices) {
			inflater = LayoutInflater.from(context);
			this.offices = offices;
		}

		@Override
		public int getCount() {
			return offices.size();
		}

		@Override
		public Office getItem(int position) {
			return offices.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row id is just the position, matching how the click listeners index the list.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;
			if (convertView == null) {
				// Rows are inflated without a parent and reused through the ViewHolder stored as
				// the tag, so findViewById runs only once per row view.
				convertView = inflater.inflate(R.layout.item_resi_result, null);

				viewHolder = new ViewHolder();
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.resid_name);
				viewHolder.address = (TextView) convertView
						.findViewById(R.id.resi_address);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.name.setText(offices.get(position).getOffice_tower_name());
			// Parts are joined with no separator: city A, district B and address C show as ABC,
			// and a null part shows as the text null.
			viewHolder.address.setText(offices.get(position).getOffice_tower_city() + offices.get(position).getOffice_tower_district() + offices.get(position).getOffice_tower_detail_address());

			return convertView;
		}

		class ViewHolder {
			TextView name;
			TextView address;
		}
	}

	/**
	 * Same row layout and holder pattern as the office adapter, showing the company name and the
	 * city of its headquarters.
	 */
	private class ResultHeaderListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<Headercompany> headercompanies = new ArrayList<Headercompany>();

		public ResultHeaderListAdapter(Context context, List<Headercompany> headercompanies) {
			inflater = LayoutInflater.from(context);
			this.headercompanies = headercompanies;
		}

		@Override
		public int getCount() {
			return headercompanies.size();
		}

		@Override
		public Headercompany getItem(int position) {
			return headercompanies.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_resi_result, null);

				viewHolder = new ViewHolder();
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.resid_name);
				viewHolder.address = (TextView) convertView
						.findViewById(R.id.resi_address);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.name.setText(headercompanies.get(position).getHeader_company_name());
			viewHolder.address.setText("集团总部位于：" + headercompanies.get(position).getHeader_company_city());

			return convertView;
		}

		class ViewHolder {
			TextView name;
			TextView address;
		}
	}

	/**
	 * 小区的列表适配器
	 */
	private class ResultListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		/**
		 * Same reference rule as the office adapter: the constructor's list replaces this empty
		 * one.
		 */
		private List<ResidenceModel> results = new ArrayList<ResidenceModel>();

		public ResultListAdapter(Context context, List<ResidenceModel> results) {
			inflater = LayoutInflater.from(context);
			this.results = results;
		}

		@Override
		public int getCount() {
			return results.size();
		}

		@Override
		public ResidenceModel getItem(int position) {
			return results.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_resi_result, null);

				viewHolder = new ViewHolder();
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.resid_name);
				viewHolder.address = (TextView) convertView
						.findViewById(R.id.resi_address);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.name.setText(results.get(position).getResidence_name());
			// Province, area and address are concatenated like the office rows, without
			// separators.
			viewHolder.address.setText(results.get(position).getResidence_province() + results.get(position).getResidence_area() + results.get(position).getResidence_address());

			return convertView;
		}

		class ViewHolder {
			TextView name;
			TextView address;
		}
	}

}
