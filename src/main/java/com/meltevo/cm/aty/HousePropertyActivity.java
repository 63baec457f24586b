/*
 * Lets the user pick or type one property attribute and returns it to the caller as the "result"
 * extra with RESULT_OK. The "from" extra picks the mode: "title" and "school" show a text field
 * with a confirm button in the top bar that refuses empty text. "decorate" and "toward" show a
 * fixed list in lv_property where a tap returns that entry. PropertyAdapter draws each string as
 * an item_property row.
 */
package com.meltevo.cm.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.meltevo.cm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类作为房产的标题、装修、朝向、学位 选择
 * 
 *
 */
public class HousePropertyActivity extends ActivityFrameIOS {
	private ListView lv_property;
	private PropertyAdapter propertyAdapter;
	private LinearLayout lin_title;
	private LinearLayout lin_describe;
	private EditText et_title;
	private EditText et_describe;
	private LinearLayout lin_school;
	private EditText et_school;
	
	private List<String> decorates=new ArrayList<String>();
	private List<String> towards=new ArrayList<String>();
	private List<String> facilities=new ArrayList<String>();
	private String from;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.activity_house_property);
		// Callers must pass "from"; the branches below call equals on it directly.
		from=getIntent().getStringExtra("from");
		
		lv_property = (ListView) findViewById(R.id.lv_property);
		lin_title=(LinearLayout) findViewById(R.id.lin_title);
		lin_describe=(LinearLayout) findViewById(R.id.lin_describe);
		lin_school=(LinearLayout) findViewById(R.id.lin_school);
		et_title=(EditText) findViewById(R.id.et_title);
		et_describe=(EditText) findViewById(R.id.et_describe);
		et_school=(EditText) findViewById(R.id.et_school);
		
		// Insertion order is display order, and the tapped position indexes back into this same
		// list.
		towards.add("东方");
		towards.add("南方");
		towards.add("西方");
		towards.add("北方");
		towards.add("东南方");
		towards.add("东北方");
		towards.add("西南方");
		towards.add("西北方");
		towards.add("南北通透");
		
		
		decorates.add("简装修");
		decorates.add("精装修");
		decorates.add("豪华装修");
		
		
		
		
		if(from.equals("title")){
			SetTopTitle("标题");
			lin_title.setVisibility(View.VISIBLE);
			SetTopAdditionalHint("确定");
			SetTopAdditionalListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Concatenating with "" turns the Editable into a String, so an empty field
					// gives "" and shows a prompt while the screen stays open.
					String title=""+et_title.getText();
					if(title==null||title.equals("")){
						ShowMsg("请填写标题");
					}else{
						setResult(RESULT_OK, new Intent().putExtra("result", title));
						finish();
					}
				}
			});
			
		}
		else if(from.equals("decorate")){
			SetTopTitle("选择装修");
			lv_property.setVisibility(View.VISIBLE);
			propertyAdapter=new PropertyAdapter(getApplicationContext(),decorates);
			lv_property.setAdapter(propertyAdapter);
			lv_property.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The adapter shows decorates itself, so position 2 returns its third entry.
					setResult(RESULT_OK, new Intent().putExtra("result", decorates.get(position)));
					finish();
				}
			});
		}
		else if(from.equals("toward")){
			SetTopTitle("选择朝向");
			lv_property.setVisibility(View.VISIBLE);
			propertyAdapter=new PropertyAdapter(getApplicationContext(),towards);
			lv_property.setAdapter(propertyAdapter);
			lv_property.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Same mapping as decorates: the tapped row's position picks the entry from
					// towards.
					setResult(RESULT_OK, new Intent().putExtra("result", towards.get(position)));
					finish();
				}
			});
		}
		else if(from.equals("school")){
			SetTopTitle("房产学位");
			lin_school.setVisibility(View.VISIBLE);
			SetTopAdditionalHint("确定");
			SetTopAdditionalListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same empty check as the title mode, with its own prompt.
					String school=""+et_school.getText();
					if(school==null||school.equals("")){
						ShowMsg("请填写学校名称");
					}else{
						setResult(RESULT_OK, new Intent().putExtra("result", school));
						finish();
					}
				}
			});
			
		}
	}
	/**
	 * Shows a list of strings, one row per entry; the item id is simply the position.
	 */
	public class PropertyAdapter extends BaseAdapter{
		private Context context;
		private List<String> property=new ArrayList<String>();;
		public PropertyAdapter( Context context,List<String> property) {
			this.context = context;
			this.property=property;
		}

		@Override
		public int getCount() {
			return property.size();
		}

		@Override
		public String getItem(int position) {
			return property.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Each call inflates a new item_property row and sets its text to the string at that
			// position.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_property, null);
			TextView name = (TextView) convertView.findViewById(R.id.tv_property);
			name.setText(getItem(position));
			return convertView;
		}
	}

}
