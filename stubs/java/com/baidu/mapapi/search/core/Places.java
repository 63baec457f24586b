// The Baidu stand-in's own place list, read from the resource baidu/places.tsv (city, name, address, lat, lng).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Places {
	private static List<PoiInfo> all;

	public static synchronized List<PoiInfo> all() {
		if (all == null) {
			all = new ArrayList<PoiInfo>();
			// A missing resource gives a null stream, so this throws NullPointerException, not
			// IOException.
			try (BufferedReader in = new BufferedReader(new InputStreamReader(
					Places.class.getResourceAsStream("/baidu/places.tsv"), "UTF-8"))) {
				for (String line; (line = in.readLine()) != null;) {
					String[] f = line.split("\t");
					if (f.length < 5)
						continue;
					PoiInfo p = new PoiInfo();
					p.city = f[0];
					p.name = f[1];
					p.address = f[2];
					p.location = new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[4]));
					all.add(p);
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return all;
	}
}
