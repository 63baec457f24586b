/*
 * Shows one artwork's detail page. It reads the artwork id from the launching intent, binds the
 * layout views, then posts that id to the detail endpoint and fills title, price, pre-price, name,
 * artist, year, size, type and the booking button from the parsed reply. Tapping the image opens a
 * full-size preview from the image loader's disk cache. The booking button leads to the order form
 * when the user is logged in, or to login otherwise. State passes through fields: the reply is
 * kept in artworkModel and the loader in bitmapUtils, and the click handlers read both later.
 */
package com.quariNex.meltevo.artclient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariNex.meltevo.artclient.bean.ArtworkJson;
import com.quariNex.meltevo.artclient.bean.ArtworkModel;
import com.quariNex.meltevo.artclient.bean.Order;
import com.quariNex.meltevo.artclient.bean.Responsedata;
import com.quariNex.meltevo.artclient.net.NetConnection;
import com.quariNex.meltevo.base.utils.CommonUtils;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.aty.LoginActivity;

import java.io.File;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * 画作详情
 */
public class WorkDetailsActivity extends ActivityFrameIOS {

	private ImageView img_works;
	private ImageView uri;
	private TextView price_tv,year_tv,name_tv,size_tv,author_tv,type_tv,bookprice_tv;
	private Button btn_book;
	private BitmapUtils bitmapUtils;
	/**
	 * artworkID comes from the "artworkID" intent extra and is used both as the request parameter
	 * and as the order form's "artId"; userid is filled only when the booking button is tapped
	 * while logged in.
	 */
	private String artworkID,userid;
	/**
	 * Starts as an empty model so the click handlers have an object before the reply arrives; a
	 * successful reply replaces it.
	 */
	private ArtworkModel artworkModel=new ArtworkModel();
	private File file;
	private Order order=new Order();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.activity_art_detail);
		SetTopBackHint("作品展示");
		initview();
	}

	private void initview() {
	   	// Read first because getWorksInfo, called at the end of this method, sends it as the
	   	// request parameter; a missing extra gives null.
	   	artworkID=getIntent().getStringExtra("artworkID");
		img_works=(ImageView)findViewById(R.id.iv_thumbnail);
		price_tv=(TextView)findViewById(R.id.tv_price2);
		bookprice_tv=(TextView)findViewById(R.id.tv_price4);
		name_tv=(TextView)findViewById(R.id.tv_name);
		author_tv=(TextView)findViewById(R.id.tv_author);
		year_tv=(TextView)findViewById(R.id.tv_year);
		size_tv=(TextView)findViewById(R.id.tv_size);
		author_tv=(TextView)findViewById(R.id.tv_author);
		type_tv=(TextView)findViewById(R.id.tv_type);
		findViewById(R.id.service_tel_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in; it needs no permission.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:020-55501234"));
				startActivity(intent);
			}
		});
		getWorksInfo();
	}

	/**
	 * 画作基本信息
	 */
	public void getWorksInfo(){
		// The worker thread only hands the work to runOnUiThread, so PostData itself is called on
		// the main thread; the reply is then handled in the listener.
		new Thread(
				new Runnable() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								NetConnection.PostData("http://www.artgallery.example/ysdt/art/artwork_detail_info", new NetConnection.NetConnectionListener() {
									@Override
									public void OnSuccess(ResponseInfo<String> responseInfo) {
										Gson gson=new Gson();
										ArtworkJson artworkJson=gson.fromJson(responseInfo.result.toString(), ArtworkJson.class);
										// Only status 1 fills the page; any other status, like the
										// empty failure callback, leaves the views as laid out.
										if(artworkJson.getResponse_status()==1){
											Responsedata responsedata=artworkJson.getResponse_data();
											artworkModel=responsedata.getArtwork();
											if(artworkModel.getImage_url()!=null)
											{
												// setBitmap also replaces the bitmapUtils field, and
												// the preview click below reads its disk cache from
												// that loader.
												setBitmap(artworkModel.getImage_url(),img_works);
														 	img_works.setOnClickListener(new View.OnClickListener() {
														 		@Override
														 		public void onClick(View v) {
														 			//原图预览
																	file=bitmapUtils.getBitmapFileFromDiskCache(artworkModel.getImage_url());
                                                                    // Ignores a tap that follows the previous one too
                                                                    // quickly, so a double tap opens a single preview
                                                                    // page.
                                                                    if (!CommonUtils.isFastDoubleClick()) {
																		Intent  intent = new Intent(getApplicationContext(), ImageDisplayPage.class);
                                                                        if(file!=null){
                                                                            Uri uri = Uri.fromFile(file);
                                                                            intent.putExtra("uri",uri);
                                                                            intent.putExtra("imgurl",artworkModel.getImage_url());
                                                                            intent.putExtra("secret","");
                                                                            startActivity(intent);
                                                                        }
                                                                    }
														 		}
														 	});
											}
											if(artworkModel.getPrice()!=null)
											{
												// The price arrives as a string; for example "12800"
												// is parsed to 12800.0 and shown as "￥12,800".
												double price=Double.parseDouble(artworkModel.getPrice());
												price_tv.setText("￥"+FormatNumForChinese(price));
											}
											if(artworkModel.getPre_price()!=null)
											{
												double bookprice=Double.parseDouble(artworkModel.getPre_price());
												bookprice_tv.setText("￥"+FormatNumForChinese(bookprice));


											}

											name_tv.setText(artworkModel.getName());
											SetTopTitle(artworkModel.getName());
											author_tv.setText(artworkModel.getArtist_name());
											year_tv.setText(artworkModel.getCreate_year()+"年");
											// For example, width 60 and height 80 show as "60cm X
											// 80cm".
											size_tv.setText(artworkModel.getWidth()+"cm X "+artworkModel.getHeight()+"cm");
											type_tv.setText(artworkModel.getType());
											btn_book=(Button)findViewById(R.id.btn_book);
											// Status "1" keeps the layout's look with the bookable
											// label. Statuses "2" (booked) and "3" (sold) turn the
											// button white on black and disable it, so the click
											// handler set below gets no taps for them. Other
											// values leave the button as laid out.
											String artworks_status=artworkModel.getArtwork_status();
											if(artworks_status.equals("1")){
												btn_book.setText("立即预订");
											}else if(artworks_status.equals("2")){
												btn_book.setText("已预订");
												btn_book.setTextColor(Color.WHITE);
												btn_book.setBackgroundResource(R.drawable.round_btn_black);
												btn_book.setEnabled(false);
											}else if(artworks_status.equals("3")){
												btn_book.setText("已售出");
												btn_book.setTextColor(Color.WHITE);
												btn_book.setBackgroundResource(R.drawable.round_btn_black);
												btn_book.setEnabled(false);
										  }
											btn_book.setOnClickListener(
													new View.OnClickListener() {
														public void onClick(View v) {
															// Logged-in users go to the order form with state
															// "1", the artwork id and their user id; other users
															// go to login with "from" set to "1", and this page
															// finishes so it is no longer on the back stack.
															if(com.easemob.chatuidemo.DemoHelper.getInstance().isLoggedIn())
															{
																userid=CustomApplication.getInstance().getPersonalInfo().getUser_id();
																Intent intent=new Intent(getApplicationContext(), FillOrderActivity.class);
																intent.putExtra("state","1");
																intent.putExtra("artId",artworkID);
																intent.putExtra("userId",userid);
																startActivity(intent);
															}else{

																Intent intent=new Intent(getApplicationContext(), LoginActivity.class);
																intent.putExtra("from","1");
																startActivity(intent);
																finish();
															}
														}
													}
											);
										}
									}
									@Override
									public void onFailure(HttpException error, String msg) {
									}
									@Override
									public void OnStart() {
									}
									@Override
									public void OnLoading(long total, long current, boolean isUploading) {
									}
								}, "artworkId", artworkID);
							}
						});
					}
				}
		).start();
	}

	/**
	 * Creates a fresh loader on each call and stores it in the field, so the field holds the
	 * loader that displayed the latest image.
	 */
	public void setBitmap(String img,ImageView imageview){
		//加载网络图片
		bitmapUtils=new BitmapUtils(getApplicationContext());
		bitmapUtils.display(imageview, img);
		bitmapUtils.configDefaultShowOriginal(false);
	}

	/**
	 * 将数字转换成所需格式
	 */
	public static String FormatNumForChinese(double number){
		// The Canadian number format groups thousands with commas, uses a dot for decimals and
		// keeps at most three fraction digits: 1234567.5 gives "1,234,567.5" and 0.12345 gives
		// "0.123".
		return NumberFormat.getNumberInstance(Locale.CANADA).format(number);
	}
}
