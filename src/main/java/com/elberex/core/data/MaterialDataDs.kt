/*
 * Groups a material's display texts, statuses, current and total progress, its kind and an
 * optional progress object.
 */
package com.elberex.core.data

class MaterialDataDs constructor(
        val title: String,
        val notification: String,
        val info: String?,
        val statuses: List<StatusMaterial>,
        val currentProgress: Int,
        val totalProgress: Int,
        val type: MaterialDataTypeDs,
        val progress : MaterialProgress? = null
)
