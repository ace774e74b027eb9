package com.elberex.discover.data.dto.post

/**
 * A like (1) or its removal (0) of one discover, sent under "likes".
 */
class DiscoverLikeDTO(val id: Int, val like: Int)
