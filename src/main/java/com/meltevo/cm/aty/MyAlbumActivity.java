/*
 * Shows the user's album grid and toggles it between mode 1 (the title button reads 编辑) and mode 2
 * (it reads 完成). Each toggle builds a fresh adapter so the grid picks up the new mode. A tap on
 * the grid position just past the last list item opens NewAlbumActivity. The ItemClickHelp
 * callback opens AddPhotoActivity with the value it receives.
 */
package com.meltevo.cm.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.meltevo.cm.R;
import com.meltevo.cm.adapter.MyAlbumAdapter;
import com.meltevo.cm.engine.ItemClickHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的相册
 */

public class MyAlbumActivity extends ActivityFrameIOS  implements ItemClickHelp {
    private GridView mGvAlbum;
    private MyAlbumAdapter mMyAlbumAdapter;
    private ArrayList mList;
    /**
     * Passed to each new adapter; only the values 1 and 2 are ever assigned.
     */
    private int index=1; //1为编辑 2为完成
    private Map<String,String> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_my_album);
        SetTopTitle("个人相册");
        SetTopAdditionalHint("编辑");
        InitView();
        InitData();
        setListener();
    }

    private void InitView() {
        mGvAlbum = (GridView) findViewById(R.id.gv_my_album);
        mList = new ArrayList();
        map=new HashMap<String,String>();
        // Maps each position, as text, to "1". mList has just been created, so this adds no
        // entries here.
        for (int i=0;i<mList.size();i++){
            map.put(i+"" ,"1");
        }
        mMyAlbumAdapter = new MyAlbumAdapter(this,mList,index,map,this);
        mGvAlbum.setAdapter(mMyAlbumAdapter);

    }

    private void InitData() {

    }

    private void setListener() {
        SetTopAdditionalListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //在编辑和完成之间切换
                if (index==1){
                    index=2;
                    SetTopAdditionalHint("完成");
                }else {
                    index=1;
                    SetTopAdditionalHint("编辑");
                }
                // The mode reaches the adapter only through its constructor, so a new adapter is
                // set instead of updating the old one.
                mMyAlbumAdapter=new MyAlbumAdapter(MyAlbumActivity.this,mList,index,map,MyAlbumActivity.this);
                mGvAlbum.setAdapter(mMyAlbumAdapter);

            }
        });
        mGvAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position equal to the list size, one past the last item, opens
                // NewAlbumActivity; any other tap does nothing here.
                if (position==mList.size()){
                    Intent intent = new Intent(MyAlbumActivity.this,NewAlbumActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(int id,String value) {
        Bundle bundle = new Bundle();
        bundle.putString("title",value);
        bundle.putString("add","编辑");
        bundle.putString("key","2");
        OpenActivity(AddPhotoActivity.class,bundle);
    }
}
