package com.meltevo.cm.aty;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.meltevo.cm.R;
import com.meltevo.cm.utils.CharacterParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市: a province, then one of its cities. Returns RESULT_OK with "cityname", "cityid" and
 * "pingyin". Places come from the bundled city database, whose table area holds provinces
 * (pid "0"), their cities (pid = province id) and the cities' districts (pid = city id).
 */
public class ChooseCityActivity extends ActivityFrameIOS {
	private ListView listView;
	private List<String[]> places;
	private boolean showingCities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.aty_select_city);
		SetTopTitle("选择城市");
		listView = (ListView) findViewById(R.id.rv_recyclerview_data);
		show("0", false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String[] place = places.get(position);
				if (!showingCities) {
					show(place[0], true);
				} else {
					setResult(getResultCode(), new Intent().putExtra("cityname", place[1]).putExtra("cityid", place[0])
							.putExtra("pingyin", CharacterParser.getInstance().getSelling(place[1])));
					finish();
				}
			}
		});
	}

	/**
	 * The result code of a pick.
	 */
	protected int getResultCode() {
		return RESULT_OK;
	}

	private void show(String pid, boolean cities) {
		places = queryPlaces(this, pid);
		showingCities = cities;
		List<String> names = new ArrayList<String>();
		for (String[] place : places) {
			names.add(place[1]);
		}
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.adapter_item_province_list, R.id.name, names));
	}

	@Override
	public void onBackPressed() {
		if (showingCities) {
			show("0", false);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * The places (id, name) whose pid is the given id, from the city database in assets, which is
	 * copied to the files dir as "city" on first use.
	 */
	public static List<String[]> queryPlaces(Context context, String pid) {
		List<String[]> places = new ArrayList<String[]>();
		File file = new File(context.getFilesDir(), "city");
		try {
			if (!file.exists()) {
				InputStream in = context.getAssets().open("city.db");
				File tmp = new File(file.getPath() + ".tmp");
				OutputStream out = new FileOutputStream(tmp);
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
				tmp.renameTo(file);
			}
			SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			Cursor cursor = db.rawQuery("SELECT id, name FROM area WHERE pid = ? ORDER BY id", new String[] { pid });
			while (cursor.moveToNext()) {
				places.add(new String[] { cursor.getString(0), cursor.getString(1) });
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return places;
	}
}
