package com.elberex.core.data

/**
 * Kind of row within a list, told apart by number; ComponentData equality reads it with the id.
 */
class TypeIdComponent(val typeId: Int)
