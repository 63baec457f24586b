/*
 * Shows a residential community's profile: it fetches the details for the id in the launching
 * intent and fills a set of labelled text views and a photo pager. From this screen the user can
 * pull to refresh, open the photo album or open an editor. Control runs from onCreate to initview
 * to getResidenceIntroduction, whose success callback copies each parsed field into a String field
 * and then into its view. That callback also stores the parsed record, which the album and editor
 * launches read, and the photo list, whose size drives the page counter. Returning from the editor
 * with RESULT_OK runs the same request again.
 */
package com.meltevo.cm.aty;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.BitmapUtils;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.Residintroduction;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.model.PhotoURL;
import com.meltevo.cm.view.LLViewpager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * @描述:小区简介
 */
@SuppressWarnings("ResourceType")
public class ResidIntroductionActivity extends ActivityFrameIOS implements
		ViewPager.OnPageChangeListener {

	private LLViewpager viewpager;
	private TextView resid_name, resid_Introduction, resid_type, bulid_type,
			tv_plotratio, tv_green, tv_year, tv_count, tv_wy_price,
			tv_car_space, tv_area, tv_bulid_area, tv_where, tv_wy, tv_kfs,
			tv_subway, tv_bus, tv_market, tv_school, tv_address, tv_refresh;

	private RelativeLayout rel_photo, rel_no_internet;

	/**
	 * Holds the "current/total" counter for the photo pager, for example "1/5" right after a load
	 * with five photos.
	 */
	private TextView page_text;// 显示图片的页码
	private PullToRefreshScrollView sc_refresh;

	private ViewPagerAdapter adapter;
	private List<PhotoURL> photoURLs = new ArrayList<PhotoURL>();

	private BitmapUtils bitmapUtils;
	private String resid_id;

	private LinearLayout lin_introduction;

	private  String search_keyword;//小区所在位置
	private  String total_area;//建筑面积
	private  String bus_line;//公交线路
	private  String nearby_school;//周边学校
	private  String architect_type;//建筑类型
	private  String residence_address;//小区地址
	private  String subway_line;//地铁
	private  String residence_manage_company;//物业公司
	private  String green_percentage;//绿化率
	private  String occupy_area;//占地面积
	private  String residence_manage_cost;//物业费用
	private  String residence_name;//小区名称
	private  String build_year;//建造年份
	private  String volume_fraction;//容积率
	private  String nearby_business;//周边商业
	private  String parking_space;//是否有停车位
	private  String estate_developer;//开发商
	private  String residence_introduction;//小区简介
	private  String housing_type;//住宅类型
	private  String total_house;//总户数

	/**
	 * Replaced on each successful load. onPageSelected reads its size to build the counter text.
	 */
	private List<PhotoURL> residence_photos;// 小区照片

	private File file;

	/**
	 * Only this request code triggers a reload in onActivityResult. Results for CODE_GET_PHOTOS
	 * fall through with no action.
	 */
	private static final int CODE_MODIFY_RESIDINTRODUCTION = 100;
	private static final int CODE_GET_PHOTOS = 101;
	/**
	 * Null until the first successful response. The album link on rel_photo checks for this and
	 * sends an empty title in that case.
	 */
	private Residintroduction residIntroduction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.activity_resid_introduction);
		SetTopTitle("小区简介");
		// This id is passed to every details request and to both activities started from this
		// screen.
		resid_id = getIntent().getStringExtra("id");
		initview();
	}

	private void initview() {
		sc_refresh = (PullToRefreshScrollView) findViewById(R.id.sc_refresh);
		rel_photo = (RelativeLayout) findViewById(R.id.rel_photo);
		viewpager = (LLViewpager) findViewById(R.id.view_pager);
		page_text = (TextView) findViewById(R.id.page_text);

		resid_name = (TextView) findViewById(R.id.resid_name);// 名称
		resid_Introduction = (TextView) findViewById(R.id.resid_Introduction);// 小区简介
		resid_type = (TextView) findViewById(R.id.resid_type);// 住宅类型
		bulid_type = (TextView) findViewById(R.id.bulid_type);// 建筑类型
		tv_plotratio = (TextView) findViewById(R.id.tv_plotratio);// 容积率
		tv_green = (TextView) findViewById(R.id.tv_green);// 绿化率
		tv_year = (TextView) findViewById(R.id.tv_year);//建造年份
		tv_count = (TextView) findViewById(R.id.tv_count);//户数
		tv_wy_price= (TextView) findViewById(R.id.tv_wy_price);//物业费用
		tv_car_space = (TextView) findViewById(R.id.tv_car_space);//车位

		tv_area = (TextView) findViewById(R.id.tv_area);// 占地面积
		tv_bulid_area = (TextView) findViewById(R.id.tv_bulid_area);// 建筑面积
		tv_where = (TextView) findViewById(R.id.tv_where);// 小区所在位置
		tv_wy = (TextView) findViewById(R.id.tv_wy);// 物业公司
		tv_kfs = (TextView) findViewById(R.id.tv_kfs);// 开发商

		tv_subway = (TextView) findViewById(R.id.tv_subway);// 地铁线路
		tv_bus = (TextView) findViewById(R.id.tv_bus);// 公交线路
		tv_market = (TextView) findViewById(R.id.tv_market);// 周边商圈
		tv_school = (TextView) findViewById(R.id.tv_school);// 附近学校
		tv_address = (TextView) findViewById(R.id.tv_address);// 小区地址

		lin_introduction = (LinearLayout) findViewById(R.id.lin_introduction);// 简介内容

		rel_no_internet = (RelativeLayout) findViewById(R.id.rel_no_internet);
		tv_refresh = (TextView) findViewById(R.id.tv_no_internet3);
		// Underlines the retry text in the no-network panel so that it reads as a link.
		tv_refresh.getPaint().setUnderlineText(true);

		// 从网络获取小区简介，设置简介的控件数据
		getResidenceIntroduction(resid_id);

		// A pull sends a new request and starts FinishRefresh. That task ends the pull indicator
		// after an empty background step, whether or not the request has answered yet.
		sc_refresh.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				getResidenceIntroduction(resid_id);
				new FinishRefresh().execute();
			}
		});

		// 小区相册
		rel_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Request code 101 goes with this launch. The "from" extra is sent as the literal
				// "5".
				startActivityForResult(new Intent(getApplicationContext(),
						IntroductionPhotoalbumActivity.class).putExtra("id", resid_id)
						.putExtra("title", residIntroduction == null ? "" : residIntroduction.getResidence_name())
						.putExtra("from", "5"), CODE_GET_PHOTOS);

			}
		});

		// Registers the activity itself as the page listener, so the counter in page_text follows
		// the pager.
		viewpager.setOnPageChangeListener(this);
	}

	/**
	 * 获取小区简介
	 */
	private void getResidenceIntroduction(String resid_id) {
		// Dismisses any progress dialog before the request is sent.
		stopProgressDialog();
		DataEngine.get_residence_details(resid_id,new HttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				Log.e("===小区简介=====", content);
				// Any response that reaches onSuccess swaps the error panel for the content, even
				// before the status is checked.
				rel_no_internet.setVisibility(View.GONE);
				lin_introduction.setVisibility(View.VISIBLE);
				// Gson parses the whole body into ResultInfo. A status of "1" takes the fill-in
				// branch; any other value only shows a failure message and leaves the views as
				// they were.
				ResultInfo resultInfo = new Gson().fromJson(content,
						ResultInfo.class);
				if (resultInfo.getResponse_status().equals("1")) {
					Responsedata data=resultInfo.getResponse_data();
					residIntroduction=data.getResidence_brief();
					search_keyword=residIntroduction.getSearch_keyword();//小区所在位置
					total_area=residIntroduction.getTotal_area();//建筑面积
					bus_line=residIntroduction.getBus_line();//公交线路
					nearby_school=residIntroduction.getNearby_school();//周边学校
					architect_type=residIntroduction.getArchitect_type();//建筑类型
					residence_photos=residIntroduction.getResidence_photos();//小区图片
					residence_address=residIntroduction.getResidence_address();//小区地址
					subway_line=residIntroduction.getSubway_line();//地铁
					residence_manage_company=residIntroduction.getResidence_manage_company();//物业公司
					green_percentage=residIntroduction.getGreen_percentage();//绿化率
					occupy_area=residIntroduction.getOccupy_area();//占地面积
					residence_manage_cost=residIntroduction.getResidence_manage_cost();//物业费用
					residence_name=residIntroduction.getResidence_name();//小区名称
					build_year=residIntroduction.getBuild_year();//建造年份
					volume_fraction=residIntroduction.getVolume_fraction();//容积率
					nearby_business=residIntroduction.getNearby_business();//周边商业
					parking_space=residIntroduction.getParking_space();//是否有停车位
					estate_developer=residIntroduction.getEstate_developer();//开发商
					residence_introduction=residIntroduction.getResidence_introduction();//小区简介
					housing_type=residIntroduction.getHousing_type();//住宅类型
					total_house=residIntroduction.getTotal_house();//总户数

					// Each field is written only when it is non-null and non-empty. Otherwise the
					// view keeps its layout text or the value from an earlier load, so an emptied
					// server field does not blank its view.
					if (search_keyword != null && !search_keyword.equals("")) {
						tv_where.setText(search_keyword);

					}

					if (total_area != null && !total_area.equals("")) {
						// Appends the area unit, so "1200" is shown as "1200㎡".
						tv_bulid_area.setText(total_area + "㎡");

					}
					if (bus_line != null && !bus_line.equals("")) {
						tv_bus.setText(bus_line);

					}
					if (nearby_school != null && !nearby_school.equals("")) {
						tv_school.setText(nearby_school);

					}
					if (architect_type != null && !architect_type.equals("")) {
						bulid_type.setText(architect_type);

					}

					// 图片
					if (residence_photos != null) {
						// Builds a new adapter on every successful load, which replaces the
						// earlier pages. If the list is null, the old adapter and counter stay as
						// they were.
						adapter = new ViewPagerAdapter(
								getApplicationContext(), residence_photos);
						viewpager.setAdapter(adapter);
						// With four photos the counter starts at "1/4". An empty list hides the
						// counter.
						if (residence_photos.size() > 0) {
							page_text.setVisibility(View.VISIBLE);
							page_text.setText("1/" + residence_photos.size());
						} else
							page_text.setVisibility(View.GONE);
					}

					if (residence_address != null
							&& !residence_address.equals("")) {
						tv_address.setText(residence_address);

					}
					if (subway_line != null && !subway_line.equals("")) {
						tv_subway.setText(subway_line);

					}

					if (residence_manage_company != null
							&& !residence_manage_company.equals("")) {
						tv_wy.setText(residence_manage_company);

					}
					if (green_percentage != null && !green_percentage.equals("")) {
						// The value is shown as a percentage, so "35" becomes "35%".
						tv_green.setText(green_percentage + "%");

					}
					if (occupy_area != null
							&& !occupy_area.equals("")) {
						tv_area.setText(occupy_area + "㎡");

					}
					if (residence_manage_cost != null
							&& !residence_manage_cost.equals("")) {
						// Appends a price-per-area unit, so "2.5" becomes "2.5元/㎡".
						tv_wy_price.setText(residence_manage_cost + "元/㎡");

					}
					if (residence_name != null
							&& !residence_name.equals("")) {
						resid_name.setText(residence_name);

					}
					if (build_year != null
							&& !build_year.equals("")) {
						tv_year.setText(build_year + "年");

					}
					if (volume_fraction != null
							&& !volume_fraction.equals("")) {
						tv_plotratio.setText(volume_fraction);

					}
					if (nearby_business != null
							&& !nearby_business.equals("")) {
						tv_market.setText(nearby_business);

					}

					if (parking_space != null
							&& !parking_space.equals("")) {
						// Only "1" means a parking space is available. Any other non-empty value
						// shows the no-space text.
						if(parking_space.equals("1")){
							tv_car_space.setText("有车位");
						}else{
							tv_car_space.setText("无车位");
						}


					}
					if (estate_developer != null
							&& !estate_developer.equals("")) {
						tv_kfs.setText(estate_developer);

					}
					if (residence_introduction != null
							&& !residence_introduction.equals("")) {
						resid_Introduction.setText(residence_introduction);

					}
					if (housing_type != null
							&& !housing_type.equals("")) {
						resid_type.setText(housing_type);

					}
					if (total_house != null
							&& !total_house.equals("")) {
						tv_count.setText(total_house);

					}

					// The edit action is installed only after a successful load, so the editor
					// always receives a non-null record. It is registered again on every reload.
					SetTopAdditionalHint("编辑");
					SetTopAdditionalListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Forwards the id, the "logo" extra taken from this activity's own
							// intent, and the parsed record. For putExtra to accept the record, it
							// must be Serializable or Parcelable.
							startActivityForResult(
									new Intent(
											getApplicationContext(),
											ModifyResidIntroductionActivity.class)
											.putExtra("id", resid_id)
											.putExtra("logo",getIntent().getStringExtra("logo"))
											.putExtra("residence",
													residIntroduction),
									CODE_MODIFY_RESIDINTRODUCTION);
						}
					});
					stopProgressDialog();
				} else {
					ShowMsg("获取简介失败");
				}

			}

			@Override
			public void onFailure(String content) {
				// On failure the error panel replaces the content, and the retry link is bound to
				// run the same request again. Its listener is replaced on each failure.
				stopProgressDialog();
				rel_no_internet.setVisibility(View.VISIBLE);
				lin_introduction.setVisibility(View.GONE);

				tv_refresh.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						getResidenceIntroduction(resid_id);
					}
				});
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the editor reloads the data. Album returns are ignored.
		if (resultCode == RESULT_OK
				&& requestCode == CODE_MODIFY_RESIDINTRODUCTION) {
			getResidenceIntroduction(resid_id);//在编辑后调用获取小区接口，获取数据
		}
	}

	/**
	 * Supplies one page per photo. Each page is inflated when the pager asks for it and removed in
	 * destroyItem.
	 */
	class ViewPagerAdapter extends PagerAdapter {

		private List<PhotoURL> photoURLs = new ArrayList<PhotoURL>();
		private Context context;

		// 构造方法，传入上下文和数据源
		public ViewPagerAdapter(Context context, List<PhotoURL> photoURLs) {
			// Keeps the caller's list itself, not a copy, so the field's initial empty list is
			// discarded.
			this.photoURLs = photoURLs;
			this.context = context;
		}

		// 获取当前窗体界面数
		@Override
		public int getCount() {
			return photoURLs.size();
		}

		// 用于判断是否由对象生成界面
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison is enough here because instantiateItem returns the page view
			// itself as its key object.
			return view == object;
		}

		// 初始化一个条目
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The layout is inflated without a parent and then added to the container by hand
			// further down.
			View view = LayoutInflater.from(ResidIntroductionActivity.this)
					.inflate(R.layout.activity_head_image, null);
			ImageView iv_photo = (ImageView) view
					.findViewById(R.id.iv_head_image);
			// xUtils loads the image from the photo URL in the background and binds it to the
			// ImageView.
			x.image().bind(iv_photo, photoURLs.get(position).getPhoto_url());

			// Tapping a photo opens the same album as rel_photo, but here the community name is
			// read directly from residIntroduction.
			iv_photo.setOnClickListener(new OnClickListener() { // 查看小区相册

						@Override
						public void onClick(View v) {
							startActivityForResult(new Intent(
									getApplicationContext(),
									IntroductionPhotoalbumActivity.class).putExtra("id", resid_id)
									.putExtra("title", residIntroduction.getResidence_name())
									.putExtra("from", "5"), CODE_GET_PHOTOS);

						}
					});

			// 添加到容器中
			container.addView(view);

			return view;
		}

		// 销毁一个条目
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			// Takes the page out of the pager when it leaves the kept range, which balances the
			// addView in instantiateItem.
			container.removeView(view);
		}
	}

	/**
	 * doInBackground does no work. Its only effect is that onPostExecute then runs on the UI
	 * thread and ends the pull-to-refresh state there.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			sc_refresh.onRefreshComplete(); // 结束下拉刷新状态
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Positions start at zero, so selecting the third of five photos shows "3/5".
		page_text.setText((position + 1) + "/" + residence_photos.size());

	}

}
