/*
 * Lists the user's properties with swipe-to-refresh and gives each row actions to view the
 * residence, rent, sell or edit. getData requests the user's houses through DataEngine. On status
 * "1" it puts the returned ResidenceModel list into a new MyFcAdapter; otherwise it shows a
 * no-house panel whose add link starts the add screen. The add and edit screens are started for a
 * result, and onActivityResult reloads through refresh when they return RESULT_OK. Before opening
 * ModifyHouseAcitity, the edit button counts list entries for the same residence and passes the
 * matching count along with the row's data.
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
import com.meltevo.cm.model.HouseModel;
import com.meltevo.cm.model.ResidenceModel;
import com.meltevo.cm.view.LLdialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class MyFangChanActivity extends ActivityFrameIOS {

    /**
     * Request codes for startActivityForResult; onActivityResult reloads the list for any of them
     * when the result is RESULT_OK, and ignores other codes and results.
     */
    private static final int ADD_HOUSE_CODE = 1;
    private static final int DELET_HOUSE_CODE = 2;
    private static final int MODIFY_HOUSE_CODE = 3;
    private SharedPreferences preferences;
    private BuildingModel build;
    private HouseModel house;
    /**
     * Residence list from the latest successful load; the current adapter holds this same list.
     */
    List<ResidenceModel> res_list;
    private ResidenceModel residence;
    private List<String> res_id_list;
    private List<HouseModel> houses = new ArrayList<HouseModel>();
    private ListView lv_myfc;
    private MyFcAdapter fcAdapter;
    private RelativeLayout rel_nohouse,rel_no_internet;
    private TextView tv_addhouse,tv_refresh;
    private SwipeRefreshLayout refreshLayout;
    private String userid,residnece_address,property_ownmark,groupid,residence_name,
            residence_id,property_id,house_id,building_id,house_roomnumber,building_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.myfc_acticity);
        SetTopBackHint("我的");
        SetTopTitle("房产管理");
        // Read once here; every later load, including retries and refreshes, uses this value.
        userid= CustomApplication.getInstance().getPersonalInfo().getUser_id();
        refreshLayout= (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        lv_myfc = (ListView) findViewById(R.id.lv_myFC);
        rel_nohouse = (RelativeLayout) findViewById(R.id.rel_nohouse);
        rel_no_internet= (RelativeLayout) findViewById(R.id.rel_no_internet);
        tv_refresh= (TextView) findViewById(R.id.tv_no_internet3);
        tv_refresh.getPaint().setUnderlineText(true);
        tv_addhouse = (TextView) findViewById(R.id.tv_addhouse);
        SetTopAdditionalImage(R.mipmap.icon_add);
        getData();
        // The top-bar add icon starts AddFangChanActivity with ADD_HOUSE_CODE, so a confirmed add
        // triggers a reload.
        SetTopAdditionImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(getApplicationContext(),AddFangChanActivity.class);
                startActivityForResult(intent,ADD_HOUSE_CODE);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        getData();
                        // Runs right after getData returns, so the swipe spinner is hidden as soon
                        // as the request is made; the progress dialog that getData opens is what
                        // shows the wait.
                        refreshLayout.setRefreshing(false);
                    }
                });
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result, such as backing out of the add or edit screen, leaves the list as it
        // is.
        if (resultCode==RESULT_OK) {
            switch (requestCode) {
                case ADD_HOUSE_CODE:
                    refresh();
                    break;
                case DELET_HOUSE_CODE:
                    refresh();
                    break;
                case MODIFY_HOUSE_CODE:
                    refresh();
                    break;

                default:
                    break;
            }
        }
    }
    /**
     * Reloads on the UI thread; runOnUiThread runs at once when already there and posts otherwise.
     */
    private void refresh() {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                getData();

            }
        });
    }
    //获取数据，并加载适配器
    public void getData(){
        startProgressDialog();
        DataEngine.getMyhouse(userid, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                //去除断网专用页
                rel_no_internet.setVisibility(View.GONE);
                Gson gson=new Gson();
                ResultInfo resultInfo=gson.fromJson(content,ResultInfo.class);
                // Status "1" means there are houses: the list area is shown and rebuilt from the
                // response. Any other status hides the list area and shows the no-house panel.
                if(resultInfo.getResponse_status().equals("1")){
                    rel_nohouse.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    Responsedata responsedata=resultInfo.getResponse_data();
                    res_list=responsedata.getResidenceModel();
                    // A fresh adapter on each load replaces the old one, so the rows match the
                    // latest response.
                    fcAdapter=new MyFcAdapter(getApplicationContext(),res_list);
                    fcAdapter.notifyDataSetChanged();
                    lv_myfc.setAdapter(fcAdapter);
                    stopProgressDialog();
                }else {
                    refreshLayout.setVisibility(View.GONE);
                    rel_nohouse.setVisibility(View.VISIBLE);
                    // The empty-state add link starts the same add flow as the top icon, with the
                    // same request code, so a confirmed add reloads and can replace this panel
                    // with the list.
                    tv_addhouse.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent= new Intent(getApplicationContext(),AddFangChanActivity.class);
                            startActivityForResult(intent,ADD_HOUSE_CODE);
                        }
                    });
                    stopProgressDialog();
                }
            }

            @Override
            public void onFailure(String content) {
                stopProgressDialog();
                // The no-internet panel appears over the current content; the underlined retry
                // text repeats getData, and each failure replaces its listener.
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
    //我的房子下挂适配器
    public class MyFcAdapter extends BaseAdapter {

        Context context;
        /**
         * Holds the ResidenceModel list passed in; inside the adapter it shadows the activity's
         * field of the same name.
         */
        private List<ResidenceModel> houses = new ArrayList<ResidenceModel>();
        private LayoutInflater inflater;
        /**
         * Counters for the edit button, kept on the adapter instead of in the listener; they are
         * reset to zero after each edit screen is started.
         */
        private int owner_num,tenant_num;

        public MyFcAdapter(Context context, List<ResidenceModel> houses) {
            this.context = context;
            this.houses = houses;
            // Inflater from the given context, which getData passes as the application context.
            inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return houses.size();
        }

        @Override
        public ResidenceModel getItem(int position) {
            return houses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: child views are looked up once, cached in a ViewHolder tag, and
            // reused for later positions.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.myfc_list_item,null);
                holder.housename = (TextView)convertView.findViewById(R.id.fc_housename);
                holder.sell_btn= (TextView) convertView.findViewById(R.id.btn_sell);
                holder.ten_btn= (TextView) convertView.findViewById(R.id.btn_ten);
                holder.btn_fix= (TextView) convertView.findViewById(R.id.btn_fix);
                holder.fc_houseaddress=(TextView)convertView.findViewById(R.id.fc_houseaddress);
                holder.house_img= (ImageView) convertView.findViewById(R.id.house_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ResidenceModel residence = getItem(position);

            // Property_ownmark "0" shows the sell and rent buttons and "1" hides them. Both show
            // the name as residence, two spaces, then building-room, e.g. "Park  3-201".
            if (residence.getProperty_ownmark().equals("0")) {
                holder.housename.setText(residence.getResidence_name()+"  "+residence.getBuilding_name()+"-"+residence.getHouse_roomnumber());
                holder.sell_btn.setVisibility(View.VISIBLE);
                holder.ten_btn.setVisibility(View.VISIBLE);
            }else if (residence.getProperty_ownmark().equals("1")) {
                holder.housename.setText(residence.getResidence_name() + "  " + residence.getBuilding_name() + "-" + residence.getHouse_roomnumber());
                holder.sell_btn.setVisibility(View.GONE);
                holder.ten_btn.setVisibility(View.GONE);
                }
            // A present logo is loaded through xUtils image binding; otherwise the placeholder
            // resource is set, which also replaces a logo left on a recycled row.
            if (residence.getResidence_logo()!= null&&!residence.getResidence_logo().equals("")) {
                x.image().bind(holder.house_img, residence.getResidence_logo());
            }else {
                holder.house_img.setImageResource(R.mipmap.icon_holder_house);
            }
         // Opens the residence introduction, passing the residence id and logo.
         holder.house_img.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 startActivity(new Intent(parent.getContext(),ResidIntroductionActivity.class)
                 .putExtra("id",residence.getResidenceid()).putExtra("logo",residence.getResidence_logo()));
             }
         });
            // The address is province, area and street address joined with no separators.
            holder.fc_houseaddress.setText(residence.getResidence_province()+residence.getResidence_area()+residence.getResidence_address());
            // Rent opens the rent details (出租资料). Sell shows a prompt: confirming opens
            // TobeServicer; declining does nothing.
            holder.ten_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MyFangChanActivity.this, RentHouseActivity.class));
                }
            });
            holder.sell_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new LLdialog(MyFangChanActivity.this, "暂无服务商，申请入驻",new LLdialog.OnLLdialogListener(){
                        @Override
                        public void result(boolean istrue) {
                            if(istrue){
                                Intent intent= new Intent(MyFangChanActivity.this,TobeServicer.class);
                                startActivity(intent);
                            }
                        }
                    }).show();
                }
            });
            holder.btn_fix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Counts entries in the whole list that share this row's residence id, split
                    // by property_ownmark, with this row included. For example, entries with
                    // ownmarks 0, 0 and 1 for one residence give owner_num 2 and tenant_num 1.
                    for (int i=0;i<houses.size();i++){
                        if (residence.getResidenceid().equals(houses.get(i).getResidenceid())){
                            if (houses.get(i).getProperty_ownmark().equals("0")){
                                owner_num++ ;
                            }else if(houses.get(i).getProperty_ownmark().equals("1")){
                                tenant_num++;
                            }
                        }
                    }

                   //修改房产数据
                    Intent intent=new Intent(getApplicationContext(),ModifyHouseAcitity.class);
                    intent.putExtra("house_id",residence.getHouseid());
                    intent.putExtra("property_id",residence.getPropertyid());
                    intent.putExtra("building_id", residence.getBuildingid());
                    intent.putExtra("residence_id", residence.getResidenceid());
                    intent.putExtra("residence_name",residence.getResidence_name());
                    intent.putExtra("building_name", residence.getBuilding_name());
                    intent.putExtra("residence_province", residence.getResidence_province());
                    intent.putExtra("residence_area", residence.getResidence_area());
                    intent.putExtra("residnece_address",residence.getResidence_address());
                    intent.putExtra("house_roomnumber", residence.getHouse_roomnumber());
                    intent.putExtra("property_ownmark",residence.getProperty_ownmark());
                    intent.putExtra("groupid",residence.getGroupid());
                    // houseNum carries the count that matches this row's ownmark, as a string; in
                    // the example above an ownmark 0 row sends "2". For any other ownmark no
                    // houseNum is added.
                    if (residence.getProperty_ownmark().equals("0")){
                        intent.putExtra("houseNum",""+owner_num);
                    }else if(residence.getProperty_ownmark().equals("1")){
                        intent.putExtra("houseNum",""+tenant_num);
                    }
                    // Started with MODIFY_HOUSE_CODE, so a RESULT_OK return reloads the list.
                    startActivityForResult(intent, MODIFY_HOUSE_CODE);
                    // The counters live on the adapter, so without this reset the counts would add
                    // up across clicks.
                    owner_num=0;
                    tenant_num=0;
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView housename,fc_houseaddress,btn_fix,sell_btn,ten_btn;
            ImageView house_img;
        }
    }
}
