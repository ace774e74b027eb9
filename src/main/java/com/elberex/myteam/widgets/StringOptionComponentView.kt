/*
 * Displays a text option using the item_mcq layout. The constructors inflate the layout and cache
 * the title TextView. setData copies the StringOptionComponent's option into the title and marks
 * it selected when the map contains an IsSelectedComponent.
 */
package com.elberex.myteam.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import com.elberex.core.data.ComponentData
import com.elberex.core.data.IsSelectedComponent
import com.elberex.core.data.StringOptionComponent
import com.elberex.myteam.R

class StringOptionComponentView : FrameLayout {
    private val title: TextView

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.item_mcq, this)
        title = findViewById(R.id.title)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        inflate(context, R.layout.item_mcq, this)
        title = findViewById(R.id.title)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        inflate(context, R.layout.item_mcq, this)
        title = findViewById(R.id.title)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int, defRes: Int) : super(context, attributeSet, defStyle, defRes) {
        inflate(context, R.layout.item_mcq, this)
        title = findViewById(R.id.title)
    }

    fun setData(data: ComponentData) {
        (data.data[StringOptionComponent::class.java] as? StringOptionComponent)?.apply {
            // The title changes only for a present component with a non-null option. Otherwise the
            // earlier text stays.
            option?.apply { title.text = this }
        }
        // Selected exactly when the IsSelectedComponent key maps to an instance of that class. A
        // missing key clears the selection.
        title.isSelected = (data.data[IsSelectedComponent::class.java] as? IsSelectedComponent) != null
    }
}
