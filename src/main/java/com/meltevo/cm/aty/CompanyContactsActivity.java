/*
 * Shows the contacts of one company in a pull-to-refresh list, reading the company name and id
 * from the launching intent. getCompanyContacts asks DataEngine for the contacts. On success it
 * parses the JSON, passes each contact to YXhelper, sorts the list by header and binds it to
 * ContactsAdapter, which draws a group label above the first row of each header group. On failure
 * a no-network panel appears whose link retries the same request. Pulling the list reloads through
 * refresh() and closes the spinner through FinishRefresh, and tapping a row opens
 * PersonalProfileActivity for that contact.
 */
package com.meltevo.cm.aty;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.Contact;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.engine.YXhelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.x;

public class CompanyContactsActivity extends ActivityFrameIOS{
    private String towerID;
    private String title;
    private ContactsAdapter contactadapter;
    private RelativeLayout rel_no_internet;
    private TextView tv_refresh;
    private String type;
    private PullToRefreshListView lv_contact;
    /**
     * Replaced by each successful load; the row click listener reads this field at click time, so
     * taps index the most recently loaded list.
     */
    private List<Contact> contacts;
    private String floorNum;
    private String companyid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //添加Activity的View
        AppendMainBody(R.layout.activity_tower_contacts);
        title = getIntent().getStringExtra("name");
        companyid = getIntent().getStringExtra("id");
        SetTopTitle(title+"联系人");

        lv_contact = (PullToRefreshListView) findViewById(R.id.lv_contact);
        rel_no_internet = (RelativeLayout) findViewById(R.id.rel_no_internet);
        tv_refresh = (TextView) findViewById(R.id.tv_no_internet3);
        tv_refresh.getPaint().setUnderlineText(true);
        // The first load runs here; later loads come from a pull or from the retry link after a
        // failure.
        getCompanyContacts(companyid);
        lv_contact.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
                // FinishRefresh does no background work, so the spinner is closed right after the
                // reload is started, not when its response arrives.
                new FinishRefresh().execute();

            }
        });
    }

    private void refresh() {
        // runOnUiThread runs the reload at once when called on the UI thread and otherwise posts
        // it there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getCompanyContacts(companyid);
            }
        });
    }

    private void getCompanyContacts(String company_id){
        DataEngine.getCompanyContacts(company_id, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                Log.e("--公司楼联系-",""+content);
                // The panel is hidden on any reply that reaches onSuccess, even one whose status
                // is not "1".
                rel_no_internet.setVisibility(View.GONE);
                ResultInfo resultInfo = new Gson().fromJson(content, ResultInfo.class);
                // Any status other than "1" is ignored, leaving the list as it was.
                if (resultInfo.getResponse_status().equals("1")) {
                    Responsedata responsedata = resultInfo.getResponse_data();
                    contacts = responsedata.getCompany_contacts();
                    // A null contact list skips all binding, so nothing new is shown.
                    if (contacts!=null){
                        for (int i = 0; i < contacts.size(); i++) {
                            Contact contact = contacts.get(i);
                            // The sort below compares getHeader values, so each contact is handed
                            // to YXhelper with its nickname before sorting starts.
                            YXhelper.getinstance().setContactsHearder(contact.getUser_nickname(),contact);
                        }
                        // The adapter keeps a reference to this same list, so sorting after
                        // constructing it still reorders what it shows; sorting before setAdapter
                        // makes rows with equal headers adjacent, which the group labels in
                        // getView depend on.
                        contactadapter = new ContactsAdapter(getApplicationContext(), contacts);
                        Collections.sort(contacts, new Comparator<Contact>() {
                            @Override
                            public int compare(Contact lhs, Contact rhs) {
                                return lhs.getHeader().compareTo(rhs.getHeader());
                            }
                        });
                        lv_contact.setAdapter(contactadapter);
                        lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                Intent intent = new Intent(getApplicationContext(),
                                        PersonalProfileActivity.class);
                                // The wrapped list counts one row ahead of contacts, so position 1
                                // maps to contacts.get(0).
                                intent.putExtra("userId",contacts.get(position - 1).getUser_id());
                                intent.putExtra("phone",contacts.get(position - 1).getUser_phone());
                                intent.putExtra("type","talk");
                                startActivity(intent);
                            }
                        });
                    }

                }
            }

            @Override
            public void onFailure(String content) {
                Log.e("--公司联系人失败--",""+content);
                rel_no_internet.setVisibility(View.VISIBLE);
                // The retry link repeats the request for the same company id; each failure sets a
                // new listener that replaces the previous one.
                tv_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCompanyContacts(companyid);
                    }
                });
            }
        });
    }

    public class ContactsAdapter extends BaseAdapter {
        private List<Contact> contacts = new ArrayList<Contact>();
        /**
         * One holder field is shared by all getView calls and reassigned on each call, so it only
         * refers to the row currently being bound.
         */
        ViewHolder holder = null;
        Context context;
        private final LayoutInflater layoutInflater;

        public ContactsAdapter(Context context, List<Contact> contacts) {
            this.context = context;
            this.contacts = contacts;
            layoutInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return contacts.size();
        }

        public Contact getItem(int position) {

            return contacts.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.contact_list, null);
                holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.header = (TextView) convertView.findViewById(R.id.header);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Contact user = getItem(position);
            // 分组标题只在每组第一项显示
            String header = user.getHeader();
            // Example with headers A, A, B: row 0 shows A, row 1 hides its label because it
            // matches row 0, and row 2 shows B. A null header always hides the label, and an empty
            // one hides it even where it starts a group.
            if (position == 0 || header != null
                    && !header.equals(getItem(position - 1).getHeader())) {
                if (TextUtils.isEmpty(header)) {
                    holder.header.setVisibility(View.GONE);
                } else {
                    holder.header.setVisibility(View.VISIBLE);
                    holder.header.setText(header);
                }
            } else {
                holder.header.setVisibility(View.GONE);
            }

            setBitmap(getItem(position).getUser_avatar(),holder.avatar);
            holder.name.setText(getItem(position).getUser_nickname());
            return convertView;
        }

        public void setBitmap(String img,ImageView imageview){
            // Binding by view lets xUtils load the avatar URL into the recycled row's ImageView.
            x.image().bind(imageview,img);
        }

        private class ViewHolder {
            ImageView avatar;
            TextView name;
            TextView header;
        }

    }

    /**
     * Its empty background step only serves to run onPostExecute on the UI thread, where the
     * pull-to-refresh spinner is closed.
     */
    class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            lv_contact.onRefreshComplete();
        }
    }
}
