/*
 * Shows the current user's missing-person records and reloads them from the server on every
 * onResume, on a swipe and on the retry link. initData resets the list, requests the records by
 * user id and passes the result to setData. setData shows either the list with a fresh adapter or
 * an empty-state panel, while a failed request hides both and shows the no-network panel. Tapping
 * a record opens ReleaseOfSOSActivity with the raw response text and the record id; the add icon
 * and the add button open it with empty data.
 */
package com.meltevo.cm.aty;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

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
 * 紧急寻人界面
 */
public class SOSActivity extends ActivityFrameIOS {


    /**
     * These fields are filled by ViewUtils.inject in onCreate and stay null until that call.
     */
    @ViewInject(R.id.ll_sos)
    private LinearLayout mLinearLayout;
    @ViewInject(R.id.lv_sos)
    private ListView mListView;
    @ViewInject(R.id.refreshLayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.rel_no_internet)
    private RelativeLayout mNoInternet;

    private AntiAbductionAndThrowAdapter mAntiAbductionAndThrowAdapter;
    private List<RecordObjectInfo.RecordObject> mList;
    /**
     * Raw JSON of the last answer that carried response data. It is passed whole to the release
     * screen together with the clicked id.
     */
    private String data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.activity_sos);
        SetTopTitle("紧急寻人");
        SetTopAdditionalImage(R.mipmap.icon_add);

        // Must run after AppendMainBody so the injected views exist, and before the swipe listener
        // below uses mSwipeRefreshLayout. It also wires up the @OnClick method.
        ViewUtils.inject(this);

        setListener();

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
        // Reloading here covers the first display and every return from the release screen.
        initData();
    }

    private void initData(){
        startProgressDialog();
        // Reset to an empty list so that an answer without response data shows the empty-state
        // panel instead of old records.
        mList = new ArrayList<>();
        DataEngineAnti.getFetchMissingInfoByUserid(CustomApplication.getInstance().getPersonalInfo().getUser_id(), new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                RecordObjectInfo resultInfo = new Gson().fromJson(content, RecordObjectInfo.class);
                if (resultInfo.getResponse_data() != null) {
                    mList = resultInfo.getResponse_data().getObjects();
                    data = content;
                }
                setData();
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

    private void setData(){
        mNoInternet.setVisibility(View.GONE);

        if (mList.size() > 0) {
            mLinearLayout.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mAntiAbductionAndThrowAdapter = new AntiAbductionAndThrowAdapter(this, 2, mList,null,
                    new ItemClickHelp() {

                        @Override
                        public void onClick(int id, String Value) {

                            Bundle _bundle = new Bundle();
                            _bundle.putString("data",data);
                            _bundle.putInt("id",id);
                            OpenActivity(ReleaseOfSOSActivity.class, _bundle);
                        }
                    });
            mListView.setAdapter(mAntiAbductionAndThrowAdapter);
        }else{
            mLinearLayout.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
        }
        // Ends the swipe spinner on every successful answer, whether or not the list is empty.
        mSwipeRefreshLayout.setRefreshing(false);
        stopProgressDialog();
    }

    private void setListener(){

        SetTopAdditionImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle _bundle = new Bundle();
                _bundle.putString("data","");
                OpenActivity(ReleaseOfSOSActivity.class, _bundle);
            }
        });
    }

    /**
     * Bound through the injection in onCreate: the retry text reloads the records, and the add
     * button opens an empty release form.
     */
    @OnClick({R.id.tv_no_internet3, R.id.bt_sos_add})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.bt_sos_add:
                Bundle _bundle = new Bundle();
                _bundle.putString("data","");
                OpenActivity(ReleaseOfSOSActivity.class, _bundle);
                break;

            case R.id.tv_no_internet3:
                initData();
                break;

    }
}

}
