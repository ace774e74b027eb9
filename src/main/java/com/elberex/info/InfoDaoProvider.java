/*
 * Configures the local object store for the info module by passing the base provider a database
 * name of info, null as the third argument and version 12. The getTables override supplies the
 * seven bean classes the store keeps: categories, subcategories and materials, a statistic bean
 * for each of those three, and an is-new bean.
 */
package com.elberex.info;

import android.content.Context;

import com.elberex.info.data.beans.local.InfoCategoryBean;
import com.elberex.info.data.beans.local.InfoCategoryStatisticBean;
import com.elberex.info.data.beans.local.InfoIsNewBean;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.info.data.beans.local.InfoMaterialStatisticBean;
import com.elberex.info.data.beans.local.InfoSubCategoryBean;
import com.elberex.info.data.beans.local.InfoSubCategoryStatisticBean;
import com.elberex.objectstore.AndroidDaoProvider;
import com.elberex.screens.android.di.AppContext;

import javax.inject.Inject;

public class InfoDaoProvider extends AndroidDaoProvider {

    @Inject
    public InfoDaoProvider(@AppContext Context context) {
        super(context, "info", null, 12);
    }

    @Override
    protected Class<?>[] getTables() {
        return new Class<?>[]{
                InfoCategoryBean.class,
                InfoSubCategoryBean.class,
                InfoMaterialBean.class,
                InfoCategoryStatisticBean.class,
                InfoSubCategoryStatisticBean.class,
                InfoMaterialStatisticBean.class,
                InfoIsNewBean.class
        };
    }
}
