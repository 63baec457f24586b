/*
 * Reads a JSON string from the launching intent's "data" extra and parses it with Gson into a
 * RecordObjectInfo. It keeps the single record only when the status is "1" and its score parses
 * above 1.1. onCreate fills mList, then InitData acts on it. A non-empty list opens
 * BasicInformationActivity with key "2" and the same raw JSON, then closes this screen. Any
 * failure while reading or parsing is swallowed, which leaves mList empty and the screen on its
 * default layout.
 */
package com.meltevo.cm.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.meltevo.cm.R;
import com.meltevo.cm.adapter.VoiceprintMatchResultAdapter;
import com.meltevo.cm.bean.RecordObjectInfo;

import java.util.ArrayList;
import java.util.List;

public class VoiceprintMatchResultActivity extends ActivityFrameIOS {
    /**
     * Filled by ViewUtils.inject in onCreate and null before that, so InitData must run only after
     * injection.
     */
    @ViewInject(R.id.ll_activity_voiceprint_match_result)
    private LinearLayout mLinearLayout;
    @ViewInject(R.id.lv_activity_voiceprint_match_result)
    private ListView mListView;
    private VoiceprintMatchResultAdapter mVoiceprintMatchResultAdapter;
    /**
     * Holds at most one record, added only when the status and score tests both pass.
     */
    private List<RecordObjectInfo.RecordObject> mList;
    /**
     * The raw JSON from the intent, kept so it can be forwarded unchanged, both at once and from
     * row clicks.
     */
    private String data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_voiceprint_match_result);
        SetTopTitle("匹配结果");
        // Sets the @ViewInject fields that InitData later touches.
        ViewUtils.inject(this);
        mList=new ArrayList<>();
        try {
            // A missing extras bundle or a null string leads to an exception here or below, and
            // the empty catch absorbs it.
            data= getIntent().getExtras().getString("data");
            RecordObjectInfo resultInfo=new Gson().fromJson(data,RecordObjectInfo.class);
            // The status is compared as the text "1". A null status throws and lands in the empty
            // catch.
            if (resultInfo.getResponse_status().equals("1")){
                String fen = resultInfo.getResponse_data().getScore();
                // Example: "1.5" parses to 1.5 and is kept, but "1.1" is dropped because the test
                // is strict. Null or non-numeric text throws and is swallowed.
                Double fenshu = Double.valueOf(fen);
                // 分数高于阈值才算匹配成功
                if (fenshu > 1.1) {
                    mList.add(resultInfo.getResponse_data());
                }
            }
        }catch (Exception e){}

        // Runs even after a swallowed failure. In that case mList is empty and InitData does
        // nothing.
        InitData();
    }

    /**
     * Acts only when mList holds the matched record. An empty list leaves the layout untouched.
     */
    private void InitData(){
        if (mList.size()>0){
            Bundle _bundle = new Bundle();
            _bundle.putString("key","2");
            _bundle.putString("data",data);

            OpenActivity(BasicInformationActivity.class,_bundle);
            // finish() does not return from this method, so the view and adapter setup below still
            // runs on the finishing activity.
            finish();

            mLinearLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mVoiceprintMatchResultAdapter=new VoiceprintMatchResultAdapter(this,mList);
            mListView.setAdapter(mVoiceprintMatchResultAdapter);

            // Every row opens the same screen with the same bundle, whatever position was clicked.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle _bundle = new Bundle();
                    _bundle.putString("key","2");
                    _bundle.putString("data",data);
                    OpenActivity(BasicInformationActivity.class,_bundle);
                }
            });
        }
    }

    /**
     * The back button only closes this screen.
     */
    @OnClick(R.id.backbtn)
    private void onClick(View v){
        finish();
    }
}
