/*
 * Shows the friends_validation_list layout on the ActivityBase frame and attaches no behaviour to
 * it.
 */
package com.meltevo.cm.aty;

import android.os.Bundle;

import com.meltevo.base.aty.ActivityBase;
import com.meltevo.cm.R;

public class InvitaFriendsActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_validation_list);
    }

}
