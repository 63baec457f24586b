/*
 * Shows the signed-in user's companies in a pull-to-refresh list and opens a different screen
 * depending on the kind of entry tapped. onCreate wires the views and runs getCompanys with the
 * user id from CustomApplication. A pull calls refresh, which runs the same request. getCompanys
 * turns each returned Company into a CompanyOrHeard of type "1" or "2", drops later entries whose
 * name repeats, and hands the result to a new CompanyAdapter. Click handlers read entries back
 * through the companyadapter field. Failed and empty answers show the no-internet and no-office
 * panels instead.
 */
package com.meltevo.cm.aty;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meltevo.base.utils.ImageLoaderUtils;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.adapter.ResidenceAdapter;
import com.meltevo.cm.bean.CompanyOrHeard;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.model.Company;

import java.util.ArrayList;
import java.util.List;

public class MyCompanyActivity extends ActivityFrameIOS {

    private PullToRefreshListView listview;

    private RelativeLayout rel_no_office,rel_no_internet;
    private TextView tv_refresh;
    /**
     * Ends the pull-to-refresh animation. The background step does no work; the task exists only
     * so onRefreshComplete runs in onPostExecute on the UI thread, whether or not the company
     * request has answered yet.
     */
    @TargetApi(3)
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            listview.onRefreshComplete();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.company_activity);
        SetTopBackHint("返回");
        SetTopTitle("我的公司");
        listview = (PullToRefreshListView) findViewById(R.id.lv_company);
        rel_no_office= (RelativeLayout) findViewById(R.id.rel_no_office);
        rel_no_internet= (RelativeLayout) findViewById(R.id.rel_no_internet);
        tv_refresh= (TextView) findViewById(R.id.tv_no_internet3);
        // Underlines the retry text so it reads as a link; its click handler is only attached in
        // onFailure.
        tv_refresh.getPaint().setUnderlineText(true);
        // The user id is read from CustomApplication on each load here, in refresh and in the
        // retry handler, rather than cached in a field.
        getCompanys(CustomApplication.getInstance().getPersonalInfo().getUser_id());
        listview.setOrientation(LinearLayout.VERTICAL);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 刷新
                refresh();
                // Runs after refresh on every pull, so the indicator is reset even when the
                // request fails and the no-internet panel appears.
                new FinishRefresh().execute();
            }
        });

    }

    /**
     * Reloads the company list. runOnUiThread runs getCompanys at once when called on the UI
     * thread, as from the pull callback, and posts it otherwise.
     */
    public void refresh() {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                getCompanys(CustomApplication.getInstance().getPersonalInfo().getUser_id());
            }
        });
    }

    // 请求连接，获取数据
    private void getCompanys(String userid) {
        // The dialog is closed on each outcome: both branches of onSuccess and onFailure call
        // stopProgressDialog.
        startProgressDialog();
        DataEngine.getCompanyList(userid, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                // Any answer from the server clears a no-internet panel left by an earlier
                // failure, even when the status is not "1".
                rel_no_internet.setVisibility(View.GONE);
                Gson gson = new Gson();
                ResultInfo resultInfo = gson.fromJson(content, ResultInfo.class);
                // Only status "1" counts as having companies; any other status shows the no-office
                // panel and leaves the previous adapter in place.
                if (resultInfo.getResponse_status().equals("1")) {
                    rel_no_office.setVisibility(View.GONE);
                    Responsedata responsedata = resultInfo.getResponse_data();
                    companies = responsedata.getCompanies();
                    companyOrHeardList = new ArrayList<CompanyOrHeard>();
                    for (int i = 0; i < companies.size(); i++) {
                        CompanyOrHeard company = new CompanyOrHeard();
                        // Entries with a non-empty header company name become type "1" and take
                        // the header company's id, name and logo; others become type "2" with the
                        // company's own id, name and logo. The address always comes from the
                        // company itself.
                        if (companies.get(i).getHeader_company_name() != null&&!companies.get(i).getHeader_company_name().equals("")) {
                            company.setId(companies.get(i).getHeader_company_id());
                            company.setType("1");
                            company.setCompany_address(companies.get(i).getCompany_address());
                            company.setName(companies.get(i).getHeader_company_name());
                            company.setHeader_company_logo(companies.get(i).getHeader_company_logo());
                        }else {
                            company.setId(companies.get(i).getCompany_id());
                            company.setType("2");
                            company.setName(companies.get(i).getCompany_name());
                            company.setCompany_address(companies.get(i).getCompany_address());
                            company.setCompany_logo(companies.get(i).getCompany_logo());
                        }
                        // Keeps only the first entry for each name, compared exactly with equals:
                        // names A, B, A give a list of A, B, and the second A is dropped even if
                        // its type or id differs. The empty-list branch adds the first entry
                        // without searching.
                        if (companyOrHeardList.size()>0) {
                            // 同名的只保留一条
                            boolean exists = false;
                            for (int j = 0; j < companyOrHeardList.size(); j++) {
                                String name = companyOrHeardList.get(j).getName();
                                if (company.getName().equals(name)) {
                                    exists = true;
                                    break;
                                }
                            }
                            if (!exists) {
                                companyOrHeardList.add(company);
                            }
                        }else {
                            companyOrHeardList.add(company);
                        }

                    }
                    // A new adapter is built on every successful load, so the list shows exactly
                    // the latest response.
                    companyadapter = new CompanyAdapter(getApplicationContext(), companyOrHeardList);
                    listview.setAdapter(companyadapter);
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Click positions are one higher than adapter indices in this list
                            // view, so position 1 maps to item 0. Type "1" opens CompaniesActivity
                            // and type "2" opens CompanyContactsActivity, each given the entry's
                            // name and id.
                            if (companyadapter.getItem(position - 1).getType().equals("1")) {
                                startActivity(new Intent(getApplicationContext(), CompaniesActivity.class).putExtra("name", companyadapter.getItem(position - 1).getName()).putExtra("id",companyadapter.getItem(position - 1).getId()));
                            }else if (companyadapter.getItem(position - 1).getType().equals("2")) {
                                startActivity(new Intent(getApplicationContext(), CompanyContactsActivity.class).putExtra("name", companyadapter.getItem(position - 1).getName()).putExtra("id",companyadapter.getItem(position - 1).getId()));
                            }
                        }
                    });
                    stopProgressDialog();
                } else {
                    rel_no_office.setVisibility(View.VISIBLE);
                   stopProgressDialog();
                }
            }
            @Override
            public void onFailure(String content) {
                stopProgressDialog();
                rel_no_internet.setVisibility(View.VISIBLE);
                // Each failure replaces the retry listener; tapping it repeats the full load with
                // the current user id.
                tv_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getCompanys(CustomApplication.getInstance().getPersonalInfo().getUser_id());
                    }
                });
            }
        });
    }

    private ResidenceAdapter residenceAdapter;
    /**
     * Raw companies from the latest successful response; companyOrHeardList is the deduplicated
     * list built from them and handed to the adapter.
     */
    private List<Company> companies;
    private List<CompanyOrHeard>  companyOrHeardList;
    /**
     * Current adapter; the item click listener reads entries through this field, so it sees the
     * most recent load.
     */
    private CompanyAdapter companyadapter;

    /**
     * Binds CompanyOrHeard entries to residence_item2 rows. It stores the list reference it is
     * given rather than a copy.
     */
    public class CompanyAdapter extends BaseAdapter {

        private Context context;
        private List<CompanyOrHeard> companies = new ArrayList<CompanyOrHeard>();

        public CompanyAdapter(Context context, List<CompanyOrHeard> companies) {
            this.context = context;
            this.companies = companies;
        }

        @Override
        public int getCount() {
            return companies.size();
        }

        @Override
        public CompanyOrHeard getItem(int position) {
            return companies.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id; entries carry their own string ids, read through
            // getItem instead.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: child views are looked up once, cached in a ViewHolder stored as
            // the tag, and reused for later positions.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.residence_item2, null);
                holder.name = (TextView) convertView
                        .findViewById(R.id.residence_name);
                holder.address= (TextView) convertView
                        .findViewById(R.id.residence_address);
                holder.com_pic= (ImageView) convertView.findViewById(R.id.iv_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String name = getItem(position).getName();
            holder.name.setText(name);
            holder.address.setText(getItem(position).getCompany_address());
            // The logo field read depends on the type, matching how getCompanys filled it. A
            // missing or empty logo clears the image so a recycled row does not keep another
            // company's logo.
            if (getItem(position).getType().equals("1")) {
                if (null==getItem(position).getHeader_company_logo()||getItem(position).getHeader_company_logo().equals("")) {
                    holder.com_pic.setImageDrawable(null);
                }else {
                    ImageLoaderUtils.display(holder.com_pic,getItem(position).getHeader_company_logo());
                }
            }else if (getItem(position).getType().equals("2")) {
                if (null==getItem(position).getCompany_logo()||getItem(position).getCompany_logo().equals("")) {
                    holder.com_pic.setImageDrawable(null);
                }else {
                    ImageLoaderUtils.display(holder.com_pic,getItem(position).getCompany_logo());
                }
            }

            // A new listener is set on each bind so it opens details for the row's current
            // position, not the one the view was first created for.
            holder.com_pic.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View arg0) {

                    // 用Intent传递参数
                    Intent intent = new Intent(getApplicationContext(),
                            CompanyDetailsActivity.class);
                    intent.putExtra("id", getItem(position).getId());

                    startActivity(intent);

                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView name,address;
            ImageView com_pic;
        }
    }

}
