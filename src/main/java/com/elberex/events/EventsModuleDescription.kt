/*
 * Describes the events module to the app's module list. It gives the module id, the "events" link
 * name, a localized default title and a drawer icon.
 */
package com.elberex.events

import android.content.Context
import com.elberex.core.module.ElberexModuleDescription
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.isnew.NewMaterialCounterProvider
import javax.inject.Inject

class EventsModuleDescription @Inject constructor(
	context: Context,
	configurationManager: ConfigurationManager,
	newMaterialCounterProvider: NewMaterialCounterProvider?
) : ElberexModuleDescription(context, configurationManager, newMaterialCounterProvider) {

	/**
	 * Repeats EventsModule.MODULE_ID as a literal, so both values must change together.
	 */
	override fun getId() = 3122018

	override fun getModuleName() = EventsModule.LINK_EVENTS

	override fun getDefaultTitle() = context.getString(R.string.events_section_title)

	override fun getDrawable() = R.drawable.ic_drawer_events
}
