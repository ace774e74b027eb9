/*
 * Shows a success or failure icon, or hides itself, according to the three-value status passed to
 * setStatus.
 */
package com.elberex.core.view

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.View
import com.elberex.core.R

class SuccessIndicatorComponentView : AppCompatImageView {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The icon is set as the background, not the image source. NONE only hides the view and leaves
     * the last background in place.
     */
    fun setStatus(status: Status) {
        when (status) {
            Status.SUCCESS -> {
                visibility = View.VISIBLE
                setBackgroundResource(R.drawable.ic_success)
            }
            Status.FAILURE -> {
                visibility = View.VISIBLE
                setBackgroundResource(R.drawable.ic_wrong)
            }
            Status.NONE -> {
                visibility = View.GONE
            }
        }
    }


    enum class Status {
        SUCCESS,
        FAILURE,
        NONE
    }
}
