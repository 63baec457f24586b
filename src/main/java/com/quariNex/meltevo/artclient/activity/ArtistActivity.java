/*
 * Shows a paged artist list with pull-to-refresh, filtered by province. initView starts the first
 * request, then wires three triggers to getData: pull-down reloads page 1, pull-up asks for the
 * next page until maxpage is reached, and a province returned from ProvinceActivity resets paging.
 * getData posts province, page size and page number on a new thread. Its success callback makes
 * the requested page current, appends the rows to current_artists, records maxpage when a page
 * comes back empty, and switches between the list and an empty-state layout. FinishRefresh ends
 * the pull spinner after each gesture.
 */
package com.quariNex.meltevo.artclient.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quariNex.meltevo.artclient.adapter.ArtistAdapter;
import com.quariNex.meltevo.artclient.bean.ArtJson;
import com.quariNex.meltevo.artclient.bean.ArtistModel;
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

public class ArtistActivity extends ActivityFrameIOS {

    private PullToRefreshListView art_lv;
    /**
     * Holds only the rows of the most recent response; the rows on screen live in current_artists.
     */
    private List<ArtistModel> artists;
    /**
     * Collects every page loaded since the last page-1 response, and it is the list the adapter is
     * built on, so appending here is what grows the visible list.
     */
    private List<ArtistModel> current_artists = new ArrayList<>();
    private String province;
    private RelativeLayout rel_no_internet;
    private TextView tv_refresh;
    private RelativeLayout rel_no_artist;
    /**
     * Page number of the last successful response. It changes only in the success callback, so a
     * failed pull-up does not skip a page.
     */
    private int current_page = 1;
    /**
     * 0 means the end is not yet known. It is set to the current page when a page returns no
     * artists; for example, if page 3 comes back empty, current_page and maxpage both become 3 and
     * the next pull-up shows the no-more-data message instead of requesting.
     */
    private int maxpage;
    /**
     * Rows per page, sent as the "size" parameter on every request.
     */
    private int size = 5;
    /**
     * Created from current_artists on a page-1 response, or whenever it is still null, and reused
     * for later pages.
     */
    private ArtistAdapter artistAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.fragment_artist);
        // 设置上方的提示语
        SetTopTitle("精品");
        // 设置标题栏左边的提示
        SetTopBackHint("首页");
        // 设置标题栏右边的提示
        SetTopAdditionalHint("选择省份");
        initView();
    }

    private void initView() {
        //先请求全国的
        province = "";
        getData(province, size, current_page);

        rel_no_artist = (RelativeLayout) findViewById(R.id.rel_no_artist);
        art_lv = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        rel_no_internet = (RelativeLayout) findViewById(R.id.rel_no_internet);
        tv_refresh = (TextView) findViewById(R.id.tv_no_internet3);
        // Underlines the retry label; its click listener is attached only after a request fails.
        tv_refresh.getPaint().setUnderlineText(true);
        //跳转到选择省份的页面
        SetTopAdditionalListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ProvinceActivity.class);
                // Request code 0 is the value onActivityResult checks before reading the chosen
                // province.
                startActivityForResult(intent, 0);
            }
        });

        // BOTH enables the pull-down and pull-up gestures, which OnRefreshListener2 routes to its
        // two separate methods below.
        art_lv.setMode(PullToRefreshBase.Mode.BOTH);
        art_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A page-1 response clears current_artists and maxpage, so pulling down rebuilds
                // the list from scratch.
                current_page = 1;
                getData(province, size, current_page);
                if (artistAdapter != null)
                    artistAdapter.notifyDataSetChanged();
                // Runs right after the request thread starts, so the spinner closes without
                // waiting for the response.
                new FinishRefresh().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // maxpage stays 0 until an empty page has arrived, so this branch only blocks
                // requests after the server has returned no more rows.
                if (current_page == maxpage) {
                    ShowMsg("没有更多数据了");
                } else {
                    // Asks for the next page without changing current_page; the success callback
                    // advances it.
                    getData(province, size, current_page + 1);
                    if (artistAdapter != null)
                        artistAdapter.notifyDataSetChanged();
                }
                new FinishRefresh().execute();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 请求成功
        if (resultCode == RESULT_OK && requestCode == 0) {
            Bundle bundle = data.getExtras();
            // The picker's "all" entry clears the province filter and shows that entry as the
            // hint. Any other name becomes both the request filter and the hint.
            if (bundle.getString("province").equals("全部")) {
                province = "";
                SetTopAdditionalHint("全部");
            } else {
                province = bundle.getString("province");
                SetTopAdditionalHint(province);
            }
            //重新请求数据
            current_page = 1;
            // Clears the end-of-data marker so pull-up works again for the new province.
            maxpage = 0;
            getData(province, size, current_page);
            if (artistAdapter != null)
                artistAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @param pro      省份
     * @param size     每页数量
     * @param pageSize 当前页
     */
    public void getData(String pro, final int size, final int pageSize) {
        // The request is posted from a new thread. The parameters follow the listener as
        // alternating name and value strings.
        Thread net = new Thread(new Runnable() {
            @Override
            public void run() {

                NetConnection.PostData("http://www.api-host.example/yunxin_ysdt/ysdt/art/artist_list", new NetConnection.NetConnectionListener() {
                    @Override
                    public void OnStart() {

                    }

                    @Override
                    public void OnLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void OnSuccess(ResponseInfo<String> responseInfo) {
                        rel_no_internet.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        // Parses the whole body into ArtJson. Status 1 is handled as success,
                        // status 0 shows a network-error toast, and any other status does nothing.
                        ArtJson artjson = gson.fromJson(responseInfo.result.toString(), ArtJson.class);
                        int status = artjson.getResponse_status();
                        if (status == 1) {
                            Responsedata responsedata = artjson.getResponse_data();
                            String response_info = artjson.getResponse_info();
                            artists = new ArrayList<ArtistModel>();
                            // The requested page becomes current only once the server has answered
                            // with status 1.
                            current_page = pageSize;
                            // A page-1 response starts a new list, so accumulated rows and the end
                            // marker are dropped before the new rows are added.
                            if (pageSize == 1) {
                                current_artists.clear();
                                maxpage = 0;
                            }
                            // Rows are appended only when response_info matches this exact success
                            // text. Any other text counts as a loaded page that adds nothing and
                            // leaves maxpage unset.
                            if (response_info.equals("获取艺术节列表成功")) {
                                artists = responsedata.getArtists();
                                current_artists.addAll(artists);
                                //请求完数据后。判断是不是数据已经加载完毕
                                if (artists.size() == 0) {
                                    maxpage = current_page;
                                }

                            }
                            // The check uses all accumulated rows, not just this page, so an empty
                            // later page keeps the existing list visible.
                            if (current_artists.size() == 0) {
                                rel_no_artist.setVisibility(View.VISIBLE);
                                art_lv.setVisibility(View.GONE);
                            } else {
                                rel_no_artist.setVisibility(View.GONE);
                                art_lv.setVisibility(View.VISIBLE);
                                // A later page only needs a notify because the adapter already
                                // wraps current_artists. Page 1, or a missing adapter, gets a new
                                // adapter instead.
                                if (artistAdapter != null && pageSize > 1) artistAdapter.notifyDataSetChanged();
                                else artistAdapter = new ArtistAdapter(getApplicationContext(), current_artists);
                            }
                            // The adapter is attached only on page-1 responses; later pages rely
                            // on the adapter already set on the list.
                            if (pageSize == 1) {
                                art_lv.setAdapter(artistAdapter);
                            }

                        } else if (status == 0) {
                            ShowMsg("网络错误");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Shows the no-network panel and points its retry label at the same page.
                        // The province field is read again when the label is clicked.
                        rel_no_internet.setVisibility(View.VISIBLE);
                        tv_refresh.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData(province, size, pageSize);
                            }
                        });
                    }
                }, "province", pro, "size", "" + size, "pageSize", "" + pageSize);

            }
        });
        net.start();
    }

    /**
     * Does no background work. It exists so that onPostExecute, which AsyncTask runs on the main
     * thread, can end the pull-to-refresh indicator.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Call onRefreshComplete when the list has been refreshed.
            art_lv.onRefreshComplete();
        }
    }


}
