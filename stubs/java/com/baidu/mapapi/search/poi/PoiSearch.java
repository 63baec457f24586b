// Stand-in for Baidu's PoiSearch: looks the keyword up in the names and addresses of the stand-in's place list.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/** A result still on its way is reported to no one. */
	public void destroy() {
		listener = null;
	}

	/** With no city (no location fix yet) every city is searched. The result comes on the main thread. */
	public void searchInCity(PoiCitySearchOption option) {
		final List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (PoiInfo p : Places.all())
			if (found.size() < option.pageCapacity
					&& (option.city == null || option.city.isEmpty() || p.city.equals(option.city))
					&& (p.name.contains(option.keyword) || p.address.contains(option.keyword)))
				found.add(p);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetPoiResult(new PoiResult(found));
			}
		});
	}
}
