package com.elberex.events.screens.events

/**
 * Header rows of the events list: the past events and the coming ones.
 */
sealed class Separator {
    /**
     * These are objects, so each header is a single shared instance and compares by identity.
     */
    object Past : Separator()
    object Future : Separator()
}
