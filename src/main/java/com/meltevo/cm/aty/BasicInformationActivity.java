/*
 * Shows a person record parsed from the JSON "data" intent extra. The screen has a photo pager
 * with a page counter, the name, gender, birthday, address and feature text, and then
 * status-dependent parts: a description, an emergency contact, a found marker and a confirm
 * button. InitData picks the record, fills the views and wires the pager only when photos exist.
 * The confirm button sends a push message with the logged-in user id and the record's objectId. A
 * short tap on the pager opens an album screen at the current index ind, and the album's result
 * moves the pager to the returned index.
 */
package com.meltevo.cm.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoHelper;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meltevo.base.utils.ImageLoaderUtils;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.RecordObjectInfo;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.view.LLViewpager;

import java.util.ArrayList;
import java.util.List;

public class BasicInformationActivity extends ActivityFrameIOS implements
		ViewPager.OnPageChangeListener {
	@ViewInject(R.id.ScrollLayout)
	private LLViewpager mScrollLayout;// 图片
	@ViewInject(R.id.tv_head_number)
	private TextView mNumber;// 图片页数
	@ViewInject(R.id.tv_name)
	private TextView mTvName;
	@ViewInject(R.id.tv_sex)
	private TextView mTvSex;
	@ViewInject(R.id.tv_birthday)
	private TextView mTvBirthday;
	@ViewInject(R.id.tv_basic_feature_description)
	private TextView mTvFeature;
	@ViewInject(R.id.tv_adress)
	private TextView mTvAdress;
	@ViewInject(R.id.ll_describe)
	private LinearLayout mLlDescribe;
	@ViewInject(R.id.tv_describe)
	private TextView mTvDescribe;
	@ViewInject(R.id.ll_sos)
	private LinearLayout mLlSos;
	@ViewInject(R.id.tv_sos_name)
	private TextView mTvSosName;
	@ViewInject(R.id.tv_sos_phone)
	private TextView mTvSosPhone;
	@ViewInject(R.id.bt_voiceprint)
	private Button mButton;
	@ViewInject(R.id.iv_find)
	private ImageView mIvFind;

	private ViewPagerAdapter adapter;
	/**
	 * Photo URLs in server order. This stays null when the record has no photos. It is read only
	 * by the page listener and touch listener, which are registered only after this list is built.
	 */
	private List mPhotoList;
	/**
	 * Zero-based index of the photo on screen, kept by onPageSelected and sent to the album as
	 * image_position.
	 */
	private int ind = 0;
	/**
	 * Set by InitData from the chosen record and read at click time by the confirm button's push
	 * request.
	 */
	private String objectId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.activity_basic_information);
		SetTopTitle("基本信息");
		// Injection must follow AppendMainBody so the annotated views exist in the inflated
		// layout. InitData and setListener come after it because they touch those fields.
		ViewUtils.inject(this);
		InitData();
		setListener();
	}

	private void InitData() {
		/**
		 * 解析传入的数据并按对象状态显示
		 */
		try {
			RecordObjectInfo resultInfo = new Gson().fromJson(getIntent()
					.getExtras().getString("data"), RecordObjectInfo.class);
			RecordObjectInfo.RecordObject ro = new RecordObjectInfo.RecordObject();
			// With key "1", the data holds a list of objects, and the one whose object_id equals
			// the "id" extra is chosen. The loop does not break, so the last match wins. If
			// nothing matches, ro stays the freshly built empty RecordObject.
			if (getIntent().getExtras().getString("key").equals("1")) {
				/**循环查找与传入 id 相同的对象*/
				for (int i = 0; i < resultInfo.getResponse_data().getObjects()
						.size(); i++) {
					RecordObjectInfo.RecordObject candidate = resultInfo
							.getResponse_data().getObjects().get(i);
					if (candidate.getObject().getObject_id()
							.equals(getIntent().getExtras().getString("id")))
						ro = candidate;
				}
			} else
				/**直接获取对象*/
				ro = resultInfo.getResponse_data();
			objectId = ro.getObject().getObject_id();
			/** 图片处理 */
			List<RecordObjectInfo.RecordObject.Photo> path = ro.getObject().getPhotos();
			// With zero photos, the counter, adapter and listeners are all skipped and the pager
			// is left without an adapter.
			if (path.size() > 0) {
				mPhotoList = new ArrayList<String>();
				for (int j = 0; j < path.size(); j++) {
					mPhotoList.add(path.get(j).getPicture_url());
				}
				// The counter starts on the first page, so three photos show "1/3".
				mNumber.setText("1" + "/" + mPhotoList.size());
				adapter = new ViewPagerAdapter(this.getApplicationContext(),
						mPhotoList);
				mScrollLayout.setAdapter(adapter);
				mScrollLayout.setOnPageChangeListener(this);
				LlListener mLlListener = new LlListener();
				mScrollLayout.setOnTouchListener(mLlListener);
			} 
			mTvName.setText(ro.getObject().getReal_name());
			// Any gender value other than "1", including an empty one, is shown as 女.
			if (ro.getObject().getGender().equals("1"))
				mTvSex.setText("男");
			else
				mTvSex.setText("女");
			// Keeps only the text before the first space, so a value whose first space is at index
			// 10 keeps characters 0 to 9. With no space, indexOf gives -1, substring throws, and
			// the catch shows the whole value instead.
			try {
				mTvBirthday.setText(ro
						.getObject()
						.getBirthday()
						.substring(
								0,
								ro.getObject().getBirthday()
										.indexOf(" ")));
			} catch (Exception e) {

				mTvBirthday.setText(ro.getObject().getBirthday());
			}
			// The city, district and detail parts are joined with no separator.
			mTvAdress.setText(ro.getObject().getLocated_city()
					+ ro.getObject().getDistrict()
					+ ro.getObject().getDetail_address());
			mTvFeature.setText(ro.getObject().getCharacter());
			// Status "0" or "3" hides both the description and emergency-contact sections. Every
			// other status fills them from the record.
			if (ro.getObject().getObject_status().equals("0")
					|| ro.getObject().getObject_status().equals("3")) {
				mLlDescribe.setVisibility(View.GONE);
				mLlSos.setVisibility(View.GONE);
			} else {
				mTvDescribe.setText(ro.getDescription());
				mTvSosName.setText(ro.getEmergency_contact());
				mTvSosPhone.setText(ro.getEmergency_mobile());
				// 状态为 1 时显示标记，已登录且 key 为 2 时显示确认按钮
				if (ro.getObject().getObject_status().equals("1")) {
					mIvFind.setVisibility(View.VISIBLE);
					if (DemoHelper.getInstance().isLoggedIn()&& getIntent().getExtras().getString("key").equals("2")) {
						mButton.setVisibility(View.VISIBLE);
						mButton.setText("确定是"
								+ ro.getObject().getReal_name() + "本人？");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ShowMsg("数据加载失败");
		}
	}

	private void setListener() {
		// The progress dialog is stopped in both callbacks. On success the server's response_info
		// text is shown as it stands, without checking a status.
		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startProgressDialog();
				DataEngine.pushMessage(CustomApplication.getInstance()
						.getPersonalInfo().getUser_id(),objectId,new HttpResponseHandler(){

							@Override
							public void onSuccess(String content) {
								stopProgressDialog();
								ResultInfo resultInfo = new Gson().fromJson(
										content, ResultInfo.class);
								ShowMsg(resultInfo.getResponse_info());
							}

							@Override
							public void onFailure(String content) {
								stopProgressDialog();
								
								ShowMsg("网络错误，稍后再试");
							}});
			}
		});
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Remembered so a tap can open the album on the same photo.
		ind = position;
		// Position is zero-based, so the third of three photos shows "3/3".
		mNumber.setText(position + 1 + "/" + mPhotoList.size());
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Each page inflates a fresh head-image layout, loads its URL into the image view and adds it
	 * to the container. The returned view is itself the page key, which is why isViewFromObject
	 * compares by identity and destroyItem removes that same view.
	 */
	class ViewPagerAdapter extends PagerAdapter {

		private List photoURLs;
		private Context context;

		public ViewPagerAdapter(Context context, List photoURLs) {
			this.photoURLs = photoURLs;
			this.context = context;
		}

		@Override
		public int getCount() {
			return photoURLs.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(BasicInformationActivity.this)
					.inflate(R.layout.activity_head_image, null);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.iv_head_image);
			ImageLoaderUtils.display(imageView, photoURLs.get(position)
					.toString());
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			container.removeView(view);
		}
	}

	/**
	 * Counts ACTION_MOVE events within one gesture so that a tap can be told apart from a swipe.
	 * It is reset on every ACTION_UP.
	 */
	int Listener = 0;

	class LlListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				;
			if (event.getAction() == MotionEvent.ACTION_MOVE)
				Listener++;
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Fewer than three move events count as a tap. The bundle carries the index, the
				// photo count and each URL keyed by its position as a string, so two photos give
				// keys "0" and "1". Request code 1 is the one onActivityResult checks.
				if (Listener < 3) {
					Bundle _bundle = new Bundle();
					_bundle.putInt("image_position", ind);
					_bundle.putInt("number", mPhotoList.size());
					for (int i = 0; i < mPhotoList.size(); i++) {
						_bundle.putString(String.valueOf(i), mPhotoList.get(i)
								.toString());
					}
					OpenActivityForResult(VoicePhotoAlbumDetails.class, 1,
							_bundle);
				}
				Listener = 0;
			}
			// Returning false lets the pager still receive the event, so swiping keeps working
			// alongside tap detection.
			return false;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result with data moves the pager, to the "ind" extra or to page 0 if that
		// extra is missing.
		if (requestCode == 1 && resultCode == RESULT_OK
				&& null != data)
			mScrollLayout.setCurrentItem(data.getIntExtra("ind", 0));
	}

}
