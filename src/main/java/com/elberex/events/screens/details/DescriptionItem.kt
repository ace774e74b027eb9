package com.elberex.events.screens.details

/**
 * List item for the event's description, in HTML.
 */
class DescriptionItem(val description: String)
