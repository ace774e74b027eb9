/*
 * Displays a text option for an item that uses the item_mcq_multiple layout. Constructors inflate
 * that layout and cache its title TextView. setData writes the StringMultipleOptionComponent's
 * option text into the TextView and sets the selected state from whether an IsSelectedComponent is
 * present.
 */
package com.elberex.myteam.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import com.elberex.core.data.ComponentData
import com.elberex.core.data.IsSelectedComponent
import com.elberex.core.data.StringMultipleOptionComponent
import com.elberex.myteam.R

class StringMultipleOptionComponentView : FrameLayout {
    private val title: TextView

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.item_mcq_multiple, this)
        title = findViewById(R.id.title)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        inflate(context, R.layout.item_mcq_multiple, this)
        title = findViewById(R.id.title)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        inflate(context, R.layout.item_mcq_multiple, this)
        title = findViewById(R.id.title)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int, defRes: Int) : super(context, attributeSet, defStyle, defRes) {
        inflate(context, R.layout.item_mcq_multiple, this)
        title = findViewById(R.id.title)
    }

    fun setData(data: ComponentData) {
        (data.data[StringMultipleOptionComponent::class.java] as? StringMultipleOptionComponent)?.apply {
            // Text is written only when the component exists and its option is non-null. Otherwise
            // the TextView keeps whatever it displayed before.
            option?.apply { title.text = this }
        }
        // Selection comes from a presence check alone. The IsSelectedComponent's contents are
        // never read.
        title.isSelected = (data.data[IsSelectedComponent::class.java] as? IsSelectedComponent) != null
    }
}
