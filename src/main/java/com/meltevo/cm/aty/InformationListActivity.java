/*
 * Lists the current user's saved records, fetched from the server, and lets the user add, open or
 * pick one. The intent extra ind sets the mode: 1 puts an add button in the top bar, and 3 turns
 * row taps into a selection returned to the calling page. initData fetches on every resume and on
 * pull-to-refresh. setData then shows either the list or an empty view with an add button; on
 * failure a no-network view with a reload link is shown instead.
 */
package com.meltevo.cm.aty;

import android.app.Activity;
import android.content.Intent;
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
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.adapter.AntiAbductionAndThrowAdapter;
import com.meltevo.cm.bean.RecordObjectInfo;
import com.meltevo.cm.engine.DataEngineAnti;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.engine.ItemClickHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 防走失 防抛弃列表信息
 * @title InformationListActivity
 * @package com.meltevo.cm.aty
 */
public class InformationListActivity extends ActivityFrameIOS {
    /**
     * These fields are filled by ViewUtils.inject in onCreate, which must run after AppendMainBody
     * so the views already exist.
     */
    @ViewInject(R.id.lv_information_list)
    private ListView mListView;

    @ViewInject(R.id.ll_informatin_list)
    private LinearLayout mLinearLayout;

    @ViewInject(R.id.rel_no_internet)
    private RelativeLayout mNoInternet;

    @ViewInject(R.id.refreshLayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private AntiAbductionAndThrowAdapter mAntiAbductionAndThrowAdapter;
    private List<RecordObjectInfo.RecordObject> mList;

    /**
     * Raw JSON of the last successful fetch, passed whole to the input page together with the
     * clicked item's id.
     */
    private String data;
    /**
     * Set only in mode 3, from the id extra, and handed to the adapter.
     */
    private String id = "";
    private int ind;//进入页面之前的页面。1来自发现-》防走失防抛弃 3来自发布SOS页面
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_information_list);
        ViewUtils.inject(this);
        // If the intent has no extras the exception is swallowed. Either way, an ind other than 1
        // or 3 skips title setup and leaves id empty.
        try {
            ind = getIntent().getExtras().getInt("ind");
            switch (ind){
                case 1://来自发现-》防走失防抛弃
                    setTitle1();
                    break;
                case 3://来自发布SOS页面
                    id = getIntent().getExtras().getString("id");
                    setTitle2();
                    break;
                default:
                    break;

            }
        }catch (Exception e){

        }

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the list each time the page returns to
        // the front, for example after the input page closes.
        initData();
    }

    private void initData(){
        startProgressDialog();
        // Reset first, so a response without response_data leaves an empty list and setData shows
        // the empty view.
        mList = new ArrayList<>();
        DataEngineAnti.getFetchRecorderList(CustomApplication.getInstance().getPersonalInfo().getUser_id(), new HttpResponseHandler() {
            public void onSuccess(String content) {
                RecordObjectInfo resultInfo = new Gson().fromJson(
                        content, RecordObjectInfo.class);
                if (resultInfo.getResponse_data() != null){
                    mList = resultInfo.getResponse_data().getObjects();
                    data = content;
                }
                setData();
            }

            public void onFailure(String ErrorInfo) {
                stopProgressDialog();
                // Hides both the list and the empty view so only the no-network view with its
                // reload link is visible.
                mSwipeRefreshLayout.setVisibility(View.GONE);
                mLinearLayout.setVisibility(View.GONE);
                mNoInternet.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setData(){
        mNoInternet.setVisibility(View.GONE);
        if (mList.size() > 0) {
            mLinearLayout.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            // A fresh adapter is built on each load and gets ind and id along with the list. Its
            // ItemClickHelp callback opens the input page with the raw JSON and the clicked item's
            // id.
            mAntiAbductionAndThrowAdapter = new AntiAbductionAndThrowAdapter(
                    this, ind, mList,id, new ItemClickHelp() {
                @Override
                public void onClick(int id, String name) {
                    Bundle _bundle = new Bundle();
                    _bundle.putString("data", data);
                    _bundle.putInt("id", id);
                    OpenActivity(InputInformationActivity.class, _bundle);
                }
            });
            mListView.setAdapter(mAntiAbductionAndThrowAdapter);
        }else{
            mLinearLayout.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
        }
        // Ends the swipe spinner in both branches, since a pull-to-refresh also lands here.
        mSwipeRefreshLayout.setRefreshing(false);
        stopProgressDialog();
    }

    private void setTitle1(){
        SetTopTitle("信息列表");
        SetTopAdditionalImage(R.mipmap.icon_add);
        SetTopAdditionImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle _bundle = new Bundle();
                // Opens the input page with an empty data extra, unlike the item path, which
                // passes the fetched JSON.
                _bundle.putString("data", "");
                OpenActivity(InputInformationActivity.class, _bundle);
            }
        });
    }

    private void setTitle2(){
        SetTopTitle("选择对象");
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name comes from the row's text and the record id from that view's tag. Both
                // are returned to the caller with RESULT_OK before the page closes.
                TextView tv = (TextView)view.findViewById(R.id.tv_input_information_name);
                Intent it = new Intent(getApplicationContext(),ReleaseOfSOSActivity.class);
                it.putExtra("name",tv.getText().toString().trim());
                it.putExtra("id",tv.getTag().toString().trim());
                setResult(Activity.RESULT_OK, it);
                finish();
            }
        });
    }

    /**
     * Bound through ViewUtils.inject, which reaches this private method through its annotation. It
     * handles the empty view's add button and the no-network reload link.
     */
    @OnClick({R.id.bt_informatin_list,R.id.tv_no_internet3})
    private void setListener(View v){
        switch (v.getId()) {
            case R.id.bt_informatin_list:
                Bundle _bundle = new Bundle();
                _bundle.putString("data", "");
                OpenActivity(InputInformationActivity.class, _bundle);
                break;
            case R.id.tv_no_internet3://重新加载
                initData();
                break;

        }
    }
}
