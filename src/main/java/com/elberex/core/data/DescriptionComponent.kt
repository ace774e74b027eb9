package com.elberex.core.data

/**
 * Main text of a material card.
 */
class DescriptionComponent(val description: String)
