/*
 * Component holding a single title string, fixed at construction.
 */
package com.elberex.core.data

class TitleComponent(
        val title: String)
