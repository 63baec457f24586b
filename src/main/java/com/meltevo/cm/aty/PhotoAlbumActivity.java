/*
 * Shows a user's photo album as one row per dated DataPhoto, loaded by DataEngine.getphotoalbum
 * with userid and objectId; either id defaults to "0" when its extra is absent. When the viewed
 * user is the logged-in user, an add button offers a camera shot or a multi-select gallery pick
 * through GalleryFinal, configured in init(). Picked images are downscaled by revitionImageSize
 * and passed to UpLoadPhotosActivity. Any child activity returning RESULT_OK triggers a reload.
 * Each row shows its day, its month and up to three thumbnails, and tapping a thumbnail opens
 * PhotoAlbumDetails.
 */
package com.meltevo.cm.aty;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.meltevo.base.utils.PreferencesUtils;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.ResultInfo;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.model.DataPhoto;
import com.meltevo.cm.model.PhotoURL;
import com.meltevo.cm.utils.FileUtils;
import com.meltevo.cm.utils.XUtilsImageLoader;
import com.meltevo.cm.view.NoScollGridview;
import com.meltevo.cm.view.NoScollListView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 
 * 功能：相册列表界面；
 */
public class PhotoAlbumActivity extends ActivityFrameIOS {

	private NoScollListView lv_photoalbum;
	private List<DataPhoto> dataPhotos;
	private MyPhotoAlbumAdapter photoAlbumAdapter;
	private ImageView add_photo;
	private RelativeLayout rel_no_photo, rel_no_internet, rel_today;
	private TextView tv_refresh;
	private String userid, objectId, nickname;

	private List<String> photos1;

