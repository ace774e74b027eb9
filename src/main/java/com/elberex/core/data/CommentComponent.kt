package com.elberex.core.data

/**
 * A comment attached to an answer or a question.
 */
class CommentComponent(val comment: String)
