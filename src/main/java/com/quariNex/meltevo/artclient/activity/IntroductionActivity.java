/*
 * Shows one artist's profile: photo, name, introduction and personal charm text. The artist is
 * chosen by the "artistId" extra. getData posts that id and fills each view from the reply,
 * skipping any field that is null or the literal text "null". A failure shows a no-network panel
 * whose retry label calls getData again.
 */
package com.quariNex.meltevo.artclient.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quariNex.meltevo.artclient.bean.ArtJson;
import com.quariNex.meltevo.artclient.bean.ArtistModel;
import com.quariNex.meltevo.artclient.bean.Responsedata;
import com.quariNex.meltevo.artclient.net.NetConnection;
import com.quariNex.meltevo.base.views.CircleImageView;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.meltevo.cm.R;

/**
 * 艺术家简介
 */
public class IntroductionActivity extends ActivityFrameIOS {
    /**
     * Defaults to 0 when the intent has no "artistId"; it is sent as a decimal string.
     */
    private int artistId;
    private CircleImageView artist_img;
    private TextView artist_name;
    private TextView artist_introduction;
    private TextView artist_charm;
    private BitmapUtils bitmapUtils;
    private RelativeLayout rel_no_internet;
    private TextView tv_refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_artist_introduction);
        // 设置标题栏左边的提示
        SetTopBackHint("首页");
        SetTopTitle("艺术家简介");
        initview();
    }

    private void initview() {
        artistId = getIntent().getIntExtra("artistId", 0);
        Log.e("艺术家id", artistId + "");
        artist_img = (CircleImageView) findViewById(R.id.artist_img);
        artist_name = (TextView) findViewById(R.id.artistname_tv);
        artist_introduction = (TextView) findViewById(R.id.artist_experience_tv);
        artist_charm = (TextView) findViewById(R.id.artist_charm_tv);
        rel_no_internet= (RelativeLayout) findViewById(R.id.rel_no_internet);
        tv_refresh= (TextView) findViewById(R.id.tv_no_internet3);
        // Underlines the retry label; its listener is attached only after a request fails.
        tv_refresh.getPaint().setUnderlineText(true);
        getData();
    }

    public void getData() {
        Thread net = new Thread(new Runnable() {
            @Override
            public void run() {
                // The new thread only posts back to the UI thread through runOnUiThread, so
                // PostData is called from the main thread.
                IntroductionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NetConnection.PostData("http://www.api-host.example/yunxin_ysdt/ysdt/art/artist_info", new NetConnection.NetConnectionListener() {
                            @Override
                            public void OnStart() {
                            }

                            @Override
                            public void OnLoading(long total, long current, boolean isUploading) {
                            }

                            @Override
                            public void OnSuccess(ResponseInfo<String> responseInfo) {
                                // The no-network panel is hidden for any reply that arrives, even
                                // one whose status is not 1.
                                rel_no_internet.setVisibility(View.GONE);
                                Log.e("艺术家简介", responseInfo.result.toString());
                                Gson gson = new Gson();
                                ArtJson artJson = gson.fromJson(responseInfo.result.toString(), ArtJson.class);
                                // Only status 1 updates the views; any other status leaves the
                                // layout's defaults in place.
                                if (artJson.getResponse_status() == 1) {
                                    Responsedata responsedata = artJson.getResponse_data();
                                    ArtistModel artistModel = responsedata.getArtist();
                                    // Each field is applied only when it is non-null and not the
                                    // text "null". For example, a real_name of "null" leaves
                                    // artist_name showing its layout text.
                                    if (artistModel.getProfile_image_url() != null && !artistModel.getProfile_image_url().equals("null")) {
                                        setBitmap(artistModel.getProfile_image_url(), artist_img);
                                    }
                                    if (artistModel.getReal_name() != null && !artistModel.getReal_name().equals("null")) {
                                        artist_name.setText(artistModel.getReal_name());
                                    }
                                    if (artistModel.getIntroduction() != null && !artistModel.getIntroduction().equals("null")) {
                                        artist_introduction.setText(artistModel.getIntroduction());
                                    }
                                    if (artistModel.getPersonal_charm() != null && !artistModel.getPersonal_charm().equals("null")) {
                                        artist_charm.setText(artistModel.getPersonal_charm());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                rel_no_internet.setVisibility(View.VISIBLE);
                                // The retry listener is set again on each failure and calls
                                // getData, which reads the artistId field again.
                                tv_refresh.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getData();
                                    }
                                });
                            }
                        }, "artistId", artistId + "");
                    }
                });
            }
        });
        net.start();
    }
    /**
     * 设置图片
     * @param img       图片链接
     * @param imageview 设置图片的控件
     */
    public void setBitmap(String img, ImageView imageview) {
        // Each call builds a new BitmapUtils for the avatar, which replaces the one in the field.
        bitmapUtils = new BitmapUtils(getApplicationContext());
        bitmapUtils.display(imageview, img);
        // Caps the decoded bitmap at 40 by 40 for the small round avatar view.
        bitmapUtils.configDefaultBitmapMaxSize(40, 40);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.image_load_fail);
        // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, with no alpha
        // channel.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        bitmapUtils.configDefaultShowOriginal(false);

    }
}
