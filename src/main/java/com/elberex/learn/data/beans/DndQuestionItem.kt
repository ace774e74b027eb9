package com.elberex.learn.data.beans

/**
 * A drag-and-drop option as shown: its text, the right place and the place the user chose.
 */
class DndQuestionItem(val answer: String?, val correct: String?, var userAnswer: String)
