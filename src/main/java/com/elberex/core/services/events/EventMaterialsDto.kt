/*
 * Holds an event's optional PDF. It is Serializable so that EventDto can store it in one column.
 */
package com.elberex.core.services.events

import com.elberex.core.data.api.ApiFile

import java.io.Serializable

class EventMaterialsDto(val pdf: ApiFile?) : Serializable
