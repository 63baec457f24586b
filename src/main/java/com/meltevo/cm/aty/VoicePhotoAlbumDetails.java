/*
 * Shows a swipeable, zoomable full-screen view of image URLs passed as intent extras and reports
 * the page last shown back to the caller. The extras are "number" for the count, the URLs under
 * keys "0" to number - 1, and "image_position" for the start page. The title tracks the page as
 * "current/total", and both the top back listener and onKeyDown set RESULT_OK with the current
 * index under "ind".
 */
package com.meltevo.cm.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.easemob.easeui.widget.photoview.EasePhotoView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meltevo.cm.R;
import com.meltevo.cm.view.LLViewpager;

import java.util.ArrayList;
import java.util.List;

public class VoicePhotoAlbumDetails extends ActivityFrameIOS implements ViewPager.OnPageChangeListener {
    @ViewInject(R.id.view_pager)
    private LLViewpager mLLViewpager;
    @ViewInject(R.id.page_text)
    private TextView mTextView;
    private int imagePosition;
    private List photoURLs;
    private ViewPagerAdapter mViewPagerAdapter;
    private BitmapUtils bitmapUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.photo_details_activity);
        // Fills the @ViewInject fields; mLLViewpager and mTextView are null before this call.
        ViewUtils.inject(this);
        backListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult();
                finish();
            }
        });
        imagePosition = getIntent().getExtras().getInt("image_position");
        photoURLs = new ArrayList<>();
        // Keys are the indexes as strings: with number 3, the URLs are read from "0", "1" and "2".
        for (int i = 0; i < getIntent().getExtras().getInt("number"); i++) {
            photoURLs.add(getIntent().getExtras().getString("" + i));
        }
        // The title is 1-based: start index 0 with three URLs shows "1/3".
        SetTopTitle((imagePosition + 1) + "/" + photoURLs.size());
        mTextView.setVisibility(View.GONE);
        mViewPagerAdapter = new ViewPagerAdapter(getApplicationContext());
        mLLViewpager.setAdapter(mViewPagerAdapter);
        // Set after the adapter so the start page exists when the pager jumps to it.
        mLLViewpager.setCurrentItem(imagePosition);
        mLLViewpager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Kept in sync so setResult reports the page last shown.
        imagePosition = position;
        SetTopTitle((position + 1) + "/" + photoURLs.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class ViewPagerAdapter extends PagerAdapter {
        private Context context;

        public ViewPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return photoURLs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page inflates its own view and adds it to the container; destroyItem removes
            // that same view.
            View view = LayoutInflater.from(VoicePhotoAlbumDetails.this).inflate(R.layout.item_bigimage, null);
            EasePhotoView imageView = (EasePhotoView) view.findViewById(R.id.big_image);
            setBitmap(photoURLs.get(position).toString(), imageView);
            // Allows zooming up to thirty times the fitted size.
            imageView.setMaxScale(30f);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }

    public void setBitmap(String img, final ImageView imageview) {
        // Each call stores a new BitmapUtils in the field and starts loading img into the view.
        bitmapUtils = new BitmapUtils(getApplicationContext());
        bitmapUtils.display(imageview, img);
        bitmapUtils.configDefaultShowOriginal(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs for every key before the default handling, so a back press closes the screen with
        // the current index already set.
        setResult();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Packs imagePosition under "ind" and sets it with RESULT_OK; callers then call finish or let
     * the back key close the screen.
     */
    private void setResult(){
        Intent it = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("ind", imagePosition);
        it.putExtras(bundle);
        setResult(RESULT_OK, it);
    }
}
