/*
 * Carries the event id and the skip-home flag into the events module.
 */
package com.elberex.events

import com.elberex.modules.ModuleArguments

class EventsModuleArguments(
	val id: Int,
	val isSkipHomeScreen: Boolean
) : ModuleArguments
