/*
 * Shows a pending-payment order page whose view is a TextView built in code with fixed text, with
 * no layout inflation or data loading.
 */
package com.meltevo.cm.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class WaitPayOrderFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setText("这是待支付订单页面");
        return view;
    }
}
