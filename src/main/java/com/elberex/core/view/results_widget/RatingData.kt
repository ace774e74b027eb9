/*
 * Rating payload, chosen by the deserializer when JSON has a place key.
 */
package com.elberex.core.view.results_widget

import com.elberex.core.data.api.ApiFile

class RatingData(
    val id: Int,
    val name: String,
    val avatar: ApiFile,
    val place: Int,
    val points: Int
) : WidgetData
