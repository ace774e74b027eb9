package com.elberex.gift_store.data.dtos

/**
 * One page of the user's orders with its paging block.
 */
class OrdersResponse(val orders: List<OrdersDto>, val meta: MetaDto)
