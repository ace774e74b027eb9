/*
 * Wraps a category id as a single-value component object.
 */
package com.elberex.core.data

class CategoryIdComponent(val id: Int)
