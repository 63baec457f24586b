/*
 * Shows a placeholder screen: onCreateView builds a plain TextView in code with fixed text instead
 * of inflating a layout, and returns it as the fragment's view.
 */
package com.meltevo.cm.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CompleteOrderFragment extends Fragment {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getActivity());
        textView.setText("这是已完成订单页面");
        return textView;
    }
}
