/*
 * Lists the areas of the city currently held by CustomApplication, reading them from a local
 * database file that is copied out of the bundled city.db asset whenever that file is absent.
 * onCreateView builds the xUtils DaoConfig and reads the city id. It loads rows with getData and
 * only then binds them in initView, so the adapter is handed a non-null list. Tapping a row stores
 * that area's name on the shared city info and asks the host HouseRentalActivity to refresh.
 */
package com.meltevo.cm.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.aty.HouseRentalActivity;
import com.meltevo.cm.bean.Area;
import com.meltevo.cm.model.City;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ChooseAreaFragment extends Fragment {
    private ListView rv_recyclerview_data;
    private AreaAdapter areaAdapter;


    private List<Area> _areaList;

    private static ChooseAreaFragment Instance = null;

    private String cityid;
    private static final String DBNAME = "city";

    DbManager.DaoConfig daoConfig;
    private HouseRentalActivity houseRentalActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.aty_select_city, null);
        // Points xUtils at the file DBNAME inside the app's files directory, the same path isExist
        // checks and copyDataBase writes, so the copied asset is the database that gets opened.
        daoConfig = new DbManager.DaoConfig()
                .setDbName(DBNAME)
                .setDbDir(getActivity().getFilesDir())
                .setDbVersion(1);
        // Requires the host to be a HouseRentalActivity, otherwise the cast throws; the row click
        // handler relies on it to call refresh.
        houseRentalActivity = (HouseRentalActivity) getActivity();
        cityid = CustomApplication.getInstance().getCityInfo().getId();
        Log.e("-==cityid==", cityid + "--");
        // getData must run before initView, because initView hands _areaList to the adapter and
        // getData is what guarantees it is non-null.
        getData();
        initView(inflate);
        return inflate;
    }

    /**
     * Lazily creates one shared fragment; synchronized so two threads cannot each create an
     * instance, and every caller then receives the same object.
     */
    public static synchronized ChooseAreaFragment getInstance() {
        if (Instance == null)
            Instance = new ChooseAreaFragment();
        return Instance;
    }

    /**
     * 初始化View
     */
    private void initView(View inflate) {
        rv_recyclerview_data = (ListView) inflate.findViewById(R.id.rv_recyclerview_data);
        areaAdapter = new AreaAdapter(getActivity().getApplicationContext(), _areaList);
        rv_recyclerview_data.setAdapter(areaAdapter);
        rv_recyclerview_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                City cityInfo = CustomApplication.getInstance().getCityInfo();
                // The click position indexes _areaList directly, which matches the row shown
                // because the adapter holds this same list object.
                cityInfo.setArea(_areaList.get(position).getName());
                CustomApplication.getInstance().setCityInfo(cityInfo);
                houseRentalActivity.refresh();
            }
        });
    }


    /**
     * Copies the asset if the database file is missing, then queries every Area whose pid equals
     * cityid. An IOException while copying is only printed and the query still runs; a
     * DbException, or findAll returning null, ends with an empty list.
     */
    public void getData() {
        try {
            if (!isExist()) {
                try {
                    InputStream is = getActivity().getApplicationContext().getAssets().open("city.db");
                    copyDataBase(is);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            DbManager _DbManager = x.getDb(daoConfig);
            _areaList = _DbManager.selector(Area.class).where("pid", "=", cityid).findAll();

        } catch (DbException e) {
            e.printStackTrace();
        }
        if (_areaList == null) {
            _areaList = new ArrayList<Area>();
        }
    }

    /**
     * Writes to DBNAME plus ".tmp" and renames onto DBNAME only after all bytes are written and
     * both streams closed, so a half-written copy is not left at the path isExist checks. On any
     * exception both streams are closed quietly and the temporary file is deleted.
     */
    public void copyDataBase(InputStream p_InputStream) {
        File file = new File(getActivity().getFilesDir(), DBNAME);
        File tmp = new File(file.getPath() + ".tmp");
        OutputStream _OutputStream = null;
        try {
            _OutputStream = new FileOutputStream(tmp);
            byte[] _Buffer = new byte[8192];
            int i = -1;
            // read returns -1 at end of stream; only the i bytes just read are written, so a
            // 20000-byte asset goes out as 8192, 8192 and 3616.
            while ((i = p_InputStream.read(_Buffer, 0, _Buffer.length)) != -1) {
                _OutputStream.write(_Buffer, 0, i);
            }
            _OutputStream.close();
            p_InputStream.close();
            tmp.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(_OutputStream);
            closeQuietly(p_InputStream);
            tmp.delete();
        }
    }

    private static void closeQuietly(Closeable p_Closeable) {
        // Null happens when FileOutputStream failed before the stream was assigned.
        if (p_Closeable == null) return;
        try {
            p_Closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Existence of the file alone decides whether copyDataBase runs; its contents are not checked.
     */
    public boolean isExist() {
        File file = new File(getActivity().getFilesDir(), DBNAME);
        System.out.println("FilePath:" + file.getAbsolutePath());
        return file.exists();
    }


    public class AreaAdapter extends BaseAdapter {
        private List<Area> areas = new ArrayList<Area>();
        private Context context;

        public AreaAdapter(Context context, List<Area> areas) {
            this.context = context;
            this.areas = areas;
        }

        @Override
        public int getCount() {
            return areas.size();
        }

        @Override
        public Area getItem(int position) {
            return areas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches the TextView only for new rows; recycled rows reuse the holder
            // stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_province_list, null);
                holder.areas = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            if (areas.get(position) != null) {
                holder.areas.setText(areas.get(position).getName());
            }
            return convertView;
        }

        class ViewHolder {
            private TextView areas;
        }
    }

}
