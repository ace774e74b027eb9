package com.elberex.authorization.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.elberex.authorization.beans.CityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * City suggestions of the info screen for the chosen region, filtered by what the user types.
 */
public class CityAdapter extends ArrayAdapter<String> {

    public CityAdapter(Context context, List<CityBean> cities) {
        super(context, android.R.layout.simple_dropdown_item_1line, names(cities));
    }

    /**
     * Names in the order of cities, so a suggestion's position is its city's index; duplicate
     * names are kept.
     */
    private static List<String> names(List<CityBean> cities) {
        List<String> names = new ArrayList<>();
        // A null list gives an adapter with no suggestions.
        if (cities != null) {
            for (CityBean city : cities) {
                names.add(city.getName());
            }
        }
        return names;
    }
}
