/*
 * Holds the fixed values passed into the materials screen: the category and material to open, a
 * snapshot of grouped materials, a scroll offset, the expanded groups, and a flag that asks for an
 * update. The shorter constructors chain down to the full one and fill in -1 for ids that are not
 * set, an empty map and list, and offset 0.
 */
package com.elberex.info.screens.materials;

import com.elberex.info.data.SubCategoryForView;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.info.data.beans.local.InfoSubCategoryBean;
import com.elberex.screens.ScreenArguments;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Arguments for materials screen
 */

public class MaterialsArguments implements ScreenArguments {

    public final List<SubCategoryForView> expanded;
    public final int categoryId;
    public final int materialId;
    public final Map<InfoSubCategoryBean, List<InfoMaterialBean>> materials;
    /**
     * Same unit as the view's getOffset, which setOffset restores by scrolling back from the first
     * item.
     */
    public final int offset;
    public final boolean needUpdate;

    public MaterialsArguments() {
        this(-1, false);
    }

    public MaterialsArguments(int categoryId, boolean needUpdate) {
        this(categoryId, -1, needUpdate);
    }

    public MaterialsArguments(int categoryId, int materialId, boolean needUpdate) {
        this(categoryId, materialId, Collections.emptyMap(), 0, Collections.emptyList(), needUpdate);

    }

    public MaterialsArguments(int categoryId, int materialId, Map<InfoSubCategoryBean, List<InfoMaterialBean>> materials,
                              int offset, List<SubCategoryForView> expanded, boolean needUpdate) {
        this.categoryId = categoryId;
        this.materialId = materialId;
        this.materials = materials;
        this.offset = offset;
        this.expanded = expanded;
        this.needUpdate = needUpdate;
    }

}
