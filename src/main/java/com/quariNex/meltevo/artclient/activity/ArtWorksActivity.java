/*
 * Shows all artworks of one artist, whose id comes from the intent, in a pull-to-refresh list
 * loaded five at a time. getWorks posts the artist id, page size and page number, and its callback
 * adds each page into current_artworks, the list the adapter wraps, clearing it first for page 1.
 * Pull-down reloads page 1. Pull-up asks for the page after currentPage unless maxpage says the
 * end was reached. A failed request shows a no-network panel whose link retries the same page.
 */
package com.quariNex.meltevo.artclient.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quariNex.meltevo.artclient.adapter.ArtWorksAdapter;
import com.quariNex.meltevo.artclient.bean.ArtworkJson;
import com.quariNex.meltevo.artclient.bean.ArtworkModel;
import com.quariNex.meltevo.artclient.bean.Responsedata;
import com.quariNex.meltevo.artclient.net.NetConnection;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.meltevo.cm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 各个艺术家的所有作品
 */
public class ArtWorksActivity extends ActivityFrameIOS {

	private PullToRefreshListView lv_works;
	private String artistId;
	/**
	 * The last page the server answered with status 1; it is set only in the reply callback, so a
	 * failed page is asked for again on the next pull.
	 */
	private int currentPage;
	private int size;
	private List<ArtworkModel> current_artworks = new ArrayList<ArtworkModel>();
	private ArtWorksAdapter artWorksAdapter;
	private List<ArtworkModel> artworks;
	/**
	 * Stays 0 until a page comes back with "暂无数据" (no data). For example, with pages 1 and 2
	 * loaded and page 3 empty, currentPage and maxpage both become 3 and the next pull-up only
	 * shows a toast.
	 */
	private int maxpage;
	private RelativeLayout rel_no_internet;
	private TextView tv_refresh;
	private RelativeLayout rel_noartwork;
	private List<ArtworkModel> update_arworks = new ArrayList<ArtworkModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.activity_work_list);
		SetTopBackHint("首页");
		SetTopTitle("作品展示");
		lv_works = (PullToRefreshListView) findViewById(R.id.lv_works);
		rel_no_internet = (RelativeLayout) findViewById(R.id.rel_no_internet);
		tv_refresh = (TextView) findViewById(R.id.tv_no_internet3);
		tv_refresh.getPaint().setUnderlineText(true);
		artistId = getIntent().getStringExtra("artistId");
		// Five artworks per request.
		size = 5;
		currentPage = 1;
		getWorks(artistId, size, currentPage);
		update_arworks = current_artworks;
		rel_noartwork = (RelativeLayout) findViewById(R.id.rel_no_artist);
		lv_works.setMode(PullToRefreshBase.Mode.BOTH);
		lv_works.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				currentPage = 1;
				getWorks(artistId, size, currentPage);
				if (artWorksAdapter != null) {
					artWorksAdapter.notifyDataSetChanged();
				}
				new FinishRefresh().execute();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// On the first load maxpage is 0 and currentPage is 1, so the first pull-up always
				// sends a request.
				if (currentPage == maxpage) {
					Toast.makeText(getApplicationContext(), "没有更多数据了", Toast.LENGTH_SHORT)
							.show();
				} else {
					getWorks(artistId, size, currentPage + 1);
					update_arworks = current_artworks;
					if (artWorksAdapter != null) {
						artWorksAdapter.notifyDataSetChanged();
					}

				}

				// FinishRefresh is started right after the request is sent, so the refresh
				// indicator is not tied to the reply.
				new FinishRefresh().execute();
			}
		});

	}

	/**
	 * Its background step does nothing; it exists so that onRefreshComplete runs on the UI thread
	 * in onPostExecute.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			lv_works.onRefreshComplete();
		}
	}

	/**
	 * The pagesize parameter carries the page number and is sent under the key "pageSize", while
	 * size is the count per page.
	 */
	public void getWorks(final String artistId, final int size,
			final int pagesize) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				NetConnection.PostData("http://www.artserver.example/ysdt/art/artwork_list_by_user",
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
								rel_no_internet.setVisibility(View.GONE);
								Gson gson = new Gson();
								ArtworkJson artworkJson = gson.fromJson(
										responseInfo.result.toString(),
										ArtworkJson.class);

								int status = artworkJson.getResponse_status();
								// Page 1 clears the list before the status is checked, so a page-1
								// reply with any status removes the old rows.
								if (pagesize == 1) {
									current_artworks.clear();
								}

								if (status == 1) {
									currentPage = pagesize;
									// A fresh page-1 load resets the end marker so paging can
									// start again.
									if (pagesize == 1) maxpage = 0;
									artworks = new ArrayList<ArtworkModel>();
									Responsedata responsedata = artworkJson
											.getResponse_data();
									String response_info = artworkJson
											.getResponse_info();
									// Which list the reply fills is chosen by the response_info
									// text, not by status.
									if (response_info
											.equals("获取作品列表成功")) {
										artworks = responsedata.getArtworks();
										current_artworks.addAll(artworks);
									} else if (response_info
											.equals("暂无数据")) {
										maxpage = currentPage;
									}

									// An empty list, for example when the first page is "暂无数据",
									// hides the list and shows the no-artwork panel.
									if (current_artworks.size() == 0) {
										lv_works.setVisibility(View.GONE);
										rel_noartwork
												.setVisibility(View.VISIBLE);
									} else {
										lv_works.setVisibility(View.VISIBLE);
										rel_noartwork.setVisibility(View.GONE);
										// Later pages only notify the existing adapter because it
										// wraps the same current_artworks list that addAll just
										// grew.
										if (pagesize > 1 && artWorksAdapter != null) artWorksAdapter.notifyDataSetChanged();
										else {
											artWorksAdapter = new ArtWorksAdapter(
													getApplicationContext(),
													current_artworks);
											lv_works.setAdapter(artWorksAdapter);
										}
									}

									if (pagesize == 1)
										lv_works.setAdapter(artWorksAdapter);

								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// The retry link resends the request that failed, with the same
								// page number.
								rel_no_internet.setVisibility(View.VISIBLE);
								tv_refresh
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												getWorks(artistId, size,
														pagesize);

											}
										});
							}

						}, "artistId", artistId, "size", size + "", "pageSize",
						pagesize + "");
			}
		}).start();

	}
}
