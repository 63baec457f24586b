/*
 * Shows two fixed tables in NoScollListViews, one row per weekday and one per month, each closed
 * by a total row. initdata builds both lists, then one HouseDynamicAdapter per list is created and
 * attached. Every row holds a label and three further strings, all "0".
 */
package com.meltevo.cm.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltevo.cm.R;
import com.meltevo.cm.adapter.HouseDynamic;
import com.meltevo.cm.adapter.HouseDynamicAdapter;
import com.meltevo.cm.view.NoScollListView;

import java.util.ArrayList;
import java.util.List;

public class HouseRentfragment extends Fragment {

    /**
     * Week and month each have their own list view, adapter and backing list, so their rows never
     * share data.
     */
    private NoScollListView lv_week;
    private NoScollListView lv_month;
    private HouseDynamicAdapter week_DynamicAdapter;
    private HouseDynamicAdapter month_DynamicAdapter;
    private List<HouseDynamic> week_housedynimics;
    private List<HouseDynamic> month_housedynimics;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_house_rent, null);
        lv_week = (NoScollListView) view.findViewById(R.id.lv_week);
        lv_month = (NoScollListView) view.findViewById(R.id.lv_month);
        // Must run before the adapters are built, since they receive week_housedynimics and
        // month_housedynimics, which are null until here.
        initdata();
        week_DynamicAdapter = new HouseDynamicAdapter(getContext(), week_housedynimics);
        month_DynamicAdapter = new HouseDynamicAdapter(getContext(), month_housedynimics);
        lv_week.setAdapter(week_DynamicAdapter);
        lv_month.setAdapter(month_DynamicAdapter);
        return view;
    }

    /**
     * Builds 8 week rows (seven days plus a total) and 13 month rows (twelve months plus a total).
     * All values, including those on the total rows, are the literal "0" rather than sums, so
     * changing one row leaves its total as it is.
     */
    private void initdata() {
        week_housedynimics = new ArrayList<HouseDynamic>();
        week_housedynimics.add(new HouseDynamic("星期一", "0", "0", "0"));
        week_housedynimics.add(new HouseDynamic("星期二", "0", "0", "0"));
        week_housedynimics.add(new HouseDynamic("星期三", "0", "0", "0"));
        week_housedynimics.add(new HouseDynamic("星期四", "0", "0", "0"));
        week_housedynimics.add(new HouseDynamic("星期五", "0", "0", "0"));
        week_housedynimics.add(new HouseDynamic("星期六", "0", "0", "0"));
        week_housedynimics.add(new HouseDynamic("星期日", "0", "0", "0"));
        week_housedynimics.add(new HouseDynamic("合 计", "0", "0", "0"));

        month_housedynimics = new ArrayList<HouseDynamic>();
        month_housedynimics.add(new HouseDynamic("1月", "0", "0", "0"));
        month_housedynimics.add(new HouseDynamic("2月", "0", "0", "0"));
        month_housedynimics.add(new HouseDynamic("3月", "0", "0", "0"));
        month_housedynimics.add(new HouseDynamic("4月", "0", "0", "0"));
        month_housedynimics.add(new HouseDynamic("5月", "0", "0", "0"));
        month_housedynimics.add(new HouseDynamic("6月", "0", "0", "0"));
        month_housedynimics.add(new HouseDynamic("7月", "0", "0", "0"));
        month_housedynimics.add(new HouseDynamic("8月", "0", "0", "0"));
        month_housedynimics.add(new HouseDynamic("9月", "0", "0", "0"));
        month_housedynimics.add(new HouseDynamic("10月", "0", "0", "0"));
        month_housedynimics.add(new HouseDynamic("11月", "0", "0", "0"));
        month_housedynimics.add(new HouseDynamic("12月", "0", "0", "0"));
        month_housedynimics.add(new HouseDynamic("合计", "0", "0", "0"));

    }
}
