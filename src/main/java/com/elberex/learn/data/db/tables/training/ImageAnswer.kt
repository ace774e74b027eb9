/*
 * Holds one image choice of a select-image question with its correct flag; the string constructor
 * parses that flag with toInt and leaves id at 0.
 */
package com.elberex.learn.data.db.tables.training

import com.elberex.core.data.api.Image
import java.io.Serializable

class ImageAnswer : Serializable {
    var id: Int = 0
    var answer: Image
    var correct: Int = 0

    constructor(id: Int, answer: Image, correct: Int) {
        this.id = id
        this.answer = answer
        this.correct = correct
    }

    constructor(answer: Image, correct: String) {
        this.answer = answer
        this.correct = correct.toInt()
    }

}
