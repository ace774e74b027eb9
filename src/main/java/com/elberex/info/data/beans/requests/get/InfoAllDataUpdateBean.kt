package com.elberex.info.data.beans.requests.get

/**
 * Бин с аутпутом в ответ на запрос обновления всего контента
 */
class InfoAllDataUpdateBean {
    /**
     * A null list means the response had no such key, not that there were zero items.
     */
    var materials: ArrayList<InfoMaterialUpdateBean>? = null
    var categories: ArrayList<InfoCategoryUpdateBean>? = null
    var subcategories: ArrayList<InfoSubCategoriesUpdateBean>? = null
}
