/*
 * Runs a subclass's setup in a fixed order each time the view is created: first initView, which
 * must call setContentView, then setListener, then processLogic. setContentView inflates against
 * the inflater and container saved in onCreateView, so it only works from within that call.
 * getViewById searches the inflated view. onUserVisible fires when the fragment is marked visible
 * to the user, but only once its view exists.
 */
package com.meltevo.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Fragment base: a subclass sets its layout in initView, wires views in setListener and loads
 * data in processLogic; onUserVisible runs each time the fragment becomes visible to the user.
 */
public abstract class BaseFragment extends Fragment {
    private LayoutInflater mInflater;
    private ViewGroup mContainer;
    private View mContentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mContainer = container;
        initView(savedInstanceState);
        setListener();
        processLogic(savedInstanceState);
        // Null if initView never called setContentView.
        return mContentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skipped when the visibility hint arrives before the first onCreateView has built the
        // view.
        if (isVisibleToUser && mContentView != null) {
            onUserVisible();
        }
    }

    protected void setContentView(int layoutResID) {
        mContentView = mInflater.inflate(layoutResID, mContainer, false);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(int id) {
        return (T) mContentView.findViewById(id);
    }

    protected void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void setListener();

    protected abstract void processLogic(Bundle savedInstanceState);

    protected abstract void onUserVisible();
}
