/*
 * Carries the start arguments for the info module: which category or material to open, what kind
 * of content it is, and whether to skip the home screen. Every constructor sets all four fields,
 * and -1 marks an id the caller did not give.
 */
package com.elberex.info

import com.elberex.modules.ModuleArguments

class InfoModuleArguments : ModuleArguments {
    var categoryId: Int
    var materialId: Int
    var type: InfoType
    var skipHomeScreen: Boolean = false

    constructor(type: InfoType, skipHomeScreen: Boolean) {
        this.categoryId = -1
        this.materialId = -1
        this.type = type
        this.skipHomeScreen = skipHomeScreen
    }

    /**
     * isInteractive picks INTERACTIVE over CATEGORY, and materialId stays -1.
     */
    constructor(categoryId: Int, isInteractive: Boolean, skipHomeScreen: Boolean) {
        this.categoryId = categoryId
        this.materialId = -1
        this.type = if (isInteractive) InfoType.INTERACTIVE else InfoType.CATEGORY
        this.skipHomeScreen = skipHomeScreen
    }

    constructor(categoryId: Int, materialId: Int, type: InfoType, skipHomeScreen: Boolean) {
        this.categoryId = categoryId
        this.materialId = materialId
        this.type = type
        this.skipHomeScreen = skipHomeScreen
    }

    /**
     * Gives the same result as the three-argument constructor called with isInteractive false.
     */
    constructor(categoryId: Int, skipHomeScreen: Boolean) {
        this.categoryId = categoryId
        this.materialId = -1
        this.type = InfoType.CATEGORY
        this.skipHomeScreen = skipHomeScreen
    }

    enum class InfoType {
        CATEGORY, MATERIAL, INTERACTIVE, CERTIFICATE
    }
}
