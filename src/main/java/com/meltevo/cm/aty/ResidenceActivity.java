/*
 * Shows the current user's residences in a pull-to-refresh list, fetched from the server by user
 * id and sorted by name. onCreate loads the list once at start, and each pull or tap on the retry
 * link repeats the same request through getResidences. The "from" intent extra decides what a row
 * tap does: open a detail screen for that residence, or return the residence id and name to the
 * caller as the activity result and close. Success, empty and failure answers each switch which of
 * the list, the empty panel and the no-network panel is visible.
 */
package com.meltevo.cm.aty;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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
import com.meltevo.cm.adapter.ResidenceAdapter;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.model.ResidenceModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ResidenceActivity extends ActivityFrameIOS {

    private PullToRefreshListView listview;
    private List<ResidenceModel> residence;
    private ResidenceAdapter residenceAdapter;
    private RelativeLayout rel_no_resid;
    /**
     * Caller tag read from the "from" intent extra. Only "contacts" and "committee" attach a row
     * click handler; any other value leaves rows without one.
     */
    private String from;
    private RelativeLayout rel_no_internet;
    private TextView tv_refresh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.residence_activity);
        SetTopBackHint("返回");
        SetTopTitle("我的小区");

        from = getIntent().getStringExtra("from");
        listview = (PullToRefreshListView) findViewById(R.id.lv_residence);
        rel_no_resid = (RelativeLayout) findViewById(R.id.rel_no_resid);
        rel_no_internet = (RelativeLayout) findViewById(R.id.rel_no_internet);
        tv_refresh = (TextView) findViewById(R.id.tv_no_internet3);
        // Underlines the retry text so it looks like a link. Its click handler is set only after a
        // failed request.
        tv_refresh.getPaint().setUnderlineText(true);

        getResidences(CustomApplication.getInstance().getPersonalInfo().getUser_id());

        // Each pull starts a new request and, separately, a FinishRefresh task. That task's
        // background step returns at once, so the pull indicator is dismissed without waiting for
        // the server's answer.
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                refresh();
                FinishRefresh task = new FinishRefresh();
                task.execute();
            }

        });
    }

    /**
     * Posts the reload to the UI thread. When it is already called on the UI thread, as from the
     * pull callback, runOnUiThread runs it immediately.
     */
    public void refresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getResidences(CustomApplication.getInstance().getPersonalInfo().getUser_id());
            }
        });
    }

    /**
     * Shows the progress dialog, then asks the server for the residences of userID; every branch
     * of the callback closes the dialog again. On status "1" the list is rebuilt with a new
     * adapter over the returned residences, and any other status shows the empty panel. A null
     * residence list under status "1" keeps the previous adapter and hides the empty panel.
     */
    private void getResidences(String userID){
        startProgressDialog();
        DataEngine.GetResidences(userID, new HttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                Log.e("--我的小区--",content);
                // Any answer from the server, even one whose status is not "1", shows the network
                // is reachable, so the no-network panel is hidden first.
                rel_no_internet.setVisibility(View.GONE);
                ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                if(resultInfo.getResponse_status().equals("1")){
                    rel_no_resid.setVisibility(View.GONE);

                    Responsedata responsedata = resultInfo.getResponse_data();
                    // Kept in a field because the row click handlers below read it later by index.
                    residence = responsedata.getResidence();

                    if(residence!=null){
                        residenceAdapter = new ResidenceAdapter(getApplicationContext(),residence);
                        listview.setAdapter(residenceAdapter);

                        if(from.equals("contacts")){
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int position, long id) {

                                    Intent intent=new Intent(getApplicationContext(),ResdenceInfoActivity.class);
                                    // The pull-to-refresh list puts its own header row at position
                                    // 0, so list position 1 maps to residence index 0.
                                    intent.putExtra("residence_name",residence.get(position - 1).getResidence_name());
                                    intent.putExtra("residence_id",residence.get(position - 1).getResidence_id());
                                    startActivity(intent);
                                }
                            });
                        }else if(from.equals("committee")){
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int position, long id) {

                                    // An empty intent carries the choice back to the caller
                                    // through setResult, and finish then returns to that caller.
                                    Intent intent=new Intent();
                                    intent.putExtra("residence_id",residence.get(position - 1).getResidence_id());
                                    intent.putExtra("residence_name",residence.get(position - 1).getResidence_name());
                                    setResult(RESULT_OK,intent);
                                    finish();
                                }
                            });
                        }
                        /**
                         * 将数据按照字母排序
                         */
                        Collections.sort(residence, new Comparator<ResidenceModel>() {
                            @Override
                            public int compare(ResidenceModel lhs, ResidenceModel rhs) {
                                // String.compareTo orders by UTF-16 code units, e.g. "B" (66)
                                // comes before "a" (97), so upper-case names sort ahead of
                                // lower-case ones. The click handlers index this same list, so
                                // positions follow the sorted order.
                                int result = lhs.getResidence_name().compareTo(rhs.getResidence_name());
                                return result;
                            }
                        });
                    }
                    stopProgressDialog();
                }else{
                    //小区为空
                    rel_no_resid.setVisibility(View.VISIBLE);
                    stopProgressDialog();
                }
            }

            @Override
            public void onFailure(String content) {
                stopProgressDialog();
                // Shows the no-network panel and arms the retry link. Each failure sets a fresh
                // listener that replaces the previous one, so one tap makes one new request.
                rel_no_internet.setVisibility(View.VISIBLE);
                tv_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getResidences(CustomApplication.getInstance().getPersonalInfo().getUser_id());
                    }
                });
            }
        });
    }




    /**
     * Does no work in the background. It exists so that onPostExecute, which runs on the UI thread
     * after the task completes, can call onRefreshComplete to hide the pull indicator.
     */
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        protected void onPostExecute(Void result) {
            // 刷新界面内容
            listview.onRefreshComplete();
        }

    }



}
