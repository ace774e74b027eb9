package com.elberex.core.data

/**
 * Tags shown as chips, each a ComponentData.
 */
class TagChipsComponent(val chips: List<ComponentData>?)
