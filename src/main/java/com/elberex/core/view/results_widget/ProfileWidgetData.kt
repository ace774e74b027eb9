/*
 * Profile payload of names, avatar and last activity; item is untyped and nullable.
 */
package com.elberex.core.view.results_widget

import com.elberex.core.data.api.ApiFile

class ProfileWidgetData(
    val id: Int,
    val name: String,
    val lastName: String,
    val avatar: ApiFile,
    val lastActive: Long,
    val item: Any?
) : WidgetData
