/*
 * Fetches the missing-person records once in onCreate and keeps only those whose object status is
 * "1". It shows them in a ListView built in code, through RewardAdapter, which fills each row from
 * the avatar item layout. The progress dialog opened before the request is closed in both
 * callbacks. The click listener is set only after a successful reply and reads the same filtered
 * list the adapter shows, so a row position maps to the same record in both.
 */
package com.meltevo.cm.aty;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.easeui.ui.ActivityFrameIOS;
import com.google.gson.Gson;
import com.meltevo.base.utils.ImageLoaderUtils;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.RecordObjectInfo;
import com.meltevo.cm.engine.DataEngineAnti;
import com.meltevo.cm.engine.HttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬赏寻人: the persons still missing (status "1") with their notice and emergency contact; a tap
 * opens the person's details.
 */
public class ARewardActivity extends ActivityFrameIOS {
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		AppendMainBody(listView);
		SetTopTitle("悬赏寻人");
		startProgressDialog();
		// Both callbacks stop the progress dialog started on the line above; without that it would
		// stay on screen after the reply.
		DataEngineAnti.getFetchMissingInfo(new HttpResponseHandler() {
			@Override
			public void onSuccess(final String content) {
				stopProgressDialog();
				RecordObjectInfo info = new Gson().fromJson(content, RecordObjectInfo.class);
				final List<RecordObjectInfo.RecordObject> missing = new ArrayList<RecordObjectInfo.RecordObject>();
				// A reply that parses to null or has no response_data leaves missing empty, so the
				// toast below shows and the list gets no rows.
				if (info != null && info.getResponse_data() != null) {
					for (RecordObjectInfo.RecordObject object : info.getResponse_data().getObjects()) {
						if ("1".equals(object.getObject().getObject_status())) {
							missing.add(object);
						}
					}
				}
				if (missing.isEmpty()) {
					ShowToast("暂无悬赏信息");
				}
				// The adapter is set even when the list is empty, so an empty list still replaces
				// whatever rows were shown before.
				listView.setAdapter(new RewardAdapter(ARewardActivity.this, missing));
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Bundle bundle = new Bundle();
						bundle.putString("key", "1");
						// The details screen gets the whole raw reply as "data", not just the
						// tapped record, along with that record's object id and the fixed key "1".
						bundle.putString("data", content);
						bundle.putString("id", missing.get(position).getObject().getObject_id());
						OpenActivity(BasicInformationActivity.class, bundle);
					}
				});
			}

			@Override
			public void onFailure(String content) {
				stopProgressDialog();
				ShowToast("请检查网络");
			}
		});
	}

	private static class RewardAdapter extends ArrayAdapter<RecordObjectInfo.RecordObject> {
		RewardAdapter(Context context, List<RecordObjectInfo.RecordObject> list) {
			// Resource id 0 is passed because getView below inflates its own row layout and never
			// uses the default text view.
			super(context, 0, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as it is; every view in it is set again below, so no values
			// from its old record remain.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_avatar_row, parent, false);
			}
			RecordObjectInfo.RecordObject item = getItem(position);
			ImageLoaderUtils.display((ImageView) convertView.findViewById(R.id.iv_head), item.getObject().getAvatar());
			((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getObject().getReal_name());
			((TextView) convertView.findViewById(R.id.tv_sub)).setText(item.getDescription() + "\n联系人：" + item.getEmergency_contact()
					+ "  " + item.getEmergency_mobile());
			return convertView;
		}
	}
}
