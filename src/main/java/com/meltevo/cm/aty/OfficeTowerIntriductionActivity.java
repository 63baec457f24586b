/*
 * Shows one office tower's introduction: it loads the record for the "id" extra, fills text
 * fields, a photo pager and a short company list, and opens the photo album, the editor and the
 * full company list. Each load goes through getOfficeTowerIntroduction, which runs at start-up, on
 * pull-to-refresh, on the retry link and after a successful edit. onSuccess copies the response
 * into fields and then into views. officeIntroduction and office_tower_photos are shared with the
 * click handlers and onPageSelected, so those handlers only have data after a successful load.
 */
package com.meltevo.cm.aty;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.BitmapUtils;
import com.meltevo.base.utils.ImageLoaderUtils;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.OfficeIntroduction;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.model.Company;
import com.meltevo.cm.model.PhotoURL;
import com.meltevo.cm.view.LLViewpager;
import com.meltevo.cm.view.NoScollListView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity also listens to its own pager so the "n/total" counter follows the visible photo.
 */
public class OfficeTowerIntriductionActivity extends ActivityFrameIOS implements ViewPager.OnPageChangeListener {

    /**
     * Request code for the edit screen; onActivityResult reloads only when a result with this code
     * comes back as RESULT_OK.
     */
    private static final int CODE_MODIFY_OFFICEDETAILS = 101;

    /**
     * Request code for the photo album; onActivityResult takes no action for it.
     */
    private static final int CODE_GET_PHOTOS = 102;
    private File file;
    private String officetower_id;
    private BitmapUtils bitmapUtils;
    private LLViewpager viewpager;
    private ViewPagerAdapter adapter;