	// 下拉刷新
	private PullToRefreshScrollView pullToRefreshScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.activity_photoalbum);
		// photoList is created before init() so that the gallery configuration is built with this
		// list as its selection.
		photoList = new ArrayList<>();
		lv_photoalbum = (NoScollListView) findViewById(R.id.lv_photoalbum);
		rel_no_internet = (RelativeLayout) findViewById(R.id.rel_no_internet);
		tv_refresh = (TextView) findViewById(R.id.tv_no_internet3);
		tv_refresh.getPaint().setUnderlineText(true);
		rel_today = (RelativeLayout) findViewById(R.id.rel_today);
		rel_no_photo = (RelativeLayout) findViewById(R.id.rel_no_photo);
		add_photo = (ImageView) findViewById(R.id.add_photo);
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.refresh_scroll);

		userid = getIntent().getStringExtra("userid");
		objectId = getIntent().getStringExtra("objectId");
		nickname = getIntent().getStringExtra("nickname");

		init();

		// The defaults are applied after the extras are read, so a missing id is sent to the
		// server as "0" rather than null.
		if (userid == null) {
			userid = "0";

		}
		if (objectId == null) {
			objectId = "0";
		}

		// Only when the viewed id matches the logged-in user is the album treated as the user's
		// own: the today panel is shown and the add button gets its dialog.
		if (userid.equals(CustomApplication.getInstance().getPersonalInfo()
				.getUser_id())) {
			SetTopTitle("我的相册");
			rel_today.setVisibility(View.VISIBLE);

			// 添加照片
			add_photo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final AlertDialog ad = new AlertDialog.Builder(
							PhotoAlbumActivity.this).create();
					ad.show();
					ad.getWindow().setContentView(
							R.layout.activity_alertdialog_photo);

					// 照相
					ad.getWindow().findViewById(R.id.alert_photo1)
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Both dialog choices reuse functionConfig and route results
									// to mOnHanlderResultCallback, which tells them apart by
									// request code.
									GalleryFinal.openCamera(REQUEST_CODE_CAMERA,
											functionConfig,
											mOnHanlderResultCallback);
									ad.dismiss();
								}

							});
					// 选择照片
					ad.getWindow().findViewById(R.id.alert_photo2)
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									PreferencesUtils.putBoolean(
											getApplicationContext(),
											"photoAblum", true);
									GalleryFinal.openGalleryMuti(
											REQUEST_CODE_GALLERY, functionConfig,
											mOnHanlderResultCallback);
									ad.dismiss();
								}
							});
				}

			});

		} else {

			SetTopTitle(nickname + "的相册");
			rel_today.setVisibility(View.GONE);
		}
		// 调用接口
		getphotoAublm(userid, objectId);

		// 下拉刷新
		pullToRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// 调用接口
						getphotoAublm(userid, objectId);
						// The reload is asynchronous, so this notify redraws the current data. The
						// new data arrives later, when the success callback installs a fresh
						// adapter.
						if (photoAlbumAdapter != null) {
							photoAlbumAdapter.notifyDataSetChanged();
						}
						// FinishRefresh does nothing in the background and only calls
						// onRefreshComplete afterwards, so the pull spinner ends without waiting
						// for the album request.
						new FinishRefresh().execute();
					}

				});
	}

	private void getphotoAublm(final String user_id, final String object_Id) {
		DataEngine.getphotoalbum(user_id, object_Id, new HttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				// Both status panels are hidden first, so a success clears an earlier no-network
				// state; the no-photo panel is shown again only for a non-"1" status.
				rel_no_photo.setVisibility(View.GONE);
				rel_no_internet.setVisibility(View.GONE);
				if (user_id.equals(CustomApplication.getInstance()
						.getPersonalInfo().getUser_id())) {
					rel_today.setVisibility(View.VISIBLE);
				}
				ResultInfo resultInfo = new Gson().fromJson(content,
						ResultInfo.class);
				// Any status other than "1" is treated as an empty album, with an empty list
				// rather than null, so the adapter's getCount still works.
				if (resultInfo.getResponse_status().equals("1")) {
					Responsedata responsedata = resultInfo.getResponse_data();
					dataPhotos = responsedata.getPhotos();
				} else {
					dataPhotos = new ArrayList<>();
					rel_no_photo.setVisibility(View.VISIBLE);
				}
				// A new adapter is built for each response instead of updating the old one's list.
				photoAlbumAdapter = new MyPhotoAlbumAdapter(
						getApplicationContext(), dataPhotos);

				lv_photoalbum.setAdapter(photoAlbumAdapter);
				photoAlbumAdapter.notifyDataSetChanged();

			}

			@Override
			public void onFailure(String content) {
				rel_no_internet.setVisibility(View.VISIBLE);
				if (user_id.equals(CustomApplication.getInstance()
						.getPersonalInfo().getUser_id())) {
					rel_today.setVisibility(View.VISIBLE);
				} else {
					rel_today.setVisibility(View.GONE);
				}
				// On failure, the refresh text retries with the same two ids that this request
				// used.
				tv_refresh.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getphotoAublm(user_id, object_Id);
					}
				});

			}
		});
	}

	/**
	 * CODE_CALLBACK_UPLOADPHOTO and CODE_PHOTO_DETAILS tag the activities started from here; their
	 * results are handled in onActivityResult.
	 */
	private final int REQUEST_CODE_CAMERA = 1000;
	private final int REQUEST_CODE_GALLERY = 1001;
	private final int CODE_CALLBACK_UPLOADPHOTO = 1002;
	private final int CODE_PHOTO_DETAILS = 1003;// 相册详情
	private FunctionConfig functionConfig;
	private List<PhotoInfo> photoList;

	public void init() {
		ThemeConfig themeConfig = ThemeConfig.DARK;
		FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
		ImageLoader imageLoader = new XUtilsImageLoader();
		// The multi-select gallery lets the user pick at most five images at once.
		functionConfigBuilder.setMutiSelectMaxSize(5);// 设置图片选择的最大数量：5
		functionConfigBuilder.setEnableEdit(false);
		functionConfigBuilder.setRotateReplaceSource(false);// 设置图片旋转后是否替换原图
		functionConfigBuilder.setEnableCamera(true);// 是否启用摄像头
		functionConfigBuilder.setEnablePreview(true);
		functionConfigBuilder.setSelected(photoList);
		functionConfig = functionConfigBuilder.build();
		CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader,
				themeConfig).setFunctionConfig(functionConfig)
				.setNoAnimcation(true).build();
		GalleryFinal.init(coreConfig);
	}

	private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {

		@Override
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			if (resultList != null) {
				// The list is cleared on each result, so the upload screen receives only the
				// current batch and not earlier picks.
				photoList.clear();
				switch (reqeustCode) {
				case REQUEST_CODE_GALLERY:
					for (int i = 0; i < resultList.size(); i++) {
						String bmpath;
						try {
							// Gallery picks are saved under their photo id, like a camera shot.
							bmpath = revitionImageSize(resultList.get(i)
									.getPhotoPath(), resultList.get(i).getPhotoId() + "");
							PhotoInfo photo = new PhotoInfo();
							photo.setPhotoId(resultList.get(i).getPhotoId());
							photo.setWidth(resultList.get(i).getWidth());
							photo.setHeight(resultList.get(i).getHeight());
							photo.setPhotoPath(bmpath);
							// Duplicates are skipped by the list's contains check, which relies on
							// how PhotoInfo defines equality.
							if (!photoList.contains(photo)) {
								photoList.add(photo);
							}
						} catch (IOException e) {
							e.printStackTrace();
							Toast.makeText(PhotoAlbumActivity.this, "图片处理失败",
									Toast.LENGTH_SHORT).show();
							// A single image that fails to process aborts the whole batch: a toast
							// is shown and the upload screen is not opened.
							return;
						}
					}
					break;
				case REQUEST_CODE_CAMERA:

					try {

						// A camera result is read from the first entry only; the rest of the list
						// is ignored.
						String bmpath = revitionImageSize(resultList.get(0)
								.getPhotoPath(), resultList.get(0).getPhotoId()
								+ "");
						PhotoInfo photo_camera = new PhotoInfo();
						photo_camera.setPhotoId(resultList.get(0).getPhotoId());
						photo_camera.setWidth(resultList.get(0).getWidth());
						photo_camera.setHeight(resultList.get(0).getHeight());
						photo_camera.setPhotoPath(bmpath);
						photoList.add(photo_camera);

					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(PhotoAlbumActivity.this, "图片处理失败",
								Toast.LENGTH_SHORT).show();
						return;
					}

					break;
				}// 跳转至上传照片界面
				Intent intent = new Intent(getApplicationContext(),
						UpLoadPhotosActivity.class);

				// The cast is needed so putExtra takes the list as a Serializable extra.
				intent.putExtra("photolist", (Serializable) photoList);
				startActivityForResult(intent, CODE_CALLBACK_UPLOADPHOTO);
			}
		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {
			Toast.makeText(PhotoAlbumActivity.this, errorMsg,
					Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 执行刷新操作
		switch (resultCode) {
		case RESULT_OK:
			getphotoAublm(userid, objectId);
			break;

		}
	}

	// 照片按比例压缩

	public static String revitionImageSize(String path, String name)
			throws IOException {
		// Halves both sides until they fit within 1000 pixels, then decodes at that power-of-two
		// sample size. For a 4000x3000 image, i=1 gives 2000x1500, which is still too big, and i=2
		// gives 1000x750, so inSampleSize is 4. Returns the saved file path, or throws IOException
		// if the file cannot be read or saved.
		@SuppressWarnings("resource")
		BufferedInputStream in = new BufferedInputStream(
				new FileInputStream(new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills in outWidth and outHeight without allocating pixels. The
		// stream is then spent, so it is reopened for the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int i = 0;
		Bitmap bitmap = null;
		while (true) {
			if ((options.outWidth >> i <= 1000)
					&& (options.outHeight >> i <= 1000)) {
				in = new BufferedInputStream(new FileInputStream(new File(path)));
				// The sample size is 2 to the power i, matching the shift used in the size test
				// above.
				options.inSampleSize = (int) Math.pow(2.0D, i);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeStream(in, null, options);
				in.close();

				String bitmapPath = FileUtils.saveBitmap(bitmap, name);
				if (bitmapPath == null) {
					throw new IOException("cannot save " + name);
				}

				return bitmapPath;
			}
			i += 1;
		}
	}

	// 用户已上传的照片
	public class MyPhotoAlbumAdapter extends BaseAdapter {

		private List<DataPhoto> dataPhotos = new ArrayList<>();
		private Context context;

		/**
		 * The adapter keeps the list it is given, so the success callback's dataPhotos and this
		 * adapter share one list.
		 */
		public MyPhotoAlbumAdapter(Context context, List<DataPhoto> dataPhotos) {
			this.context = context;
			this.dataPhotos = dataPhotos;
		}

		@Override
		public int getCount() {
			return dataPhotos.size();
		}

		@Override
		public DataPhoto getItem(int position) {
			return dataPhotos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_dataphoto, null);
				holder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
				holder.tv_mon = (TextView) convertView.findViewById(R.id.tv_mon);
				holder.gv_photo = (NoScollGridview) convertView
						.findViewById(R.id.gv_photo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// create_time is split on "-" and read as year-month-day; the year part is not
			// displayed.
			String[] StrArray = getItem(position).getCreate_time().split("-");
			final String s = StrArray[0];
			final String mon = StrArray[1];
			final String day = StrArray[2];
			holder.tv_day.setText(day);
			holder.tv_mon.setText(mon + "月");

			// A new thumbnail adapter is set each time a row is bound, because recycled row views
			// may have held another date's photos.
			holder.gv_photo.setAdapter(new ImageAdapter(context, dataPhotos
					.get(position).getPhotos_url()));

			holder.gv_photo
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int i, long id) {
							// 跳转至相册详情，
							Intent intent = new Intent(
									getApplicationContext(),
									PhotoAlbumDetails.class);
							// The details screen gets the row's full URL list, not the three-item
							// preview, plus the tapped index i within the grid.
							intent.putExtra(
									"photolist",
									(Serializable) dataPhotos.get(position)
											.getPhotos_url());
							intent.putExtra("mon", mon);
							intent.putExtra("day", day);
							intent.putExtra("userid", userid);
							intent.putExtra("image_position", i);
							startActivityForResult(intent, CODE_PHOTO_DETAILS);
						}
					});

			return convertView;
		}

		class ViewHolder {
			private TextView tv_day, tv_mon;
			private NoScollGridview gv_photo;

		}

	}

	public class ImageAdapter extends BaseAdapter {

		private Context context;
		private List<PhotoURL> photolist;

		public ImageAdapter(Context context, List<PhotoURL> photolist) {
			this.context = context;
			// Only the first three URLs are kept for the preview. For five URLs, indexes 0 to 2
			// are copied and getCount returns 3.
			if (photolist.size() <= 3) {
				this.photolist = photolist;
			} else {
				this.photolist = new ArrayList<>();
				for (int i = 0; i < 3; i++) {
					this.photolist.add(photolist.get(i));
				}
			}
		}

		@Override
		public int getCount() {
			return photolist.size();
		}

		@Override
		public PhotoURL getItem(int position) {
			return photolist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_image3, null);

				holder.photo = (ImageView) convertView
						.findViewById(R.id.img_photo);

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			// The URL is loaded into the recycled ImageView through the xUtils image manager.
			x.image().bind(holder.photo, getItem(position).getPhoto_url());

			return convertView;
		}

		class ViewHolder {

			private ImageView photo;
		}
	}

	/**
	 * Moves the refresh-complete call onto a later main-thread step through an AsyncTask with an
	 * empty background phase.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			pullToRefreshScrollView.onRefreshComplete();

		}

	}

}
