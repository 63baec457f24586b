package com.meltevo.cm.fragment;

import android.app.Fragment;

/**
 * Order tab for orders in progress; like the other order tabs a framework Fragment.
 */
public class ProOrderFragment extends Fragment {
}
