/*
 * Component holding a read-only list of ComponentData items, fixed at construction.
 */
package com.elberex.core.data

class TrainingsComponent(
        val items: List<ComponentData>)
