package com.elberex.learn.data.db.tables.training

import java.io.Serializable

/**
 * A drag-and-drop answer of an interaction: the text and the place it belongs to.
 */
class DndAnswer(val answer: String?, val correct: String?) : Serializable
