/*
 * Shows one committee notice, fetched by the notice_id extra. It displays the title, the creation
 * time, the content and a non-scrolling list of images, and tapping an image opens the photo album
 * at that image. getNotice switches between the content and a no-network panel whose refresh link
 * calls getNotice again. For committee members, a top action opens ModifyBulletin with the loaded
 * notice, and a delete button asks for confirmation before calling delete_bulletin. A successful
 * delete, or RESULT_OK from the edit screen, sets RESULT_OK and finishes this screen.
 */
package com.meltevo.cm.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quariNex.meltevo.artclient.bean.Responsedata;
import com.quariNex.meltevo.artclient.bean.ResultInfo;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.CommitteeNotice;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;
import com.meltevo.cm.model.PhotoURL;
import com.meltevo.cm.view.LLdialog;
import com.meltevo.cm.view.NoScollListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 业委会公告
 * 
 */
public class BulletinActivity extends ActivityFrameIOS {

	private TextView tv_title;
	private TextView tv_time;
	private TextView tv_content;
	private NoScollListView lv_img;
	private ImageAdapter adapter;
	private List<String> images;
	/**
	 * Request code for the edit screen, matched in onActivityResult.
	 */
	private static final int FIX_BULLETIN = 0x001;
	private Button btn_delelte;
	private String notice_id;
	/**
	 * Null until the first load with status "1". The edit action returns early while it is null,
	 * so the editor never opens without data.
	 */
	private CommitteeNotice committee_notice;
	private RelativeLayout rel_no_internet;
	private TextView tv_refresh;
	private LinearLayout lin_content;
	private BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.activity_bulletin);
		SetTopTitle("业委会公告");
		notice_id = getIntent().getStringExtra("notice_id");
		tv_title = (TextView) findViewById(R.id.tv_title2);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_content = (TextView) findViewById(R.id.tv_content);
		btn_delelte = (Button) findViewById(R.id.btn_delete);
		lv_img = (NoScollListView) findViewById(R.id.lv_img);

		rel_no_internet = (RelativeLayout) findViewById(R.id.rel_no_internet);
		tv_refresh = (TextView) findViewById(R.id.tv_no_internet3);
		tv_refresh.getPaint().setUnderlineText(true);
		lin_content = (LinearLayout) findViewById(R.id.lin_content);
		// The fetch is asynchronous, so its callbacks fill the views after onCreate has wired the
		// buttons.
		getNotice(notice_id);
		// 判断是不是业委会
		if (CustomApplication.getInstance().getSelectXQ()
				.getIsCommitteeMember().equals("1")) {
			// 可以修改公告内容
			SetTopAdditionalHint("修改");
			// Only committee members ("1") get the modify action. The delete button is made
			// visible here and again after a successful load.
			SetTopAdditionalListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					/**
					 * 打开公告修改页面
					 */
					if (committee_notice == null) {
						return;
					}
					Intent intent = new Intent(getApplicationContext(),
							ModifyBulletin.class);
					intent.putExtra("id", notice_id);
					intent.putExtra("title", committee_notice.getNotice_title());
					intent.putExtra("content",
							committee_notice.getNotice_content());
					// Passes the image list from the last load so the editor starts from the
					// current pictures.
					intent.putStringArrayListExtra("images",
							(ArrayList<String>) images);
					startActivityForResult(intent, FIX_BULLETIN);
				}
			});
			btn_delelte.setVisibility(View.VISIBLE);
		}
		btn_delelte.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LLdialog dialog = new LLdialog(BulletinActivity.this, "取消",
						"删除", "确定要删除该条公告吗？", new LLdialog.OnLLdialogListener() {

							@Override
							public void result(boolean yesorno) {
								if (yesorno) {
									// The delete runs only after the dialog answers yes. The
									// screen closes only when response_status is "1", and any
									// other status leaves it open with no message.
									DataEngine.delete_bulletin(notice_id,
											new HttpResponseHandler() {

												@Override
												public void onSuccess(
														String content) {
													ResultInfo resultInfo = new Gson()
															.fromJson(
																	content,
																	ResultInfo.class);
													if (resultInfo
															.getResponse_status()
															.equals("1")) {
														setResult(RESULT_OK);
														finish();
													}
												}

												@Override
												public void onFailure(
														String content) {
													ShowMsg("删除失败，请检查网络");
												}
											});
								}
							}
						});
				dialog.show();
			}
		});

	}

	private void getNotice(final String notice_id) {
		DataEngine.bulletin_info(notice_id, new HttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				// A success after an earlier failure restores the content view and hides the
				// no-network panel.
				rel_no_internet.setVisibility(View.GONE);
				lin_content.setVisibility(View.VISIBLE);
				if (CustomApplication.getInstance().getSelectXQ()
						.getIsCommitteeMember().equals("1")) {
					btn_delelte.setVisibility(View.VISIBLE);
				}
				Log.e("=======", content);
				ResultInfo resultInfo = new Gson().fromJson(content,
						ResultInfo.class);
				// Views are filled only for status "1". Otherwise they keep whatever text they
				// already had.
				if (resultInfo.getResponse_status().equals("1")) {
					Responsedata responsedata = resultInfo.getResponse_data();
					committee_notice = responsedata.getCommittee_notices();
					tv_title.setText(committee_notice.getNotice_title());
					tv_time.setText("发布时间：" + committee_notice.getCreatetime());
					tv_content.setText(committee_notice.getNotice_content());
					images = committee_notice.getPicture_paths();
					adapter = new ImageAdapter(getApplicationContext(), images);
					lv_img.setAdapter(adapter);
					// Each URL is wrapped in a PhotoURL so the album receives the whole list, the
					// tapped position and the "bulletin" source tag.
					final ArrayList<PhotoURL> photoURLs = new ArrayList<PhotoURL>();
					for (int i = 0; i < images.size(); i++) {
						PhotoURL photoURL = new PhotoURL();
						photoURL.setPhoto_url(images.get(i));
						photoURLs.add(photoURL);
					}
					lv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							startActivity(new Intent(getApplicationContext(), PhotoAlbumDetails.class)
											.putExtra("from", "bulletin")
											.putExtra("photolist",photoURLs)
											.putExtra("image_position",position));
						}
					});
				}
			}

			@Override
			public void onFailure(String content) {
				// On failure the content and delete button are hidden. The refresh link retries
				// the fetch with the same notice id.
				rel_no_internet.setVisibility(View.VISIBLE);
				lin_content.setVisibility(View.GONE);
				btn_delelte.setVisibility(View.GONE);
				tv_refresh.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getNotice(notice_id);
					}
				});
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK return from the edit screen closes this screen. All other request codes and
		// results are ignored.
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			case FIX_BULLETIN:
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
			}
	}

	/**
	 * Recycles row views through a Viewholder stored in the tag. Each row binds its URL through
	 * xUtils image loading.
	 */
	public class ImageAdapter extends BaseAdapter {
		private List<String> images = new ArrayList<String>();
		private Context context;

		public ImageAdapter(Context context, List<String> PhotoURLs) {
			this.images = PhotoURLs;
			this.context = context;
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public String getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final Viewholder holder;
			if (convertView == null) {
				holder = new Viewholder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_image, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (Viewholder) convertView.getTag();
			}
			// Options are built on each getView call: a center-cropped, full-colour bitmap with
			// the memory cache turned off.
			ImageOptions options = new ImageOptions.Builder().setCrop(true)
					.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
					.setConfig(Bitmap.Config.ARGB_8888).setUseMemCache(false)
					.build();
			x.image().bind(holder.imageView, images.get(position), options);
			return convertView;
		}

	}

	class Viewholder {
		ImageView imageView;
	}
}
