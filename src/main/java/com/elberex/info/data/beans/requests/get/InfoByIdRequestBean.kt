/*
 * Holds the materials, categories and subcategories returned for a by-id request; each list stays
 * null when the parsed data lacks it.
 */
package com.elberex.info.data.beans.requests.get

import com.elberex.info.data.beans.requests.get.dto.CategoryDTO
import com.elberex.info.data.beans.requests.get.dto.MaterialDTO
import com.elberex.info.data.beans.requests.get.dto.SubCategoryDTO

class InfoByIdRequestBean {
    var materials: ArrayList<MaterialDTO>? = null
    var categories: ArrayList<CategoryDTO>? = null
    var subcategories: ArrayList<SubCategoryDTO>? = null
}
