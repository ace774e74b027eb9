package com.elberex.discover

import com.elberex.modules.ModuleArguments

/**
 * Module launch arguments: the material id, the action ("id" opens that material) and a
 * home-screen skip flag.
 */
class DiscoverModuleArguments(
	val id: Int,
	val action: String?,
	val skipHomeScreen: Boolean
) : ModuleArguments
