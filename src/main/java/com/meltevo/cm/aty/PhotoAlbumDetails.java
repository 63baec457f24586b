/*
 * Shows a swipeable full-screen gallery of the photos passed in the launching intent, with a page
 * counter and an action sheet for each photo. onCreate reads the photo list, the start index and
 * the origin from the intent. It builds ViewPagerAdapter over that same list, and onPageSelected
 * keeps page_text in step with the pager. Tapping a photo opens PopupWindows for it, which can
 * save the photo to storage on a worker thread and, depending on from and userid, delete it on the
 * server. A successful delete returns RESULT_OK and closes the screen.
 */
package com.meltevo.cm.aty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.easemob.easeui.widget.photoview.EasePhotoView;
import com.easemob.easeui.widget.photoview.PhotoViewAttacher;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.meltevo.base.utils.DateUtils;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.engine.YXhelper;
import com.meltevo.cm.model.PhotoURL;
import com.meltevo.cm.utils.FileUtils;
import com.meltevo.cm.view.LLViewpager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumDetails extends ActivityFrameIOS implements
		ViewPager.OnPageChangeListener {

	private LLViewpager view_pager;
	private ArrayList<PhotoURL> photoURLs;
	private ViewPagerAdapter adapter;
	private TextView page_text;
	private BitmapUtils bitmapUtils;
	/**
	 * from chooses the title and the delete endpoint ("bulletin", "introduction" or null); userid
	 * is compared with the logged-in user's id to decide whether deleting is offered.
	 */
	private String from,userid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.AppendMainBody(R.layout.photo_details_activity);
		from = getIntent().getStringExtra("from");
		String day = getIntent().getStringExtra("day");
		String mon =getIntent().getStringExtra("mon");
			userid = getIntent().getStringExtra("userid");
		// With no origin but a user id, the title comes from the mon and day extras, e.g. mon "5"
		// and day "12" give "5月12日".
		if (from == null &&userid!=null) {
			SetTopTitle(mon+"月"+day+"日");
		}else if (from.equals("bulletin")) {
			SetTopTitle("公告图片");
		}else if (from.equals("introduction")) {
			SetTopTitle("简介相册");
		}
		// Index of the photo to show first; it is 0 when the extra is absent.
		int IMAGE_POSITION = getIntent().getIntExtra("image_position", 0);
		// The adapter keeps this same list object instead of copying it, so page_text and the
		// pager always count the same photos.
		photoURLs = (ArrayList<PhotoURL>) getIntent().getSerializableExtra(
				"photolist");
		view_pager = (LLViewpager) this.findViewById(R.id.view_pager);
		page_text = (TextView) this.findViewById(R.id.page_text);
		adapter = new ViewPagerAdapter(getApplicationContext(), photoURLs);
		view_pager.setAdapter(adapter);
		// Called after setAdapter so that the pager already has pages to jump to.
		view_pager.setCurrentItem(IMAGE_POSITION);
		view_pager.setOnPageChangeListener(this);
		// The counter is one-based: IMAGE_POSITION 2 with 10 photos shows "3/10".
		page_text.setText(IMAGE_POSITION + 1 + "/" + photoURLs.size());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		page_text.setText(position + 1 + "/" + photoURLs.size());
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Builds one zoomable page per PhotoURL only when the pager asks for it, and drops pages again
	 * in destroyItem as the user scrolls away.
	 */
	class ViewPagerAdapter extends PagerAdapter {

		private Context context;
		/**
		 * This empty list is replaced by the constructor argument.
		 */
		private List<PhotoURL> photoURLs = new ArrayList<PhotoURL>();

		public ViewPagerAdapter(Context context, List<PhotoURL> photoURLs) {
			this.photoURLs = photoURLs;
			this.context = context;
		}

		public int getCount() {
			return photoURLs.size();
		}

		public boolean isViewFromObject(View view, Object o) {
			// instantiateItem returns the inflated page itself as its key, so an identity
			// comparison is enough.
			return view == o;
		}

		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			View view = LayoutInflater.from(PhotoAlbumDetails.this).inflate(
					R.layout.item_bigimage, null);
			EasePhotoView imageView = (EasePhotoView) view
					.findViewById(R.id.big_image);
			setBitmap(photoURLs.get(position).getPhoto_url(), imageView);
			// Allows zooming in far beyond the photo view's default limit.
			imageView.setMaxScale(30);

			imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

				@Override
				public void onPhotoTap(View view, float x, float y) {
					// The popup shows itself from its constructor, so creating it is enough;
					// position is captured, so each page acts on its own photo.
					new PopupWindows(PhotoAlbumDetails.this, container,
							photoURLs.get(position));
				}
			});
			// The page must be attached to the container before it is returned, or the pager has
			// nothing to display.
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
	 * Starts an asynchronous load of the image at img into imageview through xUtils BitmapUtils.
	 */
	public void setBitmap(String img, ImageView imageview) {
		bitmapUtils = new BitmapUtils(getApplicationContext());
		bitmapUtils.display(imageview, img);
		bitmapUtils.configDefaultShowOriginal(false);
	}

	/**
	 * Full-screen action sheet offering save, delete and cancel for one photo; it is built and
	 * shown entirely inside the constructor.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent, final PhotoURL photoURL) {

			View view = View
					.inflate(mContext, R.layout.item_popupwindows_photo, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));

			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// A non-null background, together with focusable and outside-touchable, lets a tap
			// outside the sheet dismiss it.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			// The sheet is anchored to the bottom of the pager container, matching the push-in
			// animation on ll_popup.
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			LinearLayout lin_det = (LinearLayout) view.findViewById(R.id.lin_delet);

			if (from == null ) {
				lin_det.setVisibility(View.VISIBLE);
			}else if (from.equals("bulletin")) {
				lin_det.setVisibility(View.GONE);
			}else if (from.equals("introduction")) {
				lin_det.setVisibility(View.VISIBLE);
			}
			// This check sets the final visibility of the delete row: shown when userid equals the
			// logged-in user's id or when from is "introduction", and hidden otherwise, e.g. for
			// bulletins.
			if(userid!=null && userid.equals(CustomApplication.getInstance().getPersonalInfo().getUser_id()))
			{
				lin_det.setVisibility(View.VISIBLE);
			}
			else if (from != null && from.equals("introduction")) {
				lin_det.setVisibility(View.VISIBLE);
			}else {
				lin_det.setVisibility(View.GONE);
			}
			Button bt1 = (Button) view.findViewById(R.id.item_save);
			Button bt2 = (Button) view.findViewById(R.id.item_delete);
			Button bt3 = (Button) view.findViewById(R.id.item_cancel);
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The download and the file write run off the main thread, and the toast is
					// posted back with runOnUiThread because it must appear on the UI thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
                            String savedPath = null;
                            try {
                                Bitmap bitmap = YXhelper.getBitmap(photoURL.getPhoto_url());
                                savedPath = FileUtils.saveBitmap(bitmap, "" + DateUtils.getCurrentTime());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // savedPath stays null when getBitmap or saveBitmap throws an
                            // IOException, and the null is reported as a failed save.
                            final boolean saved = savedPath != null;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ShowToast(saved ? "已保存到："+ Environment.getExternalStorageDirectory()+"/LL/" : "保存失败");
                                }
                            });
                        }
					}).start();
					// The sheet closes at once; the save result arrives later as a toast.
					dismiss();
				}
			});

			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Introduction photos go through delete_pics, which takes a list, so
					// ids.toString() sends the single id in bracketed form, e.g. "[42]". The
					// return keeps the personal-photo delete below from also running.
					if (from != null && from.equals("introduction")) {
						List<String> ids = new ArrayList<String>();
						ids.add(photoURL.getPhoto_id());
						DataEngine.delete_pics(ids.toString(), new HttpResponseHandler() {
							@Override
							public void onSuccess(String content) {
								Gson gson = new Gson();
								ResultInfo resultInfo = gson.fromJson(content, ResultInfo.class);
								if (resultInfo.getResponse_status().equals("1")) {
									ShowToast("删除成功");
									dismiss();
									// RESULT_OK tells the caller that a photo was removed, after
									// which this screen closes.
									setResult(RESULT_OK);
									finish();
								} else {
									ShowMsg("删除失败");
								}
							}

							@Override
							public void onFailure(String content) {
								ShowMsg("网络错误简介");
								Log.e("=--删除相片",content+"");
							}
						});

						return;
					}
					// All other photos are deleted one at a time by their photo id.
					DataEngine.deletePhoto(photoURL.getPhoto_id(), new HttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							Gson gson = new Gson();
							ResultInfo resultInfo = gson.fromJson(content, ResultInfo.class);
							if (resultInfo.getResponse_status().equals("1")) {
								ShowToast("删除成功");
								dismiss();
								setResult(RESULT_OK);
								finish();
							} else {
								ShowMsg("删除失败");
							}
						}

						@Override
						public void onFailure(String content) {
							ShowMsg("网络错误个人");
							Log.e("=--删除相片",content+"");
						}
					});
				}
			});

			bt3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
}