    private TextView page_text;
    private TextView tower_name;
    private TextView tv_Introduction;
    private TextView tv_year;
    private TextView tv_wy_price;
    private TextView tv_car_space;
    private TextView tv_area;
    private TextView tv_bulid_area;
    private TextView tv_where;
    private TextView tv_wy;
    private TextView tv_kfs;
    private TextView tv_subway;
    private TextView tv_bus;
    private TextView tv_address;
    private RelativeLayout rel_photo;
    private NoScollListView lv_company;
    private CompanyAdapter companyAdapter;
    private TextView tv_more;
    private List<Company> companies;
    /**
     * Stays null until the first load whose status is "1"; the photo-area click checks it because
     * the album title is read from it.
     */
    private OfficeIntroduction officeIntroduction;
    private PullToRefreshScrollView sc_refresh;
    private LinearLayout lin_introduction;
    private RelativeLayout rel_no_internet;
    private TextView tv_refresh;
    private String office_tower_name;
    private String office_manage_cost;
    private String office_manage_type;
    private String office_tower_address;
    private String office_manage_commany;
    private String office_tower_introduction;
    /**
     * Photo list from the last successful load; onPageSelected takes the counter's total from its
     * size.
     */
    private List<PhotoURL> office_tower_photos;
    private String estate_developer;
    private String search_keyword;
    private String total_area;
    private String occupy_area;
    private String parking_space;
    private String build_year;
    private String subway_line;
    private String bus_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppendMainBody(R.layout.activity_officetower_introduction);
        SetTopTitle("写字楼简介");
        // The id is read before initview because initview sends the first request with it at once.
        officetower_id = getIntent().getStringExtra("id");
        initview();
    }

    private void initview() {

        viewpager = (LLViewpager) findViewById(R.id.view_pager);
        page_text = (TextView) findViewById(R.id.page_text);
        tower_name = (TextView) findViewById(R.id.tower_name);
        tv_Introduction = (TextView) findViewById(R.id.tower_Introduction);
        tv_year = (TextView) findViewById(R.id.tv_year);
        tv_wy_price = (TextView) findViewById(R.id.tv_wy_price);
        tv_car_space = (TextView) findViewById(R.id.tv_car_space);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_bulid_area = (TextView) findViewById(R.id.tv_bulid_area);
        tv_where = (TextView) findViewById(R.id.tv_where);
        tv_wy = (TextView) findViewById(R.id.tv_wy);
        tv_kfs = (TextView) findViewById(R.id.tv_kfs);
        tv_subway = (TextView) findViewById(R.id.tv_subway);
        tv_bus = (TextView) findViewById(R.id.tv_bus);
        tv_address = (TextView) findViewById(R.id.tv_address);
        rel_photo = (RelativeLayout) findViewById(R.id.rel_photo);
        lv_company = (NoScollListView) findViewById(R.id.lv_company);
        tv_more = (TextView) findViewById(R.id.tv_more);
        sc_refresh = (PullToRefreshScrollView) findViewById(R.id.sc_refresh);
        lin_introduction = (LinearLayout) findViewById(R.id.lin_introduction);
        rel_no_internet = (RelativeLayout) findViewById(R.id.rel_no_internet);
        tv_refresh = (TextView) findViewById(R.id.tv_no_internet3);
        // Underlines the retry text in the no-network panel so it reads as a link.
        TextPaint tp = tv_refresh.getPaint();
        tp.setUnderlineText(true);

        getOfficeTowerIntroduction(officetower_id);

        sc_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull sends a fresh request with the same id, and the refresh indicator is
                // closed separately by FinishRefresh.
                getOfficeTowerIntroduction(officetower_id);
                new FinishRefresh().execute();
            }
        });

        rel_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Until a load succeeds there is no tower name to pass as the album title, so taps
                // are ignored.
                if (officeIntroduction == null) {
                    return;
                }
                startActivityForResult(new Intent(getApplicationContext(), IntroductionPhotoalbumActivity.class)
                        .putExtra("id", officetower_id)
                        .putExtra("title", officeIntroduction.getOffice_tower_name())
                        .putExtra("from", "4"), CODE_GET_PHOTOS);
            }
        });

        viewpager.setOnPageChangeListener(this);
    }


    /**
     * Starts a progress dialog and requests the tower record; the handler either fills the screen
     * or swaps to the no-network panel. The id is final so the retry listener can capture it.
     */
    private void getOfficeTowerIntroduction(final String officetowerid) {
        startProgressDialog();
        DataEngine.getOfficetowerIntroduction(officetowerid, new HttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                // Any reply that reaches onSuccess counts as a connection, so the no-network panel
                // from an earlier failure is hidden even if the status is not "1".
                rel_no_internet.setVisibility(View.GONE);
                lin_introduction.setVisibility(View.VISIBLE);
                ResultInfo info = new Gson().fromJson(content, ResultInfo.class);
                // Only status "1" fills the views; any other status closes the dialog and shows a
                // failure message.
                if (info.getResponse_status().equals("1")) {
                    Responsedata responsedata = info.getResponse_data();
                    officeIntroduction = responsedata.getOffice_tower();

                    office_tower_name = officeIntroduction.getOffice_tower_name();
                    office_manage_cost = officeIntroduction.getOffice_manage_cost();
                    office_manage_type = officeIntroduction.getOffice_manage_type();
                    office_tower_address = officeIntroduction.getOffice_tower_address();
                    office_manage_commany = officeIntroduction.getOffice_manage_company();
                    office_tower_introduction = officeIntroduction.getOffice_tower_introduction();
                    office_tower_photos = officeIntroduction.getOffice_tower_photos();
                    estate_developer = officeIntroduction.getEstate_developer();
                    search_keyword = officeIntroduction.getSearch_keyword();
                    total_area = officeIntroduction.getTotal_area();
                    occupy_area = officeIntroduction.getOccupy_area();
                    parking_space = officeIntroduction.getParking_space();
                    build_year = officeIntroduction.getBuild_year();
                    subway_line = officeIntroduction.getSubway_line();
                    bus_line = officeIntroduction.getBus_line();
                    companies = officeIntroduction.getCompanies();
                    // Each text view is set only when its value is non-null and non-empty, so an
                    // empty value keeps whatever text the view already had, whether from the
                    // layout or from an earlier load.
                    if (office_tower_name != null && !office_tower_name.equals("")) {
                        tower_name.setText(office_tower_name);
                    }
                    if (office_tower_introduction != null && !office_tower_introduction.equals("")) {
                        tv_Introduction.setText(office_tower_introduction);
                    }
                    if (office_manage_cost != null && !office_manage_cost.equals("")) {
                        // Adds a per-square-metre price unit, so a cost of "35" shows as "35元/㎡".
                        tv_wy_price.setText(office_manage_cost + "元/㎡");
                    }
                    if (office_tower_address != null && !office_tower_address.equals("")) {
                        tv_address.setText(office_tower_address);
                    }
                    if (office_manage_commany != null && !office_manage_commany.equals("")) {
                        tv_wy.setText(office_manage_commany);
                    }
                    // A fresh adapter is built on every load, so a refresh swaps in the new list.
                    // When photos are null the old adapter stays in place.
                    if (office_tower_photos != null) {

                        adapter = new ViewPagerAdapter(getApplicationContext(), office_tower_photos);
                        viewpager.setAdapter(adapter);
                        if (office_tower_photos.size() > 0) {
                            page_text.setVisibility(View.VISIBLE);
                            // The counter starts at "1/size", for example "1/4" for four photos;
                            // onPageSelected keeps it updated as pages change.
                            page_text.setText("1/" + office_tower_photos.size());
                        } else {
                            page_text.setVisibility(View.GONE);
                        }

                    }
                    if (search_keyword != null && !search_keyword.equals("")) {
                        tv_where.setText(search_keyword);
                    }
                    if (total_area != null && !total_area.equals("")) {
                        tv_bulid_area.setText(total_area + "㎡");
                    }
                    if (occupy_area != null && !occupy_area.equals("")) {
                        tv_area.setText(occupy_area + "㎡");
                    }
                    if (parking_space != null && !parking_space.equals("")) {

                        // Only "1" and "0" map to the has-space and no-space labels; any other
                        // non-empty value leaves the view unchanged.
                        if (parking_space.equals("1")) {
                            tv_car_space.setText("有车位");
                        } else if (parking_space.equals("0")) {
                            tv_car_space.setText("无车位");
                        }
                    }
                    if (build_year != null && !build_year.equals("")) {
                        // Adds the year suffix, so "2008" shows as "2008年".
                        tv_year.setText(build_year + "年");
                    }
                    if (subway_line != null && !subway_line.equals("")) {
                        tv_subway.setText(subway_line);
                    }
                    if (bus_line != null && !bus_line.equals("")) {
                        tv_bus.setText(bus_line);
                    }
                    if (estate_developer != null && !estate_developer.equals("")) {
                        tv_kfs.setText(estate_developer);
                    }

                    if (companies != null) {
                        // More than five companies shows the "more" link. For 8 companies, indices
                        // 0 to 4 go into the short list, and the link passes all 8.
                        if (companies.size() > 5) {
                            tv_more.setVisibility(View.VISIBLE);
                            tv_more.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The cast requires the list from the response to be
                                    // Serializable at runtime; otherwise it throws
                                    // ClassCastException when tapped.
                                    startActivity(new Intent(getApplicationContext(), MoreCompanyActivity.class)
                                            .putExtra("morecompany", (Serializable) companies));
                                }
                            });
                            // Only the first five companies are listed here; the rest open via "more"
                            List<Company> companies2 = new ArrayList<Company>();
                            for (int i = 0; i < 5; i++) {
                                companies2.add(companies.get(i));
                            }
                            companyAdapter = new CompanyAdapter(getApplicationContext(), companies2);
                        } else {
                            tv_more.setVisibility(View.GONE);
                            companyAdapter = new CompanyAdapter(getApplicationContext(), companies);
                        }

                        lv_company.setAdapter(companyAdapter);
                    }

                    // The edit action is added only after a successful load, because the editor
                    // receives the loaded officeIntroduction as an extra.
                    SetTopAdditionalHint("编辑");
                    SetTopAdditionalListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            startActivityForResult(new Intent(getApplicationContext(),
                                    ModifyofficeIntroductionsActivity.class)
                                    .putExtra("id", officetower_id)
                                    .putExtra("logo", getIntent().getStringExtra("logo"))
                                    .putExtra("officetower", officeIntroduction), CODE_MODIFY_OFFICEDETAILS);

                        }
                    });

                    // The dialog is closed at the end of this branch, after every view has been
                    // filled.
                    stopProgressDialog();

                } else {
                    stopProgressDialog();
                    ShowMsg("获取失败");
                }
            }

            @Override
            public void onFailure(String content) {
                stopProgressDialog();
                // On failure the content area is hidden and the no-network panel shown. Its retry
                // link gets a new listener on each failure, and that listener calls this same
                // method again.
                rel_no_internet.setVisibility(View.VISIBLE);
                lin_introduction.setVisibility(View.GONE);
                tv_refresh.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        getOfficeTowerIntroduction(officetowerid);
                    }
                });
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads only after the editor returns RESULT_OK, so the screen shows the saved changes;
        // a cancelled edit keeps the current data.
        if (resultCode == RESULT_OK && requestCode == CODE_MODIFY_OFFICEDETAILS) {
            getOfficeTowerIntroduction(officetower_id);

        }
    }

    /**
     * Closes the pull-to-refresh indicator. The background step does nothing, so onPostExecute
     * runs on the main thread soon after the pull and does not wait for the request started beside
     * it.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            sc_refresh.onRefreshComplete();
        }
    }

    /**
     * List adapter for the company names shown on this screen; it holds the list it is given,
     * either the five-item sublist or the full list.
     */
    public class CompanyAdapter extends BaseAdapter {
        private Context context;
        private List<Company> companies;

        public CompanyAdapter(Context context, List<Company> companies) {
            this.companies = companies;
            this.context = context;
        }

        @Override
        public int getCount() {
            // The count is the size of the list passed in, so at most five rows appear when the
            // list was trimmed.
            return companies.size();
        }

        @Override
        public Company getItem(int position) {

            return companies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then reused. The holder saved in the tag skips
            // findViewById on recycled rows, and the name is reset on every call so a reused row
            // shows its new company.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.company_item, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(getItem(position).getCompany_name());
            return convertView;
        }

    }

    /**
     * Caches the single name view of a company row for reuse.
     */
    class ViewHolder {
        TextView tv_name;
    }

    /**
     * Pager adapter that inflates one image page per photo URL and loads it through
     * ImageLoaderUtils.
     */
    class ViewPagerAdapter extends PagerAdapter {
        private List<PhotoURL> photoURLs = new ArrayList<PhotoURL>();
        private Context context;

        public ViewPagerAdapter(Context context, List<PhotoURL> photoURLs) {
            // The constructor replaces the empty default list with the caller's list, which must
            // not be null because getCount reads its size.
            this.photoURLs = photoURLs;
            this.context = context;
        }

        @Override
        public int getCount() {

            return photoURLs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough here.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View view = LayoutInflater.from(OfficeTowerIntriductionActivity.this)
                    .inflate(R.layout.activity_head_image, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_head_image);
            ImageLoaderUtils.display(imageView, photoURLs.get(position).getPhoto_url());
            // Tapping a photo opens the same album as the photo area. It reads officeIntroduction
            // without a null check, which holds because this adapter is only created inside a
            // successful load.
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(getApplicationContext(), IntroductionPhotoalbumActivity.class)
                            .putExtra("id", officetower_id)
                            .putExtra("title", officeIntroduction.getOffice_tower_name())
                            .putExtra("from", "4"), CODE_GET_PHOTOS);
                }
            });
            // The page must be added to the container here, and destroyItem removes that same view
            // when the pager drops the page.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        // Turns the zero-based position into a one-based counter, so position 2 of 5 photos shows
        // "3/5". The pager only gets an adapter in onSuccess when office_tower_photos is non-null,
        // so page changes come from that list.
        page_text.setText(position + 1 + "/" + office_tower_photos.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
