package com.elberex.core.view.results_widget

/**
 * One like sent to the server: the material id and 1 to like or 0 to take the like back.
 */
class LikeDto(val id: Int, val like: Int)
