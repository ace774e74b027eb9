/*
 * Declares the callbacks the events screen's presenter supplies. EventsAdapter requires its
 * presenter to implement these together with ListPresenter, and passes that presenter to each view
 * holder it creates so they can call back through it.
 */
package com.elberex.events.screens.events

import com.elberex.core.services.events.EventDto

interface EventsClickListener {
    fun onParticipateClick(position: Int, event: EventDto)
    fun onSelect(position: Int, isSelected: Boolean)
    fun onFilterApplied()
    fun onEventClick(eventDto: EventDto)
    fun addToCalendarClick(position: Int, actualData: EventDto, showSignUpDialog: Boolean)
    fun participateFromDialog(position: Int, event: EventDto)
    fun isEventSelected(adapterPosition: Int): Boolean
    fun onEmpty()
    fun onNotEmpty()
    fun onExpanded()
    fun onCollapsed()
    fun queryChanged(query: String)
    fun onFilterClick()
    fun getSearchQuery(): CharSequence?
    fun isFiltered(): Boolean
    fun addEventToCalendar(position: Int, showSignUpDialog: Boolean)
}
