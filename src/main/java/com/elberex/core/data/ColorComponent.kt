package com.elberex.core.data

/**
 * Color resource of a row's status indicator, set as its background.
 */
class ColorComponent(val color: Int)
