/*
 * Turns the regions into their names, in list order, and hands those names to the platform's
 * ArrayAdapter with its one-line dropdown row.
 */
package com.elberex.authorization.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.elberex.authorization.beans.RegionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Region suggestions of the info screen: the regions' names, filtered by what the user types.
 */
public class RegionAdapter extends ArrayAdapter<String> {

    public RegionAdapter(Context context, List<RegionBean> regions) {
        super(context, android.R.layout.simple_dropdown_item_1line, names(regions));
    }

    /**
     * Static because it runs inside the super call, before the instance exists.
     */
    private static List<String> names(List<RegionBean> regions) {
        List<String> names = new ArrayList<>();
        // A null list leaves the adapter empty instead of failing.
        if (regions != null) {
            for (RegionBean region : regions) {
                names.add(region.getName());
            }
        }
        return names;
    }
}
