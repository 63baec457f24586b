/*
 * Lists the towers linked to the signed-in user, fetched from the server, sorted by tower name and
 * shown in a pull-to-refresh list. getOfficeTower is the loader: onCreate calls it directly, the
 * pull gesture reaches it through refresh, and the offline retry link calls it again with the same
 * user id. Tapping a row opens OfficeTowerInfoActivity with that tower's name and id, read from
 * the towers field when the tap happens.
 */
package com.meltevo.cm.aty;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.adapter.OfficeTowerAdapter;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.model.Office;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 我的写字楼
 */
public class MyOfficeBuildingActivity extends ActivityFrameIOS {
    private PullToRefreshListView listview;
    /**
     * Set only when a successful response carries a non-null tower list; sorted in place after the
     * adapter is attached, and read by position in the item click listener.
     */
    private List<Office> towers;
    private OfficeTowerAdapter officeAdapter;
    private RelativeLayout rel_no_office;
    private RelativeLayout rel_no_internet;
    private TextView tv_refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.office_building_activity);
        SetTopBackHint("返回");
        SetTopTitle("我的写字楼");

        listview = (PullToRefreshListView) findViewById(R.id.lv_building);
        rel_no_office = (RelativeLayout) findViewById(R.id.rel_no_office);
        rel_no_internet = (RelativeLayout) findViewById(R.id.rel_no_internet);
        tv_refresh = (TextView) findViewById(R.id.tv_no_internet3);
        tv_refresh.getPaint().setUnderlineText(true);
        getOfficeTower(CustomApplication.getInstance().getPersonalInfo().getUser_id());

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
                // FinishRefresh's background step is empty, so the pull indicator is dismissed
                // right after the request starts; the progress dialog covers the wait for the
                // response.
                new FinishRefresh().execute();
            }
        });

    }

    //得到楼盘信息
    public void refresh() {
        // Runs the load on the main thread, where getOfficeTower shows the progress dialog and
        // changes view visibility.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getOfficeTower(CustomApplication.getInstance().getPersonalInfo().getUser_id());
            }
        });
    }

    private void getOfficeTower(final String userID) {
        startProgressDialog();
        DataEngine.getOfficeTower(userID, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                rel_no_internet.setVisibility(View.GONE);
                // Both panels are hidden first; only a status other than "1" shows the empty panel
                // again.
                rel_no_office.setVisibility(View.GONE);
                final ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                if (resultInfo.getResponse_status().equals("1")) {
                    Responsedata responsedata = resultInfo.getResponse_data();
                    List<Office> loadedTowers = responsedata.getTowers();
                    // A null tower list with status "1" leaves the previous data and adapter as
                    // they were and only closes the dialog.
                    if ((loadedTowers != null)) {
                        towers = loadedTowers;
                        //创建adapter.setAdapter
                        officeAdapter = new OfficeTowerAdapter(getApplicationContext(), towers);
                        listview.setAdapter(officeAdapter);
                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Intent intent = new Intent(getApplicationContext(), OfficeTowerInfoActivity.class);
                                // PullToRefreshListView places a header row ahead of the data
                                // rows, so list position i maps to towers index i - 1; the first
                                // tower arrives as i = 1.
                                intent.putExtra("tower_name", towers.get(i - 1).getOffice_tower_name());
                                intent.putExtra("tower_id", towers.get(i - 1).getOffice_tower_id());
                                startActivity(intent);
                            }
                        });

                        //根据楼盘名称排序
                        Collections.sort(towers, new Comparator<Office>() {
                            @Override
                            public int compare(Office pOffice1, Office pOffice2) {
                                // String.compareTo orders by UTF-16 code unit, so the sort is
                                // case-sensitive and Chinese names sort by code point, not by
                                // pinyin.
                                return pOffice1.getOffice_tower_name().compareTo(pOffice2.getOffice_tower_name());
                            }
                        });
                    }
                    stopProgressDialog();
                } else {
                    stopProgressDialog();
                    rel_no_office.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String content) {
                stopProgressDialog();
                rel_no_internet.setVisibility(View.VISIBLE);
                tv_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retries with the user id captured on the first call rather than reading
                        // it again from the application.
                        getOfficeTower(userID);
                    }
                });
            }
        });
    }

    /**
     * Empty background task whose onPostExecute runs on the main thread and ends the
     * pull-to-refresh animation.
     */
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Call onRefreshComplete when the list has been refreshed.
            listview.onRefreshComplete();
        }
    }


}
