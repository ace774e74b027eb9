package com.elberex.core.view.pagination

/**
 * Paging state shared by a presenter and its list's scroll listener: the last page asked for, the
 * number of pages the server reported and the page size.
 */
class PaginationMetaInfo {
    var page = 1
    var maxPage = 1
    /**
     * limit is a val, so every page of a list asks for 20 items.
     */
    val limit = 20
}
