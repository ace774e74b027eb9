package com.elberex.core.data

/**
 * Tags shown as a list, each a ComponentData.
 */
class TagListComponent(val tags: List<ComponentData>?)
