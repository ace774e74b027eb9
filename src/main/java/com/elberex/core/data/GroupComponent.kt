package com.elberex.core.data

/**
 * A group row: the group's own data (its header) and the items it holds.
 */
class GroupComponent(val group: ComponentData, val items: List<ComponentData>)
