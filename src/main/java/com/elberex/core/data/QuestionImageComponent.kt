/*
 * Carries a question image, its error description and a rounding that defaults to 4.
 */
package com.elberex.core.data

import com.elberex.core.data.api.Image
import com.elberex.core.view.image.ErrorDesc

class QuestionImageComponent(
        val image: Image?,
        val errorDesc: ErrorDesc,
        val round: Int = 4
)
