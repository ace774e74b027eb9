package com.elberex.core.services

import javax.inject.Inject

/**
 * Ids of the modules other modules open.
 */
class ModuleIdProvider @Inject constructor() {

    /**
     * Fixed values, the same for every instance and every caller.
     */
    val ratingModuleId: Int = 43800

    val resultsModuleId: Int = 43944
}
