/*
 * Shows the signed-in user's offices as a list fetched from the server, swapping in an empty-state
 * panel or an offline panel depending on the response. getData is the single loader: onCreate
 * calls it once, and the swipe gesture, the offline retry link and any RESULT_OK return from the
 * add or modify screens call it again. Each successful load replaces the offices field and builds
 * a fresh adapter over that list. Each adapter row opens the tower introduction from its logo and
 * the modify screen from its fix button.
 */
package com.meltevo.cm.aty;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.model.BuildingModel;
import com.meltevo.cm.model.Office;
import com.meltevo.cm.model.ResidenceModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 我的办公室
 */
public class MyOfficeActivity extends ActivityFrameIOS {
    /**
     * Replaced as a whole by each successful getData; the adapter is built on whichever list
     * reference is current at that moment.
     */
    private List<Office> offices = new ArrayList<>();
    private MyOfficeAdapter officeadapter;
    /**
     * Read once in onCreate from the application's personal info; every getData request sends this
     * value, and it is not reread later.
     */
    private String userid;
    private SharedPreferences preferences;

    private ListView lv_myoffice;
    private RelativeLayout rel_no_office;
    private RelativeLayout rel_no_internet;
    private BuildingModel build;
    private ResidenceModel residence;
    private Office office;
    private SwipeRefreshLayout refreshLayout;
    private List<Office> myhouse;

    private TextView tv_add_office;
    /**
     * Request code shared by AddOfficeActivity and ModifyOfficeActivity, so onActivityResult
     * cannot tell which one returned and reloads the list for either.
     */
    private static int ADD_OFFICE_CODE = 1;
    private TextView tv_refresh;
    private int userright;

    //数据适配器
    public class MyOfficeAdapter extends BaseAdapter {
        private List<Office> offices = new ArrayList<>();
        /**
         * Holds the number of rows in this adapter's list that share the clicked office's tower
         * id, recomputed on each fix click.
         */
        private int office_Num = 0;// 同一写字楼中的办公室数
        Context context;
        private LayoutInflater inflater;

