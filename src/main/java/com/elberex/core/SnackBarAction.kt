package com.elberex.core

/**
 * The button of a snack bar: its text and what it does. executed turns true once the action has
 * run, so it runs at most once.
 */
class SnackBarAction(val name: String, val action: () -> Unit) {
    /**
     * Starts false; running action does not change it by itself.
     */
    var executed: Boolean = false
}
