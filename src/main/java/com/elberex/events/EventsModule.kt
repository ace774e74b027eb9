/*
 * Registers the events feature as an app module with a fixed id. It acts as its own dependency
 * container: its @Provides methods supply the DAO and the context service. Data sync is handed to
 * EventsSyncService, which is taken from the assembly. Before the module starts, any module
 * arguments are passed to the router so a linked event can be opened.
 */
package com.elberex.events

import android.content.Context
import com.elberex.core.events.AppEventBus
import com.elberex.core.module.ElberexModule
import com.elberex.core.services.synchronization.ModuleSynchronizable
import com.elberex.core.services.synchronization.UpdateListener
import com.elberex.downloadable.DownloadServiceBinder
import com.elberex.downloadable.Downloadable
import com.elberex.events.services.EventsContextInteractorService
import com.elberex.events.services.EventsContextInteractorServiceInterface
import com.elberex.events.services.EventsDao
import com.elberex.events.services.sync.EventsSyncService
import com.elberex.feather.Provides
import com.elberex.screens.android.di.AppContext
import com.elberex.screens.assembly.Assembly
import com.elberex.screens.assembly.DependencyContainer
import javax.inject.Singleton
import okhttp3.OkHttpClient

class EventsModule(
	router: EventsRouter,
	assembly: Assembly,
	appEventBus: AppEventBus
) : ElberexModule<EventsRouter, EventsModuleArguments>(router, assembly, appEventBus),
	DependencyContainer, ModuleSynchronizable {

	companion object {
		const val LINK_EVENTS = "events"
		/**
		 * Must equal the literal returned by EventsModuleDescription.getId(), because both
		 * describe the same module.
		 */
		const val MODULE_ID = 3122018
	}

	override fun getId() = MODULE_ID

	override fun getDependencies() = this
	/**
	 * The listener is passed straight to the sync service. The sync service is looked up from the
	 * assembly on each call.
	 */
	override fun syncData(listener: UpdateListener) {
		(assembly.getInstance(EventsSyncService::class.java)).sync(listener)
	}

	/**
	 * The module has nothing to preload, so it returns a new empty list.
	 */
	override fun getDataForPreload(): MutableList<Downloadable> {
		return mutableListOf()
	}

	/**
	 * super.beforeStart() runs first. If arguments are present, the router opens the event details
	 * for args.id.
	 */
	override fun beforeStart() {
		super.beforeStart()
		if (arguments != null) router.handleModuleArguments(arguments)
	}

	@Provides
	fun dao(context: Context): EventsDao {
		return EventsDao(context)
	}

	@Provides
	@Singleton
	fun providesContextService(
		@AppContext context: Context,
		binder: DownloadServiceBinder,
		okHttpClient: OkHttpClient
	): EventsContextInteractorServiceInterface {
		return EventsContextInteractorService(context, okHttpClient)
	}

	/**
	 * The module needs no extra build step.
	 */
	override fun build() = Unit
}
