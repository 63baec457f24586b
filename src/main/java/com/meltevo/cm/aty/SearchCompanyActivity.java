/*
 * Lets the user pick a company, optionally limited to one office tower, and hands the choice back
 * to the calling activity as result extras. onCreate reads the tower id from the launching intent
 * and asks DataEngine for that tower's companies. The JSON reply fills the companies list, which
 * filterData narrows by the search box text before feeding the adapter. Each edit of the search
 * box re-runs filterData, and only a successful fetch replaces the list. Tapping a row returns
 * that company's fields; tapping the no-result panel returns just the typed name with empty ids.
 */
package com.meltevo.cm.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.meltevo.cm.R;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.model.Company;

import java.util.ArrayList;
import java.util.List;

public class SearchCompanyActivity extends ActivityFrameIOS{
	private EditText et_search;
	private Button btn_search;
	private ListView result_lv;
	private TextView tv_noresult;
	private ResultCompanyListAdapter companyadapter;
	private String office_tower_id;
	private RelativeLayout rel_noresult;
	/**
	 * Full list from the last successful fetch. It starts empty, so a filter run before the reply
	 * arrives finds nothing and shows the no-result panel.
	 */
	private List<Company> companies= new ArrayList<Company>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.search_company_activity);
		SetTopTitle("公司搜索");
		et_search = (EditText)findViewById(R.id.et_search);
		btn_search = (Button)findViewById(R.id.btn_search);
		result_lv = (ListView)findViewById(R.id.result_resid);
		tv_noresult = (TextView) findViewById(R.id.tv_noresult);
		rel_noresult = (RelativeLayout) findViewById(R.id.rel_noresult);

		// Null when the launcher sets no such extra; searchCompany then sends an empty string
		// instead.
		office_tower_id = getIntent().getStringExtra("office_tower_id");
		Log.e("----写字楼id------", "" + office_tower_id);
		// The adapter must exist before searchCompany runs, because its success path calls
		// filterData, which feeds companyadapter.
		companyadapter = new ResultCompanyListAdapter(getApplicationContext());
		//搜索开始，判断是否传递写字楼id
		searchCompany(office_tower_id);
		// Each edit re-filters the already fetched list locally; no new request is made.
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//s为输入的信息
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		result_lv.setAdapter(companyadapter);
		result_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Fields are read from the adapter, so position indexes the filtered rows on
				// screen, not companies.
				SearchCompanyActivity.this.setResult(RESULT_OK,
						new Intent()
								.putExtra("companyname", companyadapter.getItem(position).getCompany_name())
								.putExtra("roomNum",companyadapter.getItem(position).getOffice_room_number())
								.putExtra("floor", companyadapter.getItem(position).getOffice_floor())
								.putExtra("company_id", companyadapter.getItem(position).getCompany_id())
								.putExtra("header_id", companyadapter.getItem(position).getHeader_company_id())
								.putExtra("headername", companyadapter.getItem(position).getHeader_company_name())
								.putExtra("headercity", companyadapter.getItem(position).getHeader_company_city()));
				SearchCompanyActivity.this.finish();
			}
		});
	}
	private void searchCompany(String office_tower_id){

		DataEngine.searchCompanyByTower(office_tower_id==null?"":office_tower_id,new HttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.e("---搜索公司---", content);
				Gson gson = new Gson();
				ResultInfo rs = gson.fromJson(content, ResultInfo.class);
				// Only status "1" counts as a hit; any other status shows the no-result panel and
				// leaves companies as it was.
				if (rs.getResponse_status().equals("1")) {
					Responsedata resdata = rs.getResponse_data();
					// The fetched list replaces the field as a whole. filterData always filters
					// this list, so the current search text is applied again once it arrives.
					companies = resdata.getCompanies();
					filterData(et_search.getText().toString());
				} else {
					rel_noresult.setVisibility(View.VISIBLE);
					// The message quotes the search box text as it is when the reply arrives.
					tv_noresult.setText("没有找到"+"\""+et_search.getText()+"\"，"+"请输入完整公司名称并点击此处新建公司");
					rel_noresult.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The name is read from the search box at click time, and every id and
							// location extra is empty, which marks the result as a company not in
							// the list.
							SearchCompanyActivity.this.
									setResult(RESULT_OK,
											new Intent().
													putExtra("companyname", ""+ et_search.getText()).
													putExtra("roomNum","").
													putExtra("floor","").
													putExtra("company_id", "").
													putExtra("header_id","").
													putExtra("headername", "").
													putExtra("headercity",""));
							SearchCompanyActivity.this.finish();
						}
					});
				}
			}


			@Override
			public void onFailure(String content) {
				// A network failure only shows a message; the list and panel keep their state.
				ShowMsg("网络错误");
			}
		});
	}
	/**
	 * 根据输入内容进行搜索
	 * @param filterStr
	 */
	private void filterData(String filterStr){
		List<Company> filterDateList = new ArrayList<Company>();
		// Empty text means no filter: the list becomes companies itself, which is safe because
		// AddAll copies it into the adapter's own list.
		if(TextUtils.isEmpty(filterStr)){
			filterDateList = companies;
			result_lv.setVisibility(View.VISIBLE);
			rel_noresult.setVisibility(View.GONE);
		}else{
			filterDateList.clear();
			for(Company sortModel : companies){
				if(sortModel.getCompany_name()!=null&&!sortModel.getCompany_name().equals("")){
					String name = sortModel.getCompany_name();
					// Case-sensitive substring match: with filter "abc", "xabcy" is kept and "ABC"
					// is dropped. Null or empty names never match.
					if(name.contains(filterStr.toString())){
						filterDateList.add(sortModel);
					}
				}
			}
		}
		// Reached from both branches, so an empty fetched list shows the panel even with no text
		// typed, overriding the GONE set above.
		if(filterDateList.size()==0){
			rel_noresult.setVisibility(View.VISIBLE);
			tv_noresult.setText("没有找到"+"\""+ filterStr.toString()+"\"，"+"请输入完整公司名称并点击此处新建公司");
			// The listener is set again each time the panel is shown; when clicked it reads the
			// search box, not filterStr.
			rel_noresult.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SearchCompanyActivity.this.
							setResult(RESULT_OK,
									new Intent().
											putExtra("companyname", ""+ et_search.getText()).
											putExtra("roomNum","").
											putExtra("floor","").
											putExtra("company_id", "").
											putExtra("header_id","").
											putExtra("headername", "").
											putExtra("headercity",""));
					SearchCompanyActivity.this.finish();
				}
			});
		} else {
			rel_noresult.setVisibility(View.GONE);
		}
		// Runs in every case, so an empty match also empties the rows shown.
		companyadapter.AddAll(filterDateList);
	}

	/**
	 * Shows one row per company with its name and its header company's name; results is the only
	 * list it reads.
	 */
	private class ResultCompanyListAdapter extends BaseAdapter{
		class ViewHolder{
			TextView name;
			TextView header;
		}
		private Context context;
		private List<Company> results = new ArrayList<Company>();
		private List<Company> filter_result;
		private LayoutInflater inflater;
		private boolean notiyfyByFilter;

		public ResultCompanyListAdapter(Context context){
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		/**
		 * Clears then copies, so later changes to the passed list do not reach the adapter until
		 * the next call.
		 */
		public void AddAll(List<Company> companies){
			results.clear();
			results.addAll(companies);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return results.size();
		}

		@Override
		public Company getItem(int position) {
			return results.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are just positions, so they change whenever the list is re-filtered.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are inflated once and reused; the ViewHolder kept in the tag saves both
			// findViewById lookups on reuse.
			if(convertView==null){
				convertView = inflater.inflate(R.layout.item_resi_result,
						null);
				viewHolder = new ViewHolder();
				viewHolder.name = (TextView)convertView.findViewById(R.id.resid_name);
				viewHolder.header = (TextView)convertView.findViewById(R.id.resi_address);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}

			viewHolder.name.setText(results.get(position).getCompany_name());
			viewHolder.header.setText(results.get(position).getHeader_company_name());
			return convertView;
		}

	}

}
