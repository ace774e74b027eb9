/*
 * Immutable pair of a price total and an item count.
 */
package com.elberex.gift_store.screens.cart

class Summary(val price: Long, val amount: Int)
