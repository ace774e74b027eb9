/*
 * Shows an AlertDialog with two radio groups, visiting and participation, pre-checked from a
 * four-slot selection array, and reports the choice through a callback when Done is pressed. The
 * companion indices address that array and are also the values passed to the callback. Each show
 * call inflates a fresh layout and rebinds both buttons to it.
 */
package com.elberex.events.screens.events

import android.content.Context
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.RadioButton

import com.elberex.core.string
import com.elberex.events.R

class EventsFilterDialog(context: Context) : AlertDialog(context) {

    /**
     * The selected array needs at least four entries, read at indices 0 to 3. For example, [true,
     * false, true, true] checks visiting_necessary and participation_any, and pressing Done
     * without changes calls onDoneClick(0, -1).
     */
    fun show(selected: BooleanArray, onDoneClick: (visiting: Int, participation: Int) -> Unit) {
        val inflate = View.inflate(context, R.layout.dialog_events_filter, null)
        if (selected[NECESSARY_INDEX] && selected[UNNECESSARY_INDEX])
            inflate.findViewById<RadioButton>(R.id.visiting_any).isChecked = true
        else {
            // If both flags are false, nothing in this group is checked, so Done reports -1 as for
            // any unless the user picks one.
            inflate.findViewById<RadioButton>(R.id.visiting_necessary).isChecked = selected[NECESSARY_INDEX]
            inflate.findViewById<RadioButton>(R.id.visiting_unnecessary).isChecked = selected[UNNECESSARY_INDEX]
        }

        if (selected[ONLINE_INDEX] && selected[OFFLINE_INDEX])
            inflate.findViewById<RadioButton>(R.id.participation_any).isChecked = true
        else {
            inflate.findViewById<RadioButton>(R.id.participation_online).isChecked = selected[ONLINE_INDEX]
            inflate.findViewById<RadioButton>(R.id.participation_offline).isChecked = selected[OFFLINE_INDEX]
        }
        setTitle(R.string.events_filter_filter_events_text)
        setView(inflate)
        setButton(BUTTON_NEGATIVE, context.string(R.string.common_cancel_button)) { _, _ ->
            dismiss()
        }
        setButton(BUTTON_POSITIVE, context.string(R.string.common_done_button)) { _, _ ->
            // -1 stands for "any" in each group
            val visiting = when {
                inflate.findViewById<RadioButton>(R.id.visiting_necessary).isChecked -> NECESSARY_INDEX
                inflate.findViewById<RadioButton>(R.id.visiting_unnecessary).isChecked -> UNNECESSARY_INDEX
                else -> -1
            }
            val participation = when {
                // Participation reports 2 or 3, not 0 or 1, because it reuses the array indices.
                inflate.findViewById<RadioButton>(R.id.participation_online).isChecked -> ONLINE_INDEX
                inflate.findViewById<RadioButton>(R.id.participation_offline).isChecked -> OFFLINE_INDEX
                else -> -1
            }
            onDoneClick(visiting, participation)
        }
        super.show()
    }

    companion object {
        const val NECESSARY_INDEX = 0
        const val UNNECESSARY_INDEX = 1
        const val ONLINE_INDEX = 2
        const val OFFLINE_INDEX = 3
    }
}
