/*
 * Shows two fixed tables built locally, with every value set to "0". One table has a row per
 * weekday plus a total row, the other a row per month plus a total row. onCreate sets the body and
 * title, finds the two NoScollListView views, fills both lists through initdata, then wraps each
 * list in its own YsdtDynamicAdapter. Nothing is loaded from outside the class.
 */
package com.meltevo.cm.aty;

import android.os.Bundle;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.meltevo.cm.R;
import com.meltevo.cm.adapter.YsdtDynamicAdapter;
import com.meltevo.cm.view.NoScollListView;

import java.util.ArrayList;
import java.util.List;

public class YsdtDynamicActivity extends ActivityFrameIOS {
    private NoScollListView lv_week;
    private NoScollListView lv_month;
    /**
     * Eight rows: the seven weekdays, then the total.
     */
    private List<YsdtDynamic>week_ysdtDynamics;
    /**
     * Thirteen rows: the twelve months, then the total.
     */
    private List<YsdtDynamic>month_ysdtDynamics;
    private YsdtDynamicAdapter week_adapter;
    private YsdtDynamicAdapter month_adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_ysdt_dynamic);
        SetTopTitle("艺术殿堂动态表");
        lv_week = (NoScollListView) findViewById(R.id.lv_week);
        lv_month = (NoScollListView) findViewById(R.id.lv_month);
        // Must run before the adapters are built, because they take these lists; in the other
        // order they would receive null.
        initdata();
        // Both adapters get the application context rather than this activity.
        week_adapter = new YsdtDynamicAdapter(getApplicationContext(),week_ysdtDynamics);
        month_adapter = new YsdtDynamicAdapter(getApplicationContext(),month_ysdtDynamics);
        lv_week.setAdapter(week_adapter);
        lv_month.setAdapter(month_adapter);
    }

    /**
     * 初始化数据
     */
    private void initdata() {
        // Each entry takes a label and two strings that all start as "0". The last row of each
        // list is the total row.
        week_ysdtDynamics = new ArrayList<YsdtDynamic>();
        week_ysdtDynamics.add(new YsdtDynamic("星期一","0","0"));
        week_ysdtDynamics.add(new YsdtDynamic("星期二","0","0"));
        week_ysdtDynamics.add(new YsdtDynamic("星期三","0","0"));
        week_ysdtDynamics.add(new YsdtDynamic("星期四","0","0"));
        week_ysdtDynamics.add(new YsdtDynamic("星期五","0","0"));
        week_ysdtDynamics.add(new YsdtDynamic("星期六","0","0"));
        week_ysdtDynamics.add(new YsdtDynamic("星期日","0","0"));
        week_ysdtDynamics.add(new YsdtDynamic("合 计","0","0"));
        month_ysdtDynamics = new ArrayList<YsdtDynamic>();
        month_ysdtDynamics.add(new YsdtDynamic("1月","0","0"));
        month_ysdtDynamics.add(new YsdtDynamic("2月","0","0"));
        month_ysdtDynamics.add(new YsdtDynamic("3月","0","0"));
        month_ysdtDynamics.add(new YsdtDynamic("4月","0","0"));
        month_ysdtDynamics.add(new YsdtDynamic("5月","0","0"));
        month_ysdtDynamics.add(new YsdtDynamic("6月","0","0"));
        month_ysdtDynamics.add(new YsdtDynamic("7月","0","0"));
        month_ysdtDynamics.add(new YsdtDynamic("8月","0","0"));
        month_ysdtDynamics.add(new YsdtDynamic("9月","0","0"));
        month_ysdtDynamics.add(new YsdtDynamic("10月","0","0"));
        month_ysdtDynamics.add(new YsdtDynamic("11月","0","0"));
        month_ysdtDynamics.add(new YsdtDynamic("12月","0","0"));
        month_ysdtDynamics.add(new YsdtDynamic("合计","0","0"));
    }

}
