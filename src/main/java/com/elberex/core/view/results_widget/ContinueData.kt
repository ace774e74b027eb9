/*
 * Widget payload of id, name and image, chosen when JSON has an image key.
 */
package com.elberex.core.view.results_widget

import com.elberex.core.data.api.Image

class ContinueData(
    val id: Int,
    val name: String,
    val image: Image
) : WidgetData
