/*
 * Builds the home screen: a four-image banner, a grid of four entry points and a list of four
 * sections, each item opening an activity or a prompt. Grid and list cells are driven by parallel
 * arrays indexed by position, and the click switches use those same indexes, so array order and
 * case order must stay aligned. The bulletin entry in both views needs a logged-in user and a
 * selected XQ of type 1, and otherwise shows a prompt or the login screen. A broadcast receiver is
 * registered on the host activity while the view is built and unregistered in onDestroyView;
 * pull-to-refresh and load-more end at once.
 */
package com.meltevo.cm.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.quariNex.meltevo.artclient.activity.ArtistActivity;
import com.easemob.chatuidemo.DemoHelper;
import com.lidroid.xutils.ViewUtils;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.aty.CommunityBulletinActivity;
import com.meltevo.cm.aty.FangGuaiDynamicActivity;
import com.meltevo.cm.aty.FirstAntiAbductionAndThrowActivity;
import com.meltevo.cm.aty.HouseDynamicActivity;
import com.meltevo.cm.aty.HouseRentalActivity;
import com.meltevo.cm.aty.LoginActivity;
import com.meltevo.cm.aty.YsdtDynamicActivity;
import com.meltevo.cm.engine.YunXinConfig;
import com.meltevo.cm.view.LLpromptDialog;

import java.util.ArrayList;
import java.util.List;

