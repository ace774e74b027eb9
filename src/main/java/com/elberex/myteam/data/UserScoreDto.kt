/*
 * A user score parsed by Gson; max_scores maps to maxScores, and the image is required.
 */
package com.elberex.myteam.data

import com.elberex.core.data.api.ApiFile
import com.google.gson.annotations.SerializedName

class UserScoreDto(
    val id: Int,
    val name: String,
    val image: ApiFile,
    val scores: Int,
    @SerializedName("max_scores") val maxScores: Int
)
