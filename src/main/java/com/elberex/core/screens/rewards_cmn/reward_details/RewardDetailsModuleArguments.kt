package com.elberex.core.screens.rewards_cmn.reward_details

import com.elberex.modules.ModuleArguments

/**
 * Opens a module on the details of the badge with this id.
 */
class RewardDetailsModuleArguments(val id: Int) : ModuleArguments
