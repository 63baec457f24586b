/*
 * Lists the records returned by DataEngineAnti.getFetchMissingInfo, keeping only those whose
 * object status matches a code taken from the launching intent's title extra: "2" when the title
 * is "已经找到", otherwise "1". onCreate picks the code and calls InitData, which pull-to-refresh also
 * calls. On success the records are filtered into mList1 and handed to setAdapter, which either
 * shows the empty layout or binds the list. The raw JSON response is kept in data so a tapped row
 * can pass it, with the row's tag id, to BasicInformationActivity. A failed request hides the list
 * and empty views and shows the no-network layout.
 */
package com.meltevo.cm.aty;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meltevo.cm.R;
import com.meltevo.cm.adapter.AntiAbductionAndThrowAdapter;
import com.meltevo.cm.bean.RecordObjectInfo;
import com.meltevo.cm.engine.DataEngineAnti;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.engine.ItemClickHelp;

import java.util.ArrayList;
import java.util.List;

public class InputInformationMoreListActivity extends ActivityFrameIOS {
    @ViewInject(R.id.gv_more)
    private ListView mGridView;
    @ViewInject(R.id.rel_no_internet)
    private RelativeLayout mNoInternet;
    /**
     * Every record from the last response, before filtering by status.
     */
    private List<RecordObjectInfo.RecordObject> mList;
    /**
     * Only the records whose object status equals status; this is the list the adapter shows.
     */
    private List<RecordObjectInfo.RecordObject> mList1;
    @ViewInject(R.id.ll_more)
    private LinearLayout mLinearLayout;
    @ViewInject(R.id.refreshLayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private String status;
    private AntiAbductionAndThrowAdapter mInputInformationMoreListAdapter;
    /**
     * The whole JSON response, passed unchanged to the detail screen.
     */
    private String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_input_information_more_list);
        ViewUtils.inject(this);
        try {
            // If the extras or the title are absent, the exception is swallowed and status stays
            // null, so no record matches in the later filter and the empty layout shows.
            if (getIntent().getExtras().getString("title").equals("已经找到")) {
                SetTopTitle("已经找回");
                status = "2";
            } else {
                SetTopTitle("正在寻找");
                status = "1";
            }
        } catch (Exception e) {
        }
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                InitData();
            }
        });
        InitData();
    }

    /**
     * Fresh lists are made on every call, so a refresh replaces the earlier results rather than
     * adding to them. The progress dialog is closed by setAdapter on success or by onFailure.
     */
    private void InitData() {
        startProgressDialog();
        mList = new ArrayList<>();
        mList1 = new ArrayList<>();
        DataEngineAnti.getFetchMissingInfo(new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                data = content;
                RecordObjectInfo resultInfo = new Gson().fromJson(content, RecordObjectInfo.class);
                // When response_data is missing, mList stays the empty list made above, so mList1
                // ends up empty.
                if (resultInfo.getResponse_data() != null) {
                    mList = resultInfo.getResponse_data().getObjects();
                }
                for (int i = 0; i < mList.size(); i++) {
                    // Status is compared as a string; for example, an object status of "2" is kept
                    // only on the "已经找回" screen.
                    if (mList.get(i).getObject().getObject_status().equals(status)) {
                        mList1.add(mList.get(i));
                    }
                }
                setAdapter();
            }

            @Override
            public void onFailure(String content) {
                stopProgressDialog();
                mSwipeRefreshLayout.setVisibility(View.GONE);
                mLinearLayout.setVisibility(View.GONE);
                mNoInternet.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setAdapter() {
        mNoInternet.setVisibility(View.GONE);
        // An empty filtered list clears the adapter and shows the empty layout instead of rows;
        // both branches stop the refresh spinner.
        if (mList1.size() < 1) {
            mSwipeRefreshLayout.setRefreshing(false);
            mGridView.setAdapter(null);
            mLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            // The item callback given to the adapter does nothing; row taps are handled by the
            // list's own listener below.
            mInputInformationMoreListAdapter = new AntiAbductionAndThrowAdapter(this, 4, mList1, null, new ItemClickHelp() {
                @Override
                public void onClick(int id, String tag) {

                }
            });
            mGridView.setAdapter(mInputInformationMoreListAdapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mList1.get(0) != null) {
                        // The record id is read from the tag on the row's name TextView, not from
                        // the position, and the detail screen opens with key "1" and the full
                        // response.
                        TextView tv = (TextView) view.findViewById(R.id.tv_input_information_name);
                        Bundle _bundle = new Bundle();
                        _bundle.putString("key","1");
                        _bundle.putString("data",data);
                        _bundle.putString("id",tv.getTag().toString().trim());
                        OpenActivity(BasicInformationActivity.class,_bundle);
                    }
                }
            });

            mSwipeRefreshLayout.setRefreshing(false);
        }
        stopProgressDialog();
    }
}
