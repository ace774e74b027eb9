/*
 * Declares the database that holds discover data and registers the three discover bean classes as
 * its tables. DiscoverModule's dependency container creates one as a singleton qualified with
 * DiscoverDao.
 */
package com.elberex.discover;

import android.content.Context;

import com.elberex.discover.data.beans.DiscoverBean;
import com.elberex.discover.data.beans.DiscoverCategoryBean;
import com.elberex.discover.data.beans.DiscoverIsNewBean;
import com.elberex.objectstore.AndroidDaoProvider;

public class DiscoverDaoProvider extends AndroidDaoProvider {

    public DiscoverDaoProvider(Context context) {
        super(context, "discovers", null, 8);
    }

    @Override
    protected Class<?>[] getTables() {
        return new Class[]{
                DiscoverBean.class,
                DiscoverCategoryBean.class,
                DiscoverIsNewBean.class
        };
    }
}
