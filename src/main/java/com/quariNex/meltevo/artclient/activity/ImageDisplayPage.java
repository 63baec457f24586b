/*
 * Shows one image full screen. The URL comes from the "imgurl" extra. The title and status bars
 * are removed, a DragImageView from the layout is sized to the display and filled through
 * BitmapUtils, and a tap on the image closes the screen.
 */
package com.quariNex.meltevo.artclient.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quariNex.meltevo.base.views.DragImageView;
import com.easemob.easeui.ui.ActivityFrameIOS;
import com.lidroid.xutils.BitmapUtils;
import com.meltevo.cm.R;

public class ImageDisplayPage extends ActivityFrameIOS {
    DragImageView image;
    private String url;
    private BitmapUtils bitmapUtils;
    private int window_width, window_height;// 屏幕宽高

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 去除标题栏和状态栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display_page);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent i = getIntent();
        url = i.getStringExtra("imgurl");
        image = new DragImageView(this);
        image = (DragImageView) findViewById(R.id.drag_image);


        WindowManager manager = getWindowManager();
         // Display size in pixels. It is used as the image's layout size so the image fills the
         // screen.
         window_width = manager.getDefaultDisplay().getWidth();
         window_height = manager.getDefaultDisplay().getHeight();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(window_width, window_height);
        image.setLayoutParams(lp);
        image.setPadding(0, 0, 0, 0);
        setBitmap(url, image);
        // A tap anywhere on the image closes the viewer.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageDisplayPage.this.finish();
            }
        });

    }

    /**
     * 设置图片
     *
     * @param img       图片链接
     * @param imageview 设置图片的控件
     */
    public void setBitmap(String img, ImageView imageview) {
        // Each call builds a new BitmapUtils, which replaces the one in the field.
        bitmapUtils = new BitmapUtils(getApplicationContext());
        bitmapUtils.display(imageview, img);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.image_load_fail);
        // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, with no alpha
        // channel.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        bitmapUtils.configDefaultShowOriginal(false);

    }
}
