package com.elberex.attestation

import com.elberex.modules.ModuleArguments

/**
 * Module launch arguments: the test, interview or competency id, its category ("tests",
 * "interviews", "competencies"), the action ("show", or "main" for the list) and a home-screen
 * skip flag.
 */
class AttestationModuleArguments(
	val id: Int,
	val category: String?,
	val action: String?,
	val isSkipHomeScreen: Boolean
) : ModuleArguments
