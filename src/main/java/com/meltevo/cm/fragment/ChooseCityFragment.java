/*
 * Runs a two-step picker in one ListView. It lists provinces first, from
 * ChooseCityActivity.queryPlaces with parent id "0", then the cities under a tapped province. A
 * tap on a city writes its id, name and pinyin into the application's city info and clears the
 * district. It then resets the list to provinces and calls refresh on the host, which is cast to
 * HouseRentalActivity, so the fragment works only inside that activity. places and showingCities
 * are shared state that show replaces together, so a tap position always indexes the list on
 * screen.
 */
package com.meltevo.cm.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meltevo.cm.CustomApplication;
import com.meltevo.cm.R;
import com.meltevo.cm.aty.ChooseCityActivity;
import com.meltevo.cm.aty.HouseRentalActivity;
import com.meltevo.cm.model.City;
import com.meltevo.cm.utils.CharacterParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The city box of HouseRentalActivity: a province, then one of its cities. The picked city (with
 * no district yet) becomes the app's city info and the host refreshes.
 */
public class ChooseCityFragment extends Fragment {
    private ListView listView;
    /**
     * Each row is {id, name}, in the order the adapter shows the names, so a click position
     * indexes it directly.
     */
    private List<String[]> places;
    private boolean showingCities;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.aty_select_city, container, false);
        listView = (ListView) view.findViewById(R.id.rv_recyclerview_data);
        // Must run before any click can arrive, since the listener reads places.
        show("0", false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String[] place = places.get(position);
                // A province tap only drills down, using the province id as the parent id; nothing
                // is stored until a city is picked.
                if (!showingCities) {
                    show(place[0], true);
                    return;
                }
                // An existing city object is updated in place, so any field not set below keeps
                // its old value.
                City city = CustomApplication.getInstance().getCityInfo();
                if (city == null) {
                    city = new City();
                }
                city.setId(place[0]);
                city.setName(place[1]);
                // Pinyin of the city name, so the city can be sorted or searched by letters.
                city.setPinyi(CharacterParser.getInstance().getSelling(place[1]));
                // A district of the old city would not belong to the new one, so it is cleared.
                city.setArea("");
                CustomApplication.getInstance().setCityInfo(city);
                // Back to provinces before the host refreshes, so the picker starts over the next
                // time it is used.
                show("0", false);
                ((HouseRentalActivity) getActivity()).refresh();
            }
        });
        return view;
    }

    private void show(String pid, boolean cities) {
        places = ChooseCityActivity.queryPlaces(getActivity(), pid);
        showingCities = cities;
        List<String> names = new ArrayList<String>();
        for (String[] place : places) {
            names.add(place[1]);
        }
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.adapter_item_province_list, R.id.name, names));
    }
}
