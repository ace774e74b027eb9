package com.elberex.learn

import com.elberex.modules.ModuleArguments

/**
 * Module launch arguments: the training or category id, a home-screen skip flag and the action
 * ("id", "category", "main" or "final-test").
 */
class LearnModuleArguments(
	val id: Int,
	val isSkipHomeScreen: Boolean,
	val action: String?
) : ModuleArguments
