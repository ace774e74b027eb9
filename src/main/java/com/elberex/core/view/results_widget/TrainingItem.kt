/*
 * Training entry; is_new arrives as an integer flag mapped to isNew.
 */
package com.elberex.core.view.results_widget

import com.elberex.core.data.api.Image
import com.google.gson.annotations.SerializedName

class TrainingItem(val id: Int, val name: String, val order: Int, @SerializedName("is_new") val isNew: Int, val image: Image)
