/*
 * Screen for creating a new album: it builds the framed layout, sets the title and the label of
 * the top-right action, and looks up the text field for the album name.
 */
package com.meltevo.cm.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.meltevo.cm.R;

/**
 * 新建相册
 */
public class NewAlbumActivity extends ActivityFrameIOS {
    private EditText mEtNewAlbum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_new_album);
        SetTopTitle("新建相册");
        SetTopAdditionalHint("新建");
        mEtNewAlbum = (EditText) findViewById(R.id.et_new_album);
        SetTopAdditionalListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }
}
