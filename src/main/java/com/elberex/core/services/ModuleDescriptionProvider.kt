package com.elberex.core.services

import com.elberex.core.module.ElberexModuleDescription

/**
 * Finds the description of a module by its configuration key.
 */
interface ModuleDescriptionProvider {

    /**
     * Null when no description exists for the key.
     */
    fun getModuleDescription(moduleKey: String): ElberexModuleDescription?
}
