/*
 * Gson settings with the store_support_email value, which may be null.
 */
package com.elberex.gift_store.screens

import com.google.gson.annotations.SerializedName

class GiftStoreModuleSettings(@SerializedName("store_support_email")
                              val storeSupportEmail: String?)
