/*
 * Home screen for missing-person records, which also takes a voice sample and sends it for
 * matching. InitData fetches the records and sorts them into two lists by status. setData then
 * pads each list with nulls to six cells and sizes the two grids to fit. A first tap on iv_image2
 * starts the recorder and the button animation, and the handler starts timeCont, which counts one
 * tick per second up to 15 and then ends the session. When the recorder callback delivers bytes,
 * addIdentity posts them to DataEngineAnti.matchObject and opens the result screen. onPause calls
 * stopRec to tear down any session still running.
 */
package com.meltevo.cm.aty;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.DemoHelper;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.TextHttpResponseHandler;
import com.meltevo.cm.R;
import com.meltevo.cm.adapter.InputInformationMoreListAdapter;
import com.meltevo.cm.bean.RecordObjectInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.DataEngineAnti;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.soundrecogntion.RecordOperation;
import com.meltevo.cm.soundrecogntion.RecordOperationControlListner;
import com.meltevo.cm.soundrecogntion.RecordOperationNotifyListner;
import com.meltevo.cm.utils.GrapeGridview;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 首页的防拐防丢
 */
public class FirstAntiAbductionAndThrowActivity extends ActivityFrameIOS{

    /**
     * The record button itself: its background swaps between the static voice02 icon and the voice
     * animation.
     */
    @ViewInject(R.id.iv_image2)
    private ImageView               mImageView;
    @ViewInject(R.id.gv_is_looking_for)
    private GrapeGridview           mGridView1;
    @ViewInject(R.id.gv_has_recovered)
    private GrapeGridview           mGridView2;
    @ViewInject(R.id.refreshLayout)
    private SwipeRefreshLayout      mSwipeRefreshLayout;// 下拉刷新

    /**
     * True while a recording session runs, so a tap on iv_image2 either starts a session or tries
     * to end it.
     */
    private boolean                 isTouch             = false;                                    // 判断是否是当前需要录音
    /**
     * Seconds elapsed in the current session, raised by timeCont; reaching 15 ends the session.
     */
    private int                     time                = 0;
    /**
     * Set to 1 when recording starts and back to 2 after an upload or in stopRec; recordComplete
     * uploads only when it is 1, so each session uploads at most once.
     */
    private int                     yulan               = 2;                                        // 判断是否是点击了播放键

    /**
     * mList holds every fetched record; mList1 holds status "1" records and mList2 the rest, each
     * capped at six and then padded with nulls to six by setData.
     */
    private List<RecordObjectInfo.RecordObject> mList1, mList2, mList;
    private AnimationDrawable animationDrawable;
    private InputInformationMoreListAdapter mInputInformationMoreListAdapter;

    /**
     * Raw JSON of the last successful fetch, passed as "data" when a grid cell opens
     * BasicInformationActivity.
     */
    private String                  data;

