/*
 * Shows each String item as an image in a RecyclerView row built on BGARecyclerViewAdapter. Each
 * string is passed to ImageLoaderUtils.display as the source for the iv_cover view of
 * adapter_item_select_background.
 */
package com.meltevo.cm.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.meltevo.base.utils.ImageLoaderUtils;
import com.meltevo.cm.R;

public class SelectBackgroundAdapter extends BGARecyclerViewAdapter<String> {

    public SelectBackgroundAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.adapter_item_select_background);
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, String model) {
        ImageLoaderUtils.display((ImageView)viewHolderHelper.getView(R.id.iv_cover), model);
    }
}
