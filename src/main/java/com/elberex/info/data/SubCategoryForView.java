/*
 * Copies a subcategory by passing the bean and its category to the parent constructor, and adds a
 * public display flag set at construction.
 */
package com.elberex.info.data;

import com.elberex.info.data.beans.local.InfoSubCategoryBean;

/**
 * Обертка над сабкатегорией с флагом отображения isNew
 */

public class SubCategoryForView extends InfoSubCategoryBean {

    public boolean isShowIsNew;

    public SubCategoryForView(InfoSubCategoryBean infoSubCategoryBean, boolean isShowIsNew) {
        super(infoSubCategoryBean, infoSubCategoryBean.getCategory());
        this.isShowIsNew = isShowIsNew;
    }

}
