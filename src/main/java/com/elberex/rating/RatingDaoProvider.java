/*
 * Opens the rating module's local database, named "rating" at version 1, whose only table stores
 * RewardsIsNewBean rows.
 */
package com.elberex.rating;

import android.content.Context;

import com.elberex.core.data.beans.RewardsIsNewBean;
import com.elberex.objectstore.AndroidDaoProvider;

import javax.inject.Inject;

public class RatingDaoProvider extends AndroidDaoProvider {

    @Inject
    public RatingDaoProvider(final Context context) {
        super(context, "rating", null, 1);
    }

    @Override
    protected Class<?>[] getTables() {
        return new Class<?>[]{RewardsIsNewBean.class};
    }

}
