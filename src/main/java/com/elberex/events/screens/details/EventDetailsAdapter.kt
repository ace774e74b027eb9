/*
 * Shows the event details screen as one list of mixed items. getItemViewType maps each item's
 * class to a TYPE constant, and onCreateViewHolder turns that constant into an inflated layout
 * with a matching holder bound to the presenter. Items of any other class map to -1, for which no
 * holder is created. setItems replaces the whole content at once.
 */
package com.elberex.events.screens.details

import android.view.View
import android.view.ViewGroup
import com.elberex.events.R
import com.elberex.events.screens.details.holders.EventDescriptionViewHolder
import com.elberex.events.screens.details.holders.EventMaterialsViewHolder
import com.elberex.events.screens.details.holders.EventStatusViewHolder
import com.elberex.events.screens.details.holders.EventTimetableViewHolder
import com.elberex.events.screens.details.holders.EventTitleViewHolder
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class EventDetailsAdapter(presenter: EventDetailsPresenter) :
	ListAdapter<EventDetailsPresenter, Any, ScreenViewHolder<Any, EventDetailsPresenter>>(
		presenter
	) {

	companion object {
		const val TYPE_TITLE = 1
		const val TYPE_STATUS = 2
		const val TYPE_DESCRIPTION = 3
		const val TYPE_MATERIALS = 4
		const val TYPE_TIMETABLE = 5
	}

	/**
	 * The adapter keeps its own list, so later changes to the list given to setItems do not reach
	 * it.
	 */
	private var list: MutableList<Any> = mutableListOf()
	override fun onCreateViewHolder(
		parent: ViewGroup?,
		type: Int,
		presenter: EventDetailsPresenter
	): ScreenViewHolder<Any, EventDetailsPresenter>? {
		val view: View
		// Any type outside 1–5, including -1, returns null.
		return when(type) {
			TYPE_TITLE -> {
				view = inflateView(parent, R.layout.item_event_details_title)
				EventTitleViewHolder(view, presenter)
			}
			TYPE_STATUS -> {
				view = inflateView(parent, R.layout.item_event_details_status)
				EventStatusViewHolder(view, presenter)
			}
			TYPE_DESCRIPTION -> {
				view = inflateView(parent, R.layout.item_event_details_description)
				EventDescriptionViewHolder(view, presenter)
			}
			TYPE_MATERIALS -> {
				view = inflateView(parent, R.layout.item_event_details_materials)
				EventMaterialsViewHolder(view, presenter)
			}
			TYPE_TIMETABLE -> {
				view = inflateView(parent, R.layout.item_event_details_timetable)
				EventTimetableViewHolder(view, presenter)
			}
			else -> null
		}
	}

	/**
	 * For example, with items [TitleItem, StatusItem], position 1 gives TYPE_STATUS (2), which
	 * creates an EventStatusViewHolder.
	 */
	override fun getItemViewType(position: Int): Int {
		val item = getItem(position)
		return when {
			item is TitleItem -> TYPE_TITLE
			item is StatusItem -> TYPE_STATUS
			item is DescriptionItem -> TYPE_DESCRIPTION
			item is MaterialsItem -> TYPE_MATERIALS
			item is TimetableItem -> TYPE_TIMETABLE
			else -> -1
		}
	}

	/**
	 * A position outside 0 until size throws IndexOutOfBoundsException.
	 */
	override fun getItem(position: Int) = list[position]

	override fun getItemCount() = list.size

	/**
	 * Clearing before adding means duplicates from earlier calls never pile up.
	 * notifyDataSetChanged then redraws every row without computing a diff.
	 */
	fun setItems(items: List<Any>) {
		list.clear()
		list.addAll(items)
		notifyDataSetChanged()
	}
}
