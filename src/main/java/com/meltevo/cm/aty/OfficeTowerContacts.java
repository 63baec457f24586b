/*
 * Lists the contacts of an office or of a tower floor, and opens a profile when a contact is
 * tapped. The "type" extra picks the case: "office" or "floor". onCreate runs the matching fetch
 * and registers a pull-to-refresh listener that repeats it. Each successful fetch replaces the
 * contacts field, sets a header on each contact through YXhelper, builds a new ContactsAdapter and
 * puts it on the list. On failure, the no-network panel appears and its refresh link retries.
 */
package com.meltevo.cm.aty;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.Contact;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.engine.YXhelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.x;

public class OfficeTowerContacts extends ActivityFrameIOS {
	
	private String type;
	private PullToRefreshListView lv_contact;
	private ContactsAdapter contactadapter;
	private RelativeLayout rel_no_internet;
	private TextView tv_refresh;
	private List<Contact> contacts;
	private String towerID;
	private String floorNum;
	private String title;
	private String officeID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppendMainBody(R.layout.activity_tower_contacts);
		
		// type is compared with equals directly, so the extra must be present; a value other than
		// "office" or "floor" loads nothing and sets no refresh listener.
		type = getIntent().getStringExtra("type");
		title = getIntent().getStringExtra("title");
		SetTopTitle(title);
		
		rel_no_internet = (RelativeLayout) findViewById(R.id.rel_no_internet);
		tv_refresh = (TextView) findViewById(R.id.tv_no_internet3);
		tv_refresh.getPaint().setUnderlineText(true); //添加下划线  
        
