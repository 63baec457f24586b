/*
 * Shows the wallet screen under the profile header; the bank card entry only announces that the
 * feature is coming.
 */
package com.quariNex.meltevo.artclient.activity;

import android.os.Bundle;
import android.view.View;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.meltevo.cm.R;

public class MyWalletActivity extends ActivityFrameIOS {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_mywallet);
        SetTopBackHint("我的");
        SetTopTitle("我的钱包");
    }

    /**
     * Click handler for the bank card entry; it shows a coming-soon message and nothing more.
     */
    public void bankcard(View view) {
        ShowMsg("敬请期待");
    }
}
