/*
 * Builds the favorite flag to send for a material, keeping its id and turning the local Boolean
 * into 1 or 0.
 */
package com.elberex.info.data.beans.requests.send

import com.elberex.info.data.beans.local.InfoMaterialStatisticBean
import com.google.gson.annotations.SerializedName

class MaterialFavorite internal constructor(infoMaterialStatisticBean: InfoMaterialStatisticBean){
    var id: Int = infoMaterialStatisticBean.id

    @SerializedName("is_favorite")
    var isFavorite = if (infoMaterialStatisticBean.isFavorite) 1 else 0

}
