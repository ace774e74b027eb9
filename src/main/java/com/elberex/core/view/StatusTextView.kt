/*
 * Shows a status as a localized label and as a custom drawable state, so state-list drawables or
 * colors in resources can style each status. Assigning status refreshes the drawable state.
 * onCreateDrawableState then merges the matching state attribute and also sets text and
 * visibility, so every display change follows from that one refresh. NONE hides the view entirely.
 */
package com.elberex.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.data.StatusMaterial
import com.elberex.core.data.StatusMaterial.*

class StatusTextView : TextView {
    companion object {
        val STATE_SUCCESS = intArrayOf(R.attr.state_success)
        val STATE_FAILURE = intArrayOf(R.attr.state_failure)
        val STATE_NEW = intArrayOf(R.attr.state_new)
        val STATE_PROCESSED = intArrayOf(R.attr.state_processed)
    }

    // Starts at NONE. The setter re-runs onCreateDrawableState, so a new value updates label,
    // visibility and drawable state together.
    var status: StatusMaterial? = StatusMaterial.NONE
        set(value) {
            field = value
            refreshDrawableState()
        }

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    // Each constructor calls this, so a freshly built view is GONE until a visible status is
    // assigned.
    fun init() {
        status = StatusMaterial.NONE
    }

    // One extra slot is reserved for the custom status state merged below
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        // The backing field can still read null if the drawable state is built from the TextView
        // super constructor, before this class's property initializer has run, or if null was
        // assigned. Null is treated as NONE.
        if (status == null) {
            status = StatusMaterial.NONE
        }
        // For example FAILURE merges state_failure, shows the view and sets the failed label.
        // IN_PROGRESS, ON_CHECKING and ASSIGNED set only text and visibility and merge no custom
        // state, so selectors see just the standard states.
        when (status) {
            SUCCESS -> {
                View.mergeDrawableStates(drawableState, STATE_SUCCESS)
                visibility = View.VISIBLE
                text = context.getText(R.string.common_completed_status_text)
            }
            FAILURE -> {
                View.mergeDrawableStates(drawableState, STATE_FAILURE)
                visibility = View.VISIBLE
                text = context.getText(R.string.common_failed_status_text)
            }
            PROCESSED -> {
                View.mergeDrawableStates(drawableState, STATE_PROCESSED)
                visibility = View.VISIBLE
                text = context.getText(R.string.common_checked_status_text)
            }
            NEW -> {
                View.mergeDrawableStates(drawableState, STATE_NEW)
                visibility = View.VISIBLE
                text = context.getText(R.string.common_new_status_text)
            }
            IN_PROGRESS -> {
                visibility = View.VISIBLE
                text = context.getText(R.string.common_in_progress_status_text)
            }
            ON_CHECKING -> {
                visibility = View.VISIBLE
                text = context.getText(R.string.common_under_check_status_text)
            }
            ASSIGNED -> {
                visibility = View.VISIBLE
                text = context.getText(R.string.common_assigned_lowcase_text)
            }
            NONE -> {
                visibility = View.GONE
            }
            null -> {
            }
            else -> {}
        }
        return drawableState
    }
}