		lv_contact = (PullToRefreshListView) findViewById(R.id.lv_contact);
		if (type.equals("office")) {
			officeID = getIntent().getStringExtra("office_id");
			getOfficeContacts(officeID);
			lv_contact.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// The fetch is posted to the UI thread while FinishRefresh runs alongside it,
					// so the refresh spinner stops when that empty task completes, not when the
					// fetch returns.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							getOfficeContacts(officeID);
						}
					});
					new FinishRefresh().execute();
				}
			});
		} else if(type.equals("floor")) {
			floorNum = getIntent().getStringExtra("floor_num");
			towerID = getIntent().getStringExtra("towerid");
			getFloorContacts(towerID,floorNum);
			lv_contact.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							getFloorContacts(towerID,floorNum);
						}
					});
					new FinishRefresh().execute();
				}
			});
		}
	}

	/**
	 * The background step is empty; the task only defers onRefreshComplete to onPostExecute on the
	 * UI thread.
	 */
	class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			lv_contact.onRefreshComplete();
		}
	}

	/**
	 * Rows come from the list passed to the constructor, held by reference, so later changes to
	 * that list show in the rows.
	 */
	public class ContactsAdapter extends BaseAdapter {
		/**
		 * A single holder field is shared by every getView call and reassigned on each one.
		 */
		ViewHolder holder=null;

		private List<Contact> contacts = new ArrayList<Contact>();
		Context context;
		private final LayoutInflater layoutInflater;

		public ContactsAdapter(Context context, List<Contact> contactList) {
			this.context = context;
			this.contacts = contactList;
			this.layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return contacts.size();
		}

		@Override
		public Contact getItem(int position) {
			return contacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row reuses the ViewHolder kept in its tag. A new row inflates
			// contact_list and caches its three child views.
			if(convertView==null){
            	holder = new ViewHolder();
            	convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list, null);
                holder.avatar=(ImageView) convertView.findViewById(R.id.avatar);
                holder.name=(TextView) convertView.findViewById(R.id.name);
                holder.header=(TextView) convertView.findViewById(R.id.header);                    
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder) convertView.getTag();
            }
			
			Contact contact=getItem(position);
		    String header=contact.getHeader();
            // A header is shown only at the start of a group: row 0, or a row whose header differs
            // from the previous row's. For headers A, A, B, row 0 shows A, row 1 hides its header
            // and row 2 shows B. A null header after row 0 hides, and so does an empty one.
            if(position==0||header!=null&&!header.equals(getItem(position-1).getHeader())){
                if(TextUtils.isEmpty(header)){
                    holder.header.setVisibility(View.GONE);
                }else{
                    holder.header.setVisibility(View.VISIBLE);
                    holder.header.setText(header);
                }
            }else{
                holder.header.setVisibility(View.GONE);
            }
		    setBitmap(getItem(position).getUser_avatar(), holder.avatar);
            holder.name.setText(getItem(position).getUser_nickname());

			return convertView;
		}

		public void setBitmap(String img,ImageView imageview){
			// xUtils loads the image at the given address into the view.
			x.image().bind(imageview, img);
		}

		private class ViewHolder {
		     ImageView avatar;
		     TextView name;
		     TextView header;
		 }
	}
	private void getFloorContacts(String towerID,String floorNum){
		DataEngine.getfloorContacts(towerID, floorNum, new HttpResponseHandler() {
			
			@Override
			public void onSuccess(String content) {
				rel_no_internet.setVisibility(View.GONE);
				Gson gson = new Gson();
				ResultInfo resultInfo = gson.fromJson(content, ResultInfo.class);
				if(resultInfo.getResponse_status().equals("1")){
					Responsedata resultData = resultInfo.getResponse_data();
					// Floor contacts keep the server's order, so rows group under headers only as
					// far as that order already groups them.
					contacts = resultData.getFloor_contacts();
					if(contacts !=null){
						for(int i = 0; i < contacts.size(); i++) {
						    Contact contact = contacts.get(i);
						    String username =contact.getUser_nickname();
						    // Headers are set before the adapter is built because getView, and the
						    // sort in the office fetch, read getHeader.
						    YXhelper.getinstance().setContactsHearder(username,contact);
						}
						contactadapter = new ContactsAdapter(getApplicationContext(), contacts);
						lv_contact.setAdapter(contactadapter);
						lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								
								// list positions are offset by one for the pull-to-refresh header
								Intent intent = new Intent(getApplicationContext(),PersonalProfileActivity.class);
								intent.putExtra("userId",contacts.get(position-1).getUser_id());
								intent.putExtra("phone",contacts.get(position-1).getUser_phone());
								intent.putExtra("type","talk");
								startActivity(intent);
							}
						});
					}
					
				}
			}
			
			@Override
			public void onFailure(String content) {
				rel_no_internet.setVisibility(View.VISIBLE);
				tv_refresh.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The retry runs both fetches with whatever ids the activity holds;
						// onCreate set only the ids for the current type.
						getFloorContacts(towerID,floorNum);
						getOfficeContacts(officeID);
					}
				});
			}
		});
	}
	private void getOfficeContacts(final String officeID){
		DataEngine.getOfficeContacts(officeID, new HttpResponseHandler() {
			
			@Override
			public void onSuccess(String content) {
				rel_no_internet.setVisibility(View.GONE);
				Gson gson = new Gson();
				ResultInfo resultInfo = gson.fromJson(content, ResultInfo.class);
				if(resultInfo.getResponse_status().equals("1")){
					Responsedata resultData = resultInfo.getResponse_data();
					contacts = resultData.getOffice_contacts();
					if(contacts !=null){
						for(int i = 0; i < contacts.size(); i++) {
						    Contact contact = contacts.get(i);
						    String username =contact.getUser_nickname();
						    YXhelper.getinstance().setContactsHearder(username,contact);
						}
							contactadapter = new ContactsAdapter(getApplicationContext(), contacts);
							// This sorts the same list the adapter already holds, so the rows come
							// out ordered even though the adapter was built first. compare calls
							// getHeader on both contacts, so every contact needs a non-null
							// header.
							Collections.sort(contacts, new Comparator<Contact>() {
								@Override
								public int compare(Contact lhs, Contact rhs) {
									return lhs.getHeader().compareTo(rhs.getHeader());
								}
	
							});
						lv_contact.setAdapter(contactadapter);
						// Taps index the sorted contacts field, which matches the row order
						// because the adapter shares that list.
						lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								
								Intent intent = new Intent(getApplicationContext(),PersonalProfileActivity.class);
								// Same one-row offset as the floor list.
								intent.putExtra("userId",contacts.get(position-1).getUser_id());
								intent.putExtra("phone",contacts.get(position-1).getUser_phone());
								intent.putExtra("type","talk");
								startActivity(intent);
							}
						});
					}
				}
			}
			
			@Override
			public void onFailure(String content) {
				// This failure path works like the floor one, so either fetch's refresh link
				// retries both lookups.
				rel_no_internet.setVisibility(View.VISIBLE);
				tv_refresh.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						getFloorContacts(towerID,floorNum);
						getOfficeContacts(officeID);
					}
				});
			}
		});
	}
}
