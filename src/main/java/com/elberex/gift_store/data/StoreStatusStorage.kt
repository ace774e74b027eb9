/*
 * Holds mutable store state: user points, order-change flag and cart count.
 */
package com.elberex.gift_store.data

import javax.inject.Singleton

@Singleton
class StoreStatusStorage(
        var userPoints: Int = 0,
        var hasChangedOrders: Boolean = false,
        var cartCount: Int = 0
)
