/*
 * Shows the selected residential area's bulletins as a paged list, fetched through DataEngine ten
 * at a time and parsed with Gson. Every load goes through getData: onCreate, pull-down, pull-up,
 * OK results from child activities and the retry link all call it with a page number. Its success
 * callback clears and refills the shared cur_committeeNotices list for page 1, or appends to it
 * for later pages. currentPage and maxpage track how far paging has gone, and committee members
 * also get entry points to AddBulletinActivity.
 */
package com.meltevo.cm.aty;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.CommitteeNotice;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class CommunityBulletinActivity extends ActivityFrameIOS{

	private PullToRefreshListView lv_bulletin;
	private RelativeLayout rel_no_bulletin,rel_no_internet;
	private TextView tv_add_bulletin,tv_refresh;
	/**
	 * committeeNotices holds only the latest response's page, while cur_committeeNotices
	 * accumulates every page loaded so far and is the list the adapter reads.
	 */
	private List<CommitteeNotice> committeeNotices;
	private List<CommitteeNotice> cur_committeeNotices = new ArrayList<>();
	/**
	 * Set from the cur_page argument inside onSuccess, so it changes only after a page arrives
	 * with status "1", not when the request is sent.
	 */
	private int currentPage;
	private int pagesize;
	private BulletinAdapter bulletinAdapter;
	/**
	 * Stays 0 until a page comes back empty, then equals that page's number, which is what pull-up
	 * compares against.
	 */
	private int maxpage;
	private String resid,userid;
	
	
	//按钮的请求码
	private static final int ADD_BULLETIN_CODE=1;
	/**
	 * onActivityResult handles all three request codes alike, reloading page 1 when the result is
	 * RESULT_OK.
	 */
	private static final int DELET_BULLETIN_CODE=2;
	private static final int MODIFY_BULLETIN_CODE=3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.activity_comm_bulletin);
		SetTopTitle("小区公告");
		
		// res_id for every request comes from the application's selected area, read once here.
		userid = CustomApplication.getInstance().getPersonalInfo().getUser_id();
		resid = CustomApplication.getInstance().getSelectXQ().getId();
		lv_bulletin = (PullToRefreshListView) findViewById(R.id.lv_bulletins);
		rel_no_bulletin = (RelativeLayout) findViewById(R.id.rel_no_bulletin);
		rel_no_internet = (RelativeLayout) findViewById(R.id.rel_no_internet);
		tv_refresh=(TextView)findViewById(R.id.tv_no_internet3);
		tv_add_bulletin = (TextView) findViewById(R.id.tv_add_bulletin);
		pagesize = 10;
		currentPage = 1;
		getData(resid, pagesize + "", currentPage + "");
		
		// Membership is the string "1"; only members get the add icon in the top bar.
		if (CustomApplication.getInstance().getSelectXQ().getIsCommitteeMember().equals("1")) {
            SetTopAdditionalImage(R.mipmap.icon_add);
            SetTopAdditionImageListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getApplicationContext(), AddBulletinActivity.class);
                    startActivityForResult(intent,ADD_BULLETIN_CODE);
                }
            });
		}

		// BOTH enables pull-down (reload page 1) and pull-up (next page) on the same list.
		lv_bulletin.setMode(PullToRefreshBase.Mode.BOTH);
		lv_bulletin.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

			@Override
			public void onPullDownToRefresh(	
					PullToRefreshBase<ListView> refreshView) {
				currentPage = 1;
				getData(resid, pagesize + "", currentPage + "");
				if (null != bulletinAdapter) {
					bulletinAdapter.notifyDataSetChanged();
				}
				// The AsyncTask has an empty background step, so onRefreshComplete is posted back
				// to the UI thread after this listener returns, whether or not the data has
				// arrived.
				new FinishRefresh().execute();
			}

			@Override
			public void onPullUpToRefresh(	
					PullToRefreshBase<ListView> refreshView) {
				// Example: page 3 came back empty, so currentPage and maxpage are both 3 and no
				// request is sent.
				if (currentPage == maxpage) {
					ShowMsg("没有更多数据了");
				} else {
					// currentPage itself is not advanced here; onSuccess sets it to the requested
					// page.
					getData(resid, pagesize + "", (currentPage + 1) + "");
					if (null != bulletinAdapter) {
						bulletinAdapter.notifyDataSetChanged();
					}
				}
				new FinishRefresh().execute();
			}
		});
		

		lv_bulletin.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int positio, long id) {
				Intent intent = new Intent(getApplicationContext(),BulletinActivity.class);
				// The first notice is at position 1 because the pull-to-refresh header occupies
				// position 0 of the inner ListView.
				intent.putExtra("notice_id", cur_committeeNotices
						.get(positio-1).getNotice_id());
				startActivityForResult(intent, DELET_BULLETIN_CODE);
			}
		});

	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADD_BULLETIN_CODE:
                    refresh();
                    break;
                case MODIFY_BULLETIN_CODE:
                    refresh();
                    break;
                case DELET_BULLETIN_CODE:
                    refresh();
                    break;
            }
        }
    }

	private void refresh() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Reloads from page 1, which replaces the list.
				currentPage = 1;
				getData(resid, pagesize + "", currentPage + "");
			}
		});
	}
	
	public void getData(String res_id, final String pagesize, final String cur_page) {
		// Both success branches and onFailure close this dialog.
		this.startProgressDialog();
		DataEngine.getCommitteeBulletinList(res_id, pagesize, cur_page, new HttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				rel_no_internet.setVisibility(View.GONE);
				Gson gson = new Gson();
				ResultInfo resultInfo = gson.fromJson(content, ResultInfo.class);

				if (resultInfo.getResponse_status().equals("1")) {
					committeeNotices = new ArrayList<>();
					currentPage = Integer.parseInt(cur_page);
					// A page-1 load discards earlier pages and resets maxpage so pull-up works
					// again after a reload.
					if(cur_page.equals("1")){
						cur_committeeNotices.clear();
						maxpage = 0;
					}
					Responsedata responsedata = resultInfo.getResponse_data();
					committeeNotices = responsedata.getCommittee_notices();
					if (committeeNotices.size() > 0) {
						cur_committeeNotices.addAll(committeeNotices);
					} else {
						// Example: requesting page 4 returns no notices, so maxpage becomes 4 and
						// further pull-ups stop there.
						maxpage = currentPage;
					}
					
					if (cur_committeeNotices.size() > 0) {
						rel_no_bulletin.setVisibility(View.GONE);
						// If page 1 is empty, no new adapter is made, and the setAdapter below
						// reattaches the previous one (or null), which reads the now-cleared list.
						if (currentPage == 1) bulletinAdapter = new BulletinAdapter(
								getApplicationContext(), cur_committeeNotices);
					} else {
						rel_no_bulletin.setVisibility(View.VISIBLE);
						// Members see an add link in the empty state, and non-members have it
						// hidden.
						if (CustomApplication.getInstance().getSelectXQ().getIsCommitteeMember().equals("1")) {
							tv_add_bulletin.setVisibility(View.VISIBLE);
							tv_add_bulletin.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Intent intent=new Intent(getApplicationContext(), AddBulletinActivity.class);
									startActivityForResult(intent,ADD_BULLETIN_CODE);
								}
							});
						}else{
							tv_add_bulletin.setVisibility(View.GONE);
						}
						
					}
					// The adapter is only made and attached for page 1. Later pages add to the same
					// cur_committeeNotices list that it reads from, and are announced to it.
					if(currentPage==1){
						lv_bulletin.setAdapter(bulletinAdapter);
					} else if (bulletinAdapter != null) {
						bulletinAdapter.notifyDataSetChanged();
					}
					stopProgressDialog();
				} else {
					stopProgressDialog();
					// A status other than "1" leaves the list, currentPage and maxpage as they
					// were.
					ShowMsg("获取数据失败");
				}
			}

			@Override
			public void onFailure(String content) {
				stopProgressDialog();
				// Each failure reinstalls the retry listener, so it always points at the latest
				// failed page.
				rel_no_internet.setVisibility(View.VISIBLE);
				tv_refresh.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The retry requests the same page as the request that failed.
						getData(resid, pagesize, cur_page);
					}
				});
			}
		});
	}
	
	// 小区公告列表
	public class BulletinAdapter extends BaseAdapter {
		Context context;
		private LayoutInflater inflater;
		private List<CommitteeNotice> bulletins = new ArrayList<>();

		/**
		 * The adapter keeps the caller's list itself rather than a copy, so additions to
		 * cur_committeeNotices show after notifyDataSetChanged.
		 */
		public BulletinAdapter(Context context, List<CommitteeNotice> bulletins) {
			super();
			this.context = context;
			this.bulletins = bulletins;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return bulletins.size();
		}

		@Override
		public CommitteeNotice getItem(int position) {
			return bulletins.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are reused: new ones inflate item_bulletin and cache their two TextViews in a
			// ViewHolder tag, and recycled ones fetch that tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_bulletin, null);
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.tv_title);
				viewHolder.time = (TextView) convertView
						.findViewById(R.id.tv_time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			CommitteeNotice bulletin = bulletins.get(position);
			viewHolder.title.setText(bulletin.getNotice_title());
			viewHolder.time.setText(bulletin.getCreatetime());

			return convertView;
		}

		class ViewHolder {
			TextView title;
			TextView time;
		}
	}

	// 结束刷新状态
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after the empty background step and resets the list's pull
			// header or footer.
			lv_bulletin.onRefreshComplete();
		}

	}

}