    /**
     * Created on the thread that builds the activity, so message 1 and the timeCont ticks run on
     * the UI thread, where they can touch views.
     */
    private Handler hande = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The first tick comes one second after the session starts.
                    hande.postDelayed(timeCont, 1000);
                    break;
            }
        }
    };

    private Runnable timeCont = new Runnable() {

        @Override
        public void run() {
            // At 15 the session ends: the counter resets, the animation stops on frame 0, the
            // static icon returns and the recorder is cancelled. A second tap at time 12 jumps
            // time to 15, so the session ends on the next tick instead of after about 15 ticks.
            if (time == 15) {
                time = 0;
                animationDrawable.stop();
                animationDrawable.selectDrawable(0);
                mImageView.setBackgroundResource(R.mipmap.voice02);
                isTouch = false;
                if (mAddSampleRecordControlListner != null) {
                    mAddSampleRecordControlListner.cancel();
                    mAddSampleRecordControlListner = null;
                }
            } else {
                time++;
                // Each tick schedules the next one, so the loop runs until time hits 15 or stopRec
                // removes the callback.
                hande.postDelayed(timeCont, 1000);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_first_anti_abduction_and_throw);
        SetTopTitle("防拐防丢");
        SetTopAdditionalHint("使用说明");
        ViewUtils.inject(FirstAntiAbductionAndThrowActivity.this);

        // The lists must exist before setData, which reads and pads them. Calling setData before
        // InitData shows six empty cells per grid while the fetch runs.
        mList = new ArrayList<>();
        mList1 = new ArrayList<>();
        mList2 = new ArrayList<>();
        setListener();
        setData();
        InitData();
    }


    private void setListener() {
        SetTopAdditionalListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenActivity(InstructionsActivity.class);
            }
        });

        // A pull to refresh fetches again; setData stops the spinner on both success and failure.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                InitData();
            }
        });

        //未寻回
        mGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Null padding cells do nothing. A real cell passes the record id, read from the
                // tag of its tv_name view.
                if(mList1.get(i) != null){
                    TextView tv = (TextView) view.findViewById(R.id.tv_name);

                    Bundle _bundle = new Bundle();
                    _bundle.putString("key", "1");
                    _bundle.putString("data", data);
                    _bundle.putString("id", tv.getTag().toString().trim());
                    OpenActivity(BasicInformationActivity.class, _bundle);
                }
            }
        });

        //已找回
        mGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(mList2.get(i) != null){
                    TextView tv = (TextView) view.findViewById(R.id.tv_name);

                    Bundle _bundle = new Bundle();
                    _bundle.putString("key", "1");
                    _bundle.putString("data", data);
                    _bundle.putString("id", tv.getTag().toString().trim());
                    OpenActivity(BasicInformationActivity.class, _bundle);
                }
            }
        });

    }

    //对象信息列表，状态1为丢失中对象，其余为已找回
    private void InitData() {
        DataEngineAnti.getFetchMissingInfo(new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {

                // Fresh lists on each success, so old records and null padding from the last
                // setData don't carry over.
                mList = new ArrayList<>();
                mList1 = new ArrayList<>();
                mList2 = new ArrayList<>();
                data = content;
                RecordObjectInfo resultInfo = new Gson().fromJson(content, RecordObjectInfo.class);
                // With no response_data, mList stays empty and both grids show only placeholders.
                if(resultInfo.getResponse_data() != null){
                    mList = resultInfo.getResponse_data().getObjects();
                }

                for(int i = 0; i < mList.size(); i++){
                    // Status "1" means still missing. Each list keeps the first six matches in
                    // fetch order, so with eight missing records the last two are not shown here.
                    if(mList.get(i).getObject().getObject_status().equals("1")){
                        if(mList1.size() < 6){
                            mList1.add(mList.get(i));
                        }
                    }else{
                        if(mList2.size() < 6){
                            mList2.add(mList.get(i));
                        }
                    }
                }

                setData();
            }

            @Override
            public void onFailure(String content) {
                // On failure the previous, already padded lists are shown again, and the spinner
                // stops.
                setData();
            }
        });
    }


    /**
     * Pads both lists to at least six and sets each grid's height to whole rows of three cells,
     * each row dimen_264_dip tall.
     */
    private void setData(){

        for(int i = mList1.size(); i < 6; i++){
            mList1.add(null);
        }

        int ind;
        // Rows round up. Seven items give 7/3+1 = 3 rows, and six give 2. The dimension is cast to
        // int before the multiply, so any fraction of a row height is dropped.
        if(mList1.size() % 3 > 0){
            ind = (int) getResources().getDimension(R.dimen.dimen_264_dip)*(mList1.size() / 3 + 1);
        } else {
            ind = (int) getResources().getDimension(R.dimen.dimen_264_dip)*(mList1.size() / 3);
        }

        mGridView1.getLayoutParams().height = ind;
        // A new adapter is built on every call. The field ends up holding the second grid's
        // adapter.
        mInputInformationMoreListAdapter = new InputInformationMoreListAdapter(FirstAntiAbductionAndThrowActivity.this, mList1);
        mGridView1.setAdapter(mInputInformationMoreListAdapter);

        for(int i = mList2.size(); i < 6; i++){
            mList2.add(null);
        }

        if(mList2.size() % 3 > 0){
            ind = (int) getResources().getDimension(R.dimen.dimen_264_dip)*(mList2.size() / 3 + 1);
        } else {
            ind = (int) getResources().getDimension(R.dimen.dimen_264_dip)*(mList2.size() / 3);
        }
        mGridView2.getLayoutParams().height = ind;
        mInputInformationMoreListAdapter = new InputInformationMoreListAdapter(FirstAntiAbductionAndThrowActivity.this, mList2);
        mGridView2.setAdapter(mInputInformationMoreListAdapter);

        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Bound by xUtils through ViewUtils.inject in onCreate, so this private method needs no direct
     * listener wiring.
     */
    @OnClick({ R.id.tv_is_looking_for, R.id.tv_has_recovered, R.id.tv_shang })
    private void onClick2(View v) {
        switch (v.getId()) {
            case R.id.tv_is_looking_for:
                Bundle bundle = new Bundle();
                bundle.putString("title", "正在寻找");
                OpenActivity(InputInformationMoreListActivity.class, bundle);
                break;
            case R.id.tv_has_recovered:
                Bundle bundle1 = new Bundle();
                bundle1.putString("title", "已经找到");
                OpenActivity(InputInformationMoreListActivity.class, bundle1);
                break;
            case R.id.tv_shang:
                startActivity(new Intent(FirstAntiAbductionAndThrowActivity.this,ARewardActivity.class));
                break;
        }
    }


    @OnClick({ R.id.iv_image1, R.id.iv_image2 })
    private void onClick1(View v) {
        switch (v.getId()) {
            case R.id.iv_image1:
                // 转到添加信息页面
                if (!DemoHelper.getInstance().isLoggedIn()) {
                    startActivity(new Intent(FirstAntiAbductionAndThrowActivity.this, LoginActivity.class));
                } else {
                    Bundle _bundle = new Bundle();
                    _bundle.putString("data", "");
                    OpenActivity(InputInformationActivity.class, _bundle);
                }
                break;
            case R.id.iv_image2:
                if (!isTouch) {
                    // Message 1 makes the handler post the first timeCont tick.
                    Message msg = hande.obtainMessage();
                    msg.what = 1;
                    msg.sendToTarget();
                    ShowToast("开始说话");
                    yulan = 1;

                    mImageView.setBackgroundResource(R.drawable.voice);

                    // The cast assumes R.drawable.voice is an animation-list, since getBackground
                    // must return an AnimationDrawable.
                    animationDrawable = (AnimationDrawable) mImageView.getBackground();
                    animationDrawable.start();

                    // The returned handle is kept so that timeCont or stopRec can cancel the
                    // recording.
                    mAddSampleRecordControlListner = RecordOperation.getInstence().startRecord(
                            sampleAddRecordResultListner);

                    isTouch = true;
                } else {
                    // Under 10 seconds the tap only warns and recording goes on. At 10 or more,
                    // setting time to 15 makes the next tick end the session.
                    if (time < 10) {
                        ShowToast("录音时间不能少于10秒");
                    } else {
                        time = 15;
                    }
                }

                break;
        }
    }

    /**
     * Handle for the active recording. It is null when none is running, and it is cleared after
     * each cancel.
     */
    private RecordOperationControlListner mAddSampleRecordControlListner;
    /**
     * 声纹录音结果回调
     */
    RecordOperationNotifyListner          sampleAddRecordResultListner = new RecordOperationNotifyListner() {

        // A null voice means the recording failed, and status 10 gets the stay-near-the-microphone
        // message. Non-null bytes upload only when yulan is 1, and setting it to 2 blocks a second
        // upload from the same session.
        public void recordComplete(byte[] mSpeakerVoice, int stus) {
            if (mSpeakerVoice == null) {
                if (stus == 10) {
                    Toast.makeText(GetContext(), "请确认您靠近麦克风录音", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(GetContext(), "录音出错", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (yulan == 1) {
                    startProgressDialog();
                    addIdentity(mSpeakerVoice);
                    yulan = 2;
                }
            }
        }

        public void recordStatus(int stus) {
        }

    };

    /**
     * The progress dialog opened by recordComplete is closed in both callbacks. On success the raw
     * response string goes to VoiceprintMatchResultActivity as "data".
     */
    private void addIdentity(byte[] SpeakerVoice) {
        if (SpeakerVoice != null) {
            DataEngineAnti.matchObject(GetContext(), SpeakerVoice, new TextHttpResponseHandler() {

                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    stopProgressDialog();
                    ShowMsg("连接超时");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    stopProgressDialog();
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("data", responseString);
                        OpenActivity(VoiceprintMatchResultActivity.class, bundle);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Leaving the screen ends any running session so the recorder and tick loop don't outlive the
     * visible activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopRec();
    }

    private void stopRec() {
        // Does nothing when no session is active. The pending tick is removed here and the recorder
        // is cancelled and the counter reset directly.
        if (isTouch) {
            // Both are removed because a session may be waiting on message 1 or on a posted
            // timeCont tick.
            hande.removeMessages(1);
            hande.removeCallbacks(timeCont);
            if (mAddSampleRecordControlListner != null) {
                mAddSampleRecordControlListner.cancel();
                mAddSampleRecordControlListner = null;
            }
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
            mImageView.setBackgroundResource(R.mipmap.voice02);
            isTouch = false;
            // With yulan back at 2, a recordComplete that arrives after the cancel does not
            // upload.
            yulan = 2;
            time = 0;
            DataEngine.deleteThread();
        }
    }

}
