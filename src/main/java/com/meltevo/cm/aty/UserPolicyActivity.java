/*
 * Shows the terms-of-service page bundled in the app's assets in a WebView under a titled bar with
 * a back hint.
 */
package com.meltevo.cm.aty;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.meltevo.cm.R;

/**
 * 服务条款
 */

public class UserPolicyActivity extends ActivityFrameIOS {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_user_policy);
        SetTopTitle("服务条款");
        SetTopBackHint("返回");
        webView = (WebView) findViewById(R.id.webView);
        readHtmlFormAssets();
    }

    /**
     * 加载assets目录下html
     */
    private void readHtmlFormAssets() {
        // Overview mode with a wide viewport fits the page width to the screen, and text is set to
        // the largest size.
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setTextSize(WebSettings.TextSize.LARGEST);
        // Colour 0 is fully transparent, so the layout's background shows through the page.
        webView.setBackgroundColor(0);// 设置背景色
        webView.loadUrl("file:///android_asset/ll_terms.htm");
    }
}
