/*
 * Inflates the hello_fragment layout without attaching it to a parent and returns it as the view;
 * the class extends FragmentBase rather than the platform Fragment directly.
 */
package com.meltevo.cm.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltevo.cm.R;

public class HelloFragment extends FragmentBase {

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.hello_fragment, null, false);
		return inflate;
	}
}
