package com.meltevo.cm.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the app's plain support fragments.
 */
public class FragmentBase extends Fragment {
}
