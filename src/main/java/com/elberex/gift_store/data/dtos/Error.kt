/*
 * Holds an integer id with an integer code, both required.
 */
package com.elberex.gift_store.data.dtos

class Error(val id: Int, val code: Int)
