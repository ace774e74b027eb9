/*
 * Declares the on-device object store named "events" that holds EventDto rows at schema version 2,
 * as one app-wide singleton built from the application context.
 */
package com.elberex.events.services

import android.content.Context
import com.elberex.core.services.events.EventDto
import com.elberex.objectstore.AndroidDaoProvider
import com.elberex.screens.android.di.AppContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EventsDao @Inject constructor(
    @param:AppContext context: Context
) : AndroidDaoProvider(context, "events", null, version) {

    companion object {
        private const val version = 2
    }

    override fun getTables(): Array<Class<*>> = arrayOf(EventDto::class.java)
}
