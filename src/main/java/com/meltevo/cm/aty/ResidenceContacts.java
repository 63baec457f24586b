/*
 * Lists the contacts of one building in a residence, grouped under letter headers, and opens a
 * contact's profile when a row is tapped. The residence id, building id, building name and a
 * remark code arrive as intent extras. getAllcontacts sends the residence id, building id and
 * remark to the server. From the building in the answer it picks owners for remark "0" or tenants
 * for "1", or for "2" shows a radio group that switches between the two. setList then fills in
 * headers, sorts by header and installs a new AllcontactsAdapter over the chosen list. A pull on
 * the list or a tap on the retry link repeats the same request.
 */
package com.meltevo.cm.aty;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quariNex.meltevo.artclient.bean.Responsedata;
import com.quariNex.meltevo.artclient.bean.ResultInfo;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meltevo.cm.R;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.engine.YXhelper;
import com.meltevo.cm.model.BuildingModel;
import com.meltevo.cm.model.UserModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.x;

public class ResidenceContacts extends ActivityFrameIOS{

    private EditText search;
    private ImageButton clearSearch;
    private InputMethodManager inputMethodManager;
    private PullToRefreshListView lv_contact;
    /**
     * The contacts currently shown. It is replaced whenever the remark or the radio choice picks
     * another list, and the row click handler reads it by index.
     */
    private List<UserModel> contatcs;
    private AllcontactsAdapter allcontactsAdapter;
    private String res_id;
    private String bulid_id;
    /**
     * Selects who is shown: "0" owners, "1" tenants, "2" both with a toggle. Any other value shows
     * nothing after a successful answer.
     */
    private String remark;
    private RadioGroup mark_rg;
    private RadioButton rb_owner;
    private RadioButton rb_tenant;
    private String bulid_name;
    private RelativeLayout rel_no_internet;
    private TextView tv_refresh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_resi_contacts);
        // getExtras must be non-null here, so callers have to start this activity with a bundle of
        // extras.
        res_id = getIntent().getExtras().getString("resid");
        bulid_id = getIntent().getExtras().getString("bulidid");
        remark = getIntent().getExtras().getString("remark");
        mark_rg = (RadioGroup) findViewById(R.id.mark_rg);
        rb_owner = (RadioButton) findViewById(R.id.rb_owner);
        rb_tenant = (RadioButton) findViewById(R.id.rb_tenant);
        rel_no_internet = (RelativeLayout) findViewById(R.id.rel_no_internet);
        tv_refresh = (TextView) findViewById(R.id.tv_no_internet3);
        tv_refresh.getPaint().setUnderlineText(true);

        bulid_name = getIntent().getExtras().getString("bulidname");
        SetTopBackHint("返回");
        SetTopTitle(bulid_name);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        lv_contact = (PullToRefreshListView) findViewById(R.id.lv_allcontacts);
        getAllcontacts(res_id,bulid_id,remark);
        // The refresh indicator is closed by FinishRefresh as soon as its empty background step
        // completes, not when the request answers.
        lv_contact.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
                FinishRefresh task = new FinishRefresh();
                task.execute();
            }
        });
    }

    /**
     * Wrapped in runOnUiThread, which runs the reload at once when called from the UI thread, as
     * the pull callback is.
     */
    private void refresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getAllcontacts(res_id,bulid_id,remark);
            }
        });
    }

    /**
     * The parameters are final so the anonymous handler, including the retry listener set on
     * failure, can reuse the same ids and remark. No progress dialog is shown during this request.
     */
    private void getAllcontacts(final String res_id, final String bulid_id, final String remark){
        DataEngine.getcontacts_byresid(res_id, bulid_id, remark, new HttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                // Any server answer hides the no-network panel, even when the status is not "1"
                // and nothing else changes.
                rel_no_internet.setVisibility(View.GONE);
                ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                if(resultInfo.getResponse_status().equals("1")) {
                    Responsedata responsedata = resultInfo.getResponse_data();
                    final BuildingModel buildingModel = responsedata.getBuilding();
                    // This empty list is overwritten by the branches below. For an unknown remark
                    // it stays empty and is never shown.
                    contatcs = new ArrayList<UserModel>();
                    if (remark.equals("0")) {
                        contatcs = buildingModel.getList_owner();
                        setList();
                    }else if(remark.equals("1")){
                        contatcs = buildingModel.getList_tenant();
                        setList();
                    }else if(remark.equals("2")){
                        // For remark "2" the radio group decides: each time the checked button
                        // changes, the listener swaps in tenants or owners and rebuilds the
                        // adapter.
                        mark_rg.setVisibility(View.VISIBLE);
                        mark_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                switch (checkedId){
                                    case R.id.rb_tenant:
                                        contatcs = buildingModel.getList_tenant();
                                        setList();
                                        break;
                                    case R.id.rb_owner:
                                        contatcs = buildingModel.getList_owner();
                                        setList();
                                        break;
                                    // clearCheck reports a checkedId of -1, which lands here and
                                    // changes nothing.
                                    default:
                                        break;
                                }
                            }
                        });
                        // Clearing first makes the next check a real change even if the tenant
                        // button was already checked from an earlier load. The listener therefore
                        // fires and a refresh loads the new tenant list.
                        mark_rg.clearCheck();
                        mark_rg.check(R.id.rb_tenant);
                    }
                }
            }

            @Override
            public void onFailure(String content) {
                rel_no_internet.setVisibility(View.VISIBLE);
                tv_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getAllcontacts(res_id,bulid_id,remark);
                    }
                });
            }
        });
    }


   /**
    * Does nothing when the chosen list is null. Otherwise each contact gets its header from the
    * helper before sorting, because both the comparator and the adapter's header rows read
    * getHeader.
    */
   private void setList(){
       if(contatcs!=null){
           for (int i = 0; i < contatcs.size(); i++) {
               UserModel model = contatcs.get(i);
               //设置字母顺序
               YXhelper.getinstance().setContactsHearder(model.getUser_name(),model);
           }
           // The adapter stores this same list reference, not a copy, so sorting after
           // construction also reorders the adapter's rows.
           allcontactsAdapter = new AllcontactsAdapter(getApplicationContext(), contatcs);
           Collections.sort(contatcs,new Comparator<UserModel>(){
               @Override
               public int compare(UserModel lhs, UserModel rhs) {
                   // Sorting by header keeps contacts with the same header next to each other.
                   // getView relies on this to show each header once per group.
                   int result = lhs.getHeader().compareTo(rhs.getHeader());
                   return result;
               }
           });
           lv_contact.setAdapter(allcontactsAdapter);
           // Row clicks index contatcs, the same sorted list the adapter shows, so the tapped row
           // and the opened profile match.
           lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
               @Override
               public void onItemClick(AdapterView<?> parent, View view,
                                       int position, long id) {
                   Intent intent = new Intent(getApplicationContext(),PersonalProfileActivity.class);
                   // position - 1 skips the header row that the pull-to-refresh list adds at
                   // position 0.
                   intent.putExtra("userId",contatcs.get(position - 1).getUser_id());
                   intent.putExtra("phone",contatcs.get(position - 1).getUser_phone());
                   intent.putExtra("type","talk");
                   startActivity(intent);
               }
           });
       }
   }



    /**
     * Its background step is empty, so onPostExecute runs on the UI thread right afterwards and
     * hides the pull indicator.
     */
    class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        protected void onPostExecute(Void result) {
            // 刷新界面内容
            lv_contact.onRefreshComplete();

        }
    }
    /**
     * Shows contacts as rows of avatar, nickname and an optional letter header. It uses the list
     * given to the constructor directly as its data.
     */
    public class AllcontactsAdapter extends BaseAdapter {

        /**
         * The holder of the row currently being bound. getView reassigns it on every call, so it
         * carries no state between rows.
         */
        ViewHolder holder=null;
        private List<UserModel> copymembers;
        private List<UserModel> members = new ArrayList<UserModel>();
        private Context context;
        private final LayoutInflater layoutInflater;
        private ArrayList<String> list;
        private SparseIntArray positionOfSection;
        private SparseIntArray sectionOfPosition;

        public AllcontactsAdapter(Context context, List<UserModel> members) {
            this.context = context;
            this.members = members;
            layoutInflater = LayoutInflater.from(context);

        }
        public int getPositionForSection(int section) {
            return positionOfSection.get(section);
        }

        public int getSectionForPosition(int position) {
            return sectionOfPosition.get(position);
        }


        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public UserModel getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, so ids change whenever the list is
            // re-sorted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                // Rows are inflated once and their child views cached in a ViewHolder tag, so
                // recycled rows skip findViewById.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list, null);
                holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.header = (TextView) convertView.findViewById(R.id.header);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            UserModel model = getItem(position);
            String header = model.getHeader();
            // The header shows on the first row of each run of equal headers. Example: headers A,
            // A, B give a visible A at row 0, a hidden header at row 1 because it matches row 0,
            // and a visible B at row 2. A null or empty header is always hidden.
            if (position == 0 || header == null || !header.equals(getItem(position - 1).getHeader())) {
                if (TextUtils.isEmpty(header)) {
                    holder.header.setVisibility(View.GONE);
                } else {
                    holder.header.setVisibility(View.VISIBLE);
                    holder.header.setText(header);
                }
            } else {
                // Hidden explicitly because a recycled row may still show the header from its last
                // use.
                holder.header.setVisibility(View.GONE);
            }
            setBitmap(getItem(position).getUser_picurl(),holder.avatar);
            holder.name.setText(getItem(position).getUser_nickname());

            return convertView;
        }

        private class ViewHolder{
            ImageView avatar;
            TextView name;
            TextView header;
        }
        public void setBitmap(String img,ImageView imageview){
            x.image().bind(imageview,img);
        }

    }
}
