package com.meltevo.cm.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.meltevo.cm.R;

/**
 * RecyclerView adapter whose items are ready-made views. Each one is placed inside the item's
 * container laid out vertically.
 */
public class SwipeViewAdapter extends BGARecyclerViewAdapter<View> {

    public SwipeViewAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_no_swipe);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, View model) {
        LinearLayout lay_viewHolder = viewHolderHelper.getView(R.id.lay_viewHolder);
        lay_viewHolder.setOrientation(LinearLayout.VERTICAL);
        lay_viewHolder.removeAllViews();
        // A View can have only one parent, so the model view is detached from any previous
        // parent before it is added here.
        if (model.getParent() instanceof ViewGroup) {
            ((ViewGroup) model.getParent()).removeView(model);
        }
        lay_viewHolder.addView(model);
    }
}