public class FirstFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private BGABanner banner;
    private BGARefreshLayout mRefreshLayout;
    private GridView mGridView1;
    private ListView mListView3;
    private FistItemAdapter1 mFistItemAdapter1;
    private FistItemAdapter3 mFistItemAdapter3;
    /**
     * Index i supplies the icon and label of grid cell i; getCount uses mImage1.length, so mText1
     * must be at least as long or getView throws ArrayIndexOutOfBoundsException.
     */
    private int[] mImage1 = {R.mipmap.menu_01, R.mipmap.menu_02, R.mipmap.menu_03, R.mipmap.menu_05};
    private String[] mText1 = {"租售房产", "小区公告", "防拐防丢", "艺术殿堂"};
    /**
     * mImage3, mText3Name and mText3Introduce are read at the same index for list row i, with the
     * count taken from mImage3.length, so all three must keep the same length and order.
     */
    private int[] mImage3 = {R.mipmap.news_01, R.mipmap.news_04, R.mipmap.news_03, R.mipmap.news_06};
    private String[] mText3Name = {"租售房产", "小区公告", "防拐防丢", "艺术殿堂"};
    private String[] mText3Introduce = {"暂无服务商入驻", "暂无小区公告", "暂无动态", "暂无交易"};
    IntentFilter mIntentFilter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout attributes from the XML are not
        // resolved against the container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_first, null);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_recyclerview_refresh);
        banner = (BGABanner) view.findViewById(R.id.banner);
        mGridView1 = (GridView) view.findViewById(R.id.gv_fragment_frist1);
        mListView3 = (ListView) view.findViewById(R.id.lv_fragment_frist3);

        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.setCustomHeaderView(null, true);
        // With this delegate set, the two onBGARefreshLayout callbacks below decide what a pull or
        // a load-more does.
        mRefreshLayout.setDelegate(this);
        ViewUtils.inject(this, view);
        InitView();

        return view;
    }

    private void InitView() {
        // Registration happens once per onCreateView and is paired with the unregister in
        // onDestroyView, so recreating the view does not stack receivers.
        registerBroadcastAndIntentFilter();

        getHead();
        mFistItemAdapter1 = new FistItemAdapter1(getActivity());
        mGridView1.setAdapter(mFistItemAdapter1);
        mGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the cell position: 0 opens HouseRentalActivity, 1 the bulletin flow, 2
                // FirstAntiAbductionAndThrowActivity and 3 ArtistActivity, matching the order of
                // mText1.
                switch (i) {
                    case 0://租售房产
                        Intent intent1 = new Intent(getActivity(), HouseRentalActivity.class);
                        startActivity(intent1);
                        break;
                    case 1://小区公告
                        // Not logged in goes straight to LoginActivity; when logged in, the
                        // selected XQ's type chooses: 1 opens CommunityBulletinActivity, 2 shows
                        // one prompt, and any other value shows another.
                        if (DemoHelper.getInstance().isLoggedIn()) {
                            if (CustomApplication.getInstance().getSelectXQ().getType() == 1) {
                                Intent intent = new Intent(getActivity(), CommunityBulletinActivity.class);
                                startActivity(intent);
                            } else if (CustomApplication.getInstance().getSelectXQ().getType() == 2) {
                                ShowDialog("当前选择为写字楼");
                            } else {
                                ShowDialog("请选择小区");
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case 2://防拐防丢
                        Intent intent3 = new Intent(getActivity(), FirstAntiAbductionAndThrowActivity.class);
                        startActivity(intent3);
                        break;
                    case 3://艺术殿堂
                        Intent intent2 = new Intent(getActivity(), ArtistActivity.class);
                        startActivity(intent2);
                        break;
                }
            }
        });
        mFistItemAdapter3 = new FistItemAdapter3(getActivity());
        mListView3.setAdapter(mFistItemAdapter3);
        mListView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same positions as the grid, but cells 0, 2 and 3 open HouseDynamicActivity,
                // FangGuaiDynamicActivity and YsdtDynamicActivity; cell 1 repeats the grid's login
                // and type check exactly.
                switch (i) {
                    case 0://租售房产
                        Intent intent1 = new Intent(getActivity(), HouseDynamicActivity.class);
                        startActivity(intent1);
                        break;
                    case 1://小区公告
                        if (DemoHelper.getInstance().isLoggedIn()) {
                            if (CustomApplication.getInstance().getSelectXQ().getType() == 1) {
                                Intent intent = new Intent(getActivity(), CommunityBulletinActivity.class);
                                startActivity(intent);
                            } else if (CustomApplication.getInstance().getSelectXQ().getType() == 2) {
                                ShowDialog("当前选择为写字楼");
                            } else {
                                ShowDialog("请选择小区");
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }

                        break;
                    case 2://防拐防丢
                        Intent intent2 = new Intent(getActivity(), FangGuaiDynamicActivity.class);
                        startActivity(intent2);
                        break;
                    case 3://艺术殿堂
                        Intent intent4 = new Intent(getActivity(), YsdtDynamicActivity.class);
                        startActivity(intent4);
                        break;
                }
            }
        });

    }

    /**
     * Shows an LLpromptDialog with the message; the result callback ignores its flag, so the
     * dialog only informs and changes no state here.
     */
    private void ShowDialog(String msg) {
        new LLpromptDialog(getActivity(), msg, new LLpromptDialog.OnLLpromptdialogListener() {
            @Override
            public void result(boolean flag) {

            }
        }).show();
    }

    /**
     * Inflates four view_image views, hands the list to the banner, then sets a picture on each of
     * those same view objects. Each root is cast to ImageView, so view_image must have an
     * ImageView as its root, and the loop count of 4 must match the four get calls below.
     */
    private void getHead() {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            View view = View.inflate(getActivity(), R.layout.view_image, null);
            views.add(view);
        }
        banner.setData(views);

        ((ImageView) views.get(0)).setImageResource(R.mipmap.banner_01);
        ((ImageView) views.get(1)).setImageResource(R.mipmap.banner2);
        ((ImageView) views.get(2)).setImageResource(R.mipmap.banner3);
        ((ImageView) views.get(3)).setImageResource(R.mipmap.banner4);


    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Ends the refresh at once: nothing is reloaded, the header just closes.
        mRefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Load-more is likewise closed immediately without fetching anything.
        mRefreshLayout.endLoadingMore();
        return true;
    }

    /**
     * Grid adapter over mImage1 and mText1; getItem returns a cell's drawable resource id, boxed
     * as an Integer.
     */
    public class FistItemAdapter1 extends BaseAdapter {
        private LayoutInflater mInflater;

        public FistItemAdapter1(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mImage1.length;
        }

        @Override
        public Object getItem(int i) {
            return mImage1[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder mViewHolder;
            // New cells inflate with attachToRoot false so the GridView's layout params apply
            // without adding the view itself; recycled cells reuse the holder in the tag.
            if (view == null) {
                view = mInflater.inflate(R.layout.fragment_frist_item1, viewGroup, false);
                mViewHolder = new ViewHolder();
                mViewHolder.mImageView = (ImageView) view.findViewById(R.id.iv_fragment_frist1);
                mViewHolder.mTextView = (TextView) view.findViewById(R.id.tv_fragment_frist1);
                view.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) view.getTag();
            }
            mViewHolder.mImageView.setImageResource(mImage1[i]);
            mViewHolder.mTextView.setText(mText1[i]);
            return view;
        }

        class ViewHolder {
            private ImageView mImageView;
            private TextView mTextView;
        }
    }

    /**
     * List adapter over the three mImage3 and mText3 arrays, built the same way as
     * FistItemAdapter1 with an extra introduction line per row.
     */
    public class FistItemAdapter3 extends BaseAdapter {
        private LayoutInflater mInflater;

        public FistItemAdapter3(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mImage3.length;
        }

        @Override
        public Object getItem(int i) {
            return mImage3[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder mViewHolder;
            if (view == null) {
                view = mInflater.inflate(R.layout.fragment_frist_item3, viewGroup, false);
                mViewHolder = new ViewHolder();
                mViewHolder.mImageView = (ImageView) view.findViewById(R.id.iv_fragment_frist3);
                mViewHolder.mTextViewName = (TextView) view.findViewById(R.id.tv_fragment_frist3_name);
                mViewHolder.mTextViewIntroduce = (TextView) view.findViewById(R.id.tv_fragment_frist3_introduce);
                ViewUtils.inject(mViewHolder, view);
                view.setTag(mViewHolder);

            } else {
                mViewHolder = (ViewHolder) view.getTag();
            }
            mViewHolder.mImageView.setImageResource(mImage3[i]);
            mViewHolder.mTextViewName.setText(mText3Name[i]);
            mViewHolder.mTextViewIntroduce.setText(mText3Introduce[i]);
            return view;
        }

        class ViewHolder {
            private ImageView mImageView;
            private TextView mTextViewName;
            private TextView mTextViewIntroduce;
        }
    }

    /**
     * 广播接收者
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        // Called for broadcasts matching mIntentFilter, whose only action is
        // GET_HOME_FRAGMENT_XIAOQU.
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(YunXinConfig.GET_HOME_FRAGMENT_XIAOQU)) {
            }
        }
    };

    private void registerBroadcastAndIntentFilter() {
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(YunXinConfig.GET_HOME_FRAGMENT_XIAOQU);//切换小区接收

        // Registered on the host activity, not the fragment, so it stays active until
        // unregisterReceiver is called on that same activity.
        getActivity().registerReceiver(mBroadcastReceiver, mIntentFilter);
    }

    private void unregisterBroadcastAndIntentFilter() {

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it keeps onDestroyView from crashing.
        try {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super keeps the host activity from delivering broadcasts to a
        // fragment whose view is being torn down.
        unregisterBroadcastAndIntentFilter();
        super.onDestroyView();
    }
}
