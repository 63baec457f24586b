/*
 * Shows a vertical staggered grid of four columns inside the shared framed page layout and fills
 * it with a hundred copies of one image URL. onCreate creates the adapter in setListener, attaches
 * it to the RecyclerView in processLogic, then adds the data through the adapter. The click,
 * long-click and refresh callbacks are implemented with empty bodies or a false return.
 */
package com.meltevo.cm.aty;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemLongClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.meltevo.cm.R;
import com.meltevo.cm.adapter.StaggeredRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageActivity extends ActivityFrameIOS implements
		BGARefreshLayout.BGARefreshLayoutDelegate,
		BGAOnRVItemClickListener,
		BGAOnRVItemLongClickListener{
	private RecyclerView mDataRv;
	private StaggeredRecyclerViewAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.AppendMainBody(R.layout.activity_chat_message);
		this.SetTopTitle("聊天信息");
		mDataRv = (RecyclerView) findViewById(R.id.recyclerView);
		// setListener has to run before processLogic, because processLogic hands mAdapter to
		// setAdapter and would attach null if the order were swapped.
		setListener();
		processLogic();
		// FakeData adds its list through mAdapter, so it relies on both earlier steps having run.
		FakeData();
	}

	protected void setListener() {

		mAdapter = new StaggeredRecyclerViewAdapter(mDataRv);
		mAdapter.setOnRVItemClickListener(this);
		mAdapter.setOnRVItemLongClickListener(this);
	}
	protected void processLogic() {

		// Four spans means items fill rows of four, and the list scrolls vertically.
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
		mDataRv.setLayoutManager(layoutManager);
		mDataRv.setAdapter(mAdapter);
	}

	public void FakeData() {
		List<String> headerList = new ArrayList<>();
			for (int i = 0; i < 100; i++) {
				// All 100 entries are the same string, so the grid shows one image repeated.
				headerList.add("http://img1.2345.com/duoteimg/qqTxImg/2013/04/22/13667110904.jpg");
			}


		mAdapter.addMoreDatas(headerList);
	}
	@Override
	public void onRVItemClick(ViewGroup viewGroup, View view, int position) {

	}

	@Override
	public boolean onRVItemLongClick(ViewGroup viewGroup, View view, int position) {
		return false;
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {

	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
		return false;
	}
}
