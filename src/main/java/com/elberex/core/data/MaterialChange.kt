package com.elberex.core.data

/**
 * A change of a material or category found while syncing: whether it must be fetched again and
 * whether it must be deleted.
 */
class MaterialChange(val id: Int, val needUpdate: Boolean, val needDelete: Boolean)