        public MyOfficeAdapter(Context pContext, List<Office> offices) {
            this.context = pContext;
            // Keeps the caller's list reference without copying it, so getCount and getView read
            // the same list the activity passed in.
            this.offices = offices;
            inflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // 返回item 的条目数
        @Override
        public int getCount() {
            return offices.size();
        }

        // 返回item 中的内容
        @Override
        public Object getItem(int position) {
            return offices.get(position);
        }

        // 返回item 行号
        @Override
        public long getItemId(int position) {
            return position;
        }

        // 返回对应行号 item 要显示的view
        // 该函数动态为将要显示的item 传入数据
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // With no recycled row, the layout is inflated and its four child views are looked up
            // once and cached in the tag; a recycled row reuses that holder and skips
            // findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                //利用填充器实例化出一个layout(xml),即把一个layout文件（.xml）转化为一个view对象。这样我们才能抽取我们这个布局resource中具体的view对象
                convertView = inflater.inflate(R.layout.item_office, null);
                holder.officename = (TextView) convertView.findViewById(R.id.office_name);
                holder.officeaddress = (TextView) convertView.findViewById(R.id.office_address);
                holder.btn_fix = (TextView) convertView.findViewById(R.id.btn_fix);
                holder.office_pic = (ImageView) convertView.findViewById(R.id.office_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Office office = offices.get(position);
            holder.officename.setText(office.getOffice_tower_name() + "-" + office.getOffice_floor() + "-" + office.getOffice_room_number());
            holder.officeaddress.setText(office.getOffice_tower_city() + office.getOffice_tower_district() + office.getOffice_tower_detail_address());
            // Only a non-null, non-empty logo URL goes to xUtils image loading; otherwise the
            // placeholder is set explicitly, which also replaces any image left on a recycled row.
            if ((office.getOffice_tower_logo() != null) && (!office.getOffice_tower_logo().equals(""))) {
                x.image().bind(holder.office_pic, office.getOffice_tower_logo());
            } else {
                holder.office_pic.setImageResource(R.mipmap.icon_holder_house);
            }
            //写字楼的简介！
            holder.office_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Listeners are reattached on every getView call, so a recycled row's clicks
                    // refer to the office bound at its current position; the intro screen gets the
                    // tower id and logo.
                    startActivity(new Intent(parent.getContext(), OfficeTowerIntriductionActivity.class)
                            .putExtra("id", office.getOffice_tower_id())
                            .putExtra("logo", office.getOffice_tower_logo()));
                }
            });
            //修改本写字楼
            holder.btn_fix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reset before counting because the field outlives each click and would
                    // otherwise keep the previous total.
                    office_Num = 0;
                    // Counts matches over the whole list, the clicked office included, so the
                    // result is at least 1; for towers A, A, B and a click on an A row it gives 2,
                    // sent as the string "2".
                    for (int i = 0; i < offices.size(); i++) {
                        if (office.getOffice_tower_id().equals(offices.get(i).getOffice_tower_id())) {
                            office_Num += 1;
                        }
                    }
                    Intent intent = new Intent(getApplicationContext(), ModifyOfficeActivity.class);
                    intent.putExtra("officeid", office.getOffice_id());
                    intent.putExtra("groupid", office.getGroupId());
                    intent.putExtra("officeNum", office_Num + "");
                    // Started for a result with the shared request code, so a RESULT_OK return
                    // reloads the list through onActivityResult.
                    startActivityForResult(intent, ADD_OFFICE_CODE);
                }
            });
            return convertView;
        }

        // 使用ViewHolder 内部类，优化ListView
        // 因为getView()中的convertView 八成都不会为null,可以省略很多实例化对象
        // 优化ListView 代码如下，定义一个内部类
        class ViewHolder {
            TextView officename;
            TextView officeaddress;
            TextView btn_fix;
            ImageView office_pic;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.myoffice_activity);
        SetTopBackHint("我的");
        SetTopTitle("我的办公室");

        userid = CustomApplication.getInstance().getPersonalInfo().getUser_id();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        lv_myoffice = (ListView) findViewById(R.id.lv_myoffice);
        rel_no_office = (RelativeLayout) findViewById(R.id.rel_no_office);
        tv_add_office = (TextView) findViewById(R.id.tv_add_office);
        rel_no_internet = (RelativeLayout) findViewById(R.id.rel_no_internet);
        tv_refresh = (TextView) findViewById(R.id.tv_no_internet3);
        tv_refresh.getPaint().setUnderlineText(true);
        SetTopAdditionalImage(R.mipmap.icon_add);//添加办公室图片
        // The initial load only touches views looked up above, so those findViewById calls must
        // stay ahead of it.
        getData();

        SetTopAdditionImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AddOfficeActivity.class);
                startActivityForResult(intent, ADD_OFFICE_CODE);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared as soon as getData has started the request; the progress
                // dialog shown by getData stays up until the response arrives.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                        refreshLayout.setRefreshing(false);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return reloads; a cancelled add or modify leaves the current list in
        // place.
        if (resultCode == RESULT_OK && requestCode == ADD_OFFICE_CODE) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getData();
                }
            });
        }
    }

    /**
     * Shows the progress dialog, then asks DataEngine for the user's offices; every branch of the
     * handler dismisses the dialog, so any new branch added here must also call
     * stopProgressDialog.
     */
    public void getData() {
        startProgressDialog();
        DataEngine.getOfficeList(userid, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                rel_no_internet.setVisibility(View.GONE);
                final ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                // Status "1" shows the list container and hides the empty panel; any other status
                // does the reverse and wires the empty panel's add link to AddOfficeActivity with
                // the shared request code.
                if (resultInfo.getResponse_status().equals("1")) {
                    rel_no_office.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    Responsedata responsedata = resultInfo.getResponse_data();
                    // Because the field is replaced rather than refilled, a new adapter is built
                    // over the new list and set on the ListView.
                    offices = responsedata.getOffices();
                    //创建adapter.setAdapter
                    officeadapter = new MyOfficeAdapter(getApplicationContext(), offices);

                    lv_myoffice.setAdapter(officeadapter);
                    stopProgressDialog();
                } else {
                    rel_no_office.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    tv_add_office.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getApplicationContext(), AddOfficeActivity.class);
                            startActivityForResult(intent, ADD_OFFICE_CODE);
                        }
                    });

                    stopProgressDialog();
                }
            }

            @Override
            public void onFailure(String content) {
                stopProgressDialog();
                // The retry link calls getData again; the offline panel is hidden only when a
                // later response reaches onSuccess.
                rel_no_internet.setVisibility(View.VISIBLE);
                tv_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getData();
                    }
                });
            }
        });
    }

}
