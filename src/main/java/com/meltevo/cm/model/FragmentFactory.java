/*
 * Maps a tab index to a new fragment on every call: 1 gives a HouseRentfragment, 2 a
 * HouseSellFragment.
 */
package com.meltevo.cm.model;

import android.support.v4.app.Fragment;

import com.meltevo.cm.fragment.HouseRentfragment;
import com.meltevo.cm.fragment.HouseSellFragment;

/**
 * 生产Fragment
 *
 */
public class FragmentFactory {

    /**
     * 根据位置得到对应的 Fragment
     */
    public static Fragment getInstanceByIndex(int index) {

        Fragment fragment = null;

        switch (index) {
            case 1:
                fragment = new HouseRentfragment();

                break;
            case 2:
                fragment = new HouseSellFragment();

                break;
            // Any other index, including 0, returns null, so callers must check before adding the
            // result.
            default:
                break;
        }

        return fragment;
    }
}
