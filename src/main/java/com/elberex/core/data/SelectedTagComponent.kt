package com.elberex.core.data

/**
 * The tag the list is filtered by; an empty title means none is selected.
 */
class SelectedTagComponent(val selectedTitle: String?)
