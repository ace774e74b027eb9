/*
 * Handles navigation inside the events module. Its main screen is EventsHomeScreen, set as the
 * root. On tablets, event details are not pushed as a new screen; instead the arguments are handed
 * to the current screen. Deep links and module arguments replace the current screen on phones.
 */
package com.elberex.events

import com.elberex.core.data.api.ApiFile
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.share_screen.ShareAndroidScreen
import com.elberex.core.screens.share_screen.ShareArguments
import com.elberex.events.screens.details.EventDetailsArguments
import com.elberex.events.screens.details.EventDetailsScreen
import com.elberex.events.screens.home.DeeplinkEventsArguments
import com.elberex.events.screens.home.EventsHomeScreen
import com.elberex.events.screens.pdf.PdfAndroidScreen
import com.elberex.events.screens.pdf.PdfArguments
import com.elberex.router.Router
import com.elberex.screens.Screen

class EventsRouter(
	@IsTablet val isTablet: Boolean,
	router: Router<Screen<*, *, *, *, *>>
) : BaseRouter(router) {

	override fun startMainScreen() {
		setRoot(EventsHomeScreen::class.java)
	}

	fun startShareScreen(title: String?, apiFile: ApiFile) {
		forward(ShareAndroidScreen::class.java, ShareArguments(title, apiFile))
	}

	/**
	 * On a tablet, the id goes to the current screen as EventDetailsArguments. If there is no
	 * current screen, nothing happens.
	 */
	fun startDetailsScreen(id: Int) {
		if (isTablet) {
			currentScreen?.setArguments(EventDetailsArguments(id))
		} else {
			forward(EventDetailsScreen::class.java, EventDetailsArguments(id))
		}
	}

	/**
	 * On a tablet this sends DeeplinkEventsArguments rather than EventDetailsArguments. On a phone
	 * it replaces the current screen instead of pushing onto it.
	 */
	fun replaceDetailsScreen(id: Int) {
		if (isTablet) {
			currentScreen?.setArguments(DeeplinkEventsArguments(id))
		} else {
			replace(EventDetailsScreen::class.java, EventDetailsArguments(id))
		}
	}

	fun startPdfScreen(pdf: ApiFile) {
		forward(PdfAndroidScreen::class.java, PdfArguments(pdf))
	}

	/**
	 * Only args.id is used here. isSkipHomeScreen is not read.
	 */
	fun handleModuleArguments(args: EventsModuleArguments) {
		replaceDetailsScreen(args.id)
	}
}
