/*
 * Carries an optional title and an integer id, zero by default, as screen arguments.
 */
package com.elberex.gift_store.screens.details

import com.elberex.screens.ScreenArguments

class ProductDetailArguments(val title: String? = null, val id: Int = 0) : ScreenArguments
