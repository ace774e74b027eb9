package com.elberex.core.data

/**
 * Marks a row that reacts to a click.
 */
class ClickableComponent
