/*
 * Turns a stored category or material statistic into the id and view date sent as statistics; both
 * constructors divide the stored time by 1000.
 */
package com.elberex.info.data.beans.requests.send

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.info.data.beans.local.InfoCategoryStatisticBean
import com.elberex.info.data.beans.local.InfoMaterialStatisticBean
import com.google.gson.annotations.SerializedName

/**
 * Бин для составления запроса на отправку статистики
 */
class ViewInfo : BaseElberexBean<ViewInfo, Any> {
    var id: Int = 0
    @SerializedName("view_date")
    var viewDate: Long = 0

    internal constructor(category: InfoCategoryStatisticBean) {
        this.id = category.id
        // Integer division truncates, so a stored 1500000000999 is sent as 1500000000.
        viewDate = category.viewDate / 1000
    }

    internal constructor(material: InfoMaterialStatisticBean) {
        this.id = material.id
        // For a material the time is read from date, not viewDate.
        viewDate = material.date / 1000
    }
}
