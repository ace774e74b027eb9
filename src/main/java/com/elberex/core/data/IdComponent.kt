package com.elberex.core.data

/**
 * Id of the entity a ComponentData shows; ComponentData equality reads it.
 */
class IdComponent(val id: Int)
