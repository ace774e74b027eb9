/*
 * Shows a question header made of a text line and an optional image. setData builds the text from
 * an optional progress counter and an optional title, then shows or hides the image. It also
 * stores the data in componentData. setOnImageClickListener reads that stored data when a click
 * happens, so clicks always refer to the most recently bound question. Constructors inflate
 * item_question_component_view and cache the title and image views.
 */
package com.elberex.myteam.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.elberex.core.data.ComponentData
import com.elberex.core.data.ProgressComponent
import com.elberex.core.data.QuestionImageComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.api.Image
import com.elberex.core.view.image.ElberexImageView
import com.elberex.core.view.image.ImageOptions
import com.elberex.myteam.R

class QuestionComponentView : FrameLayout {
    private val title: TextView
    private val elberexImage: ElberexImageView
    /**
     * Holds the last data given to setData. It stays null until the first call, and image clicks
     * do nothing before then.
     */
    private var componentData: ComponentData? = null

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.item_question_component_view, this)
        title = findViewById(R.id.title)
        elberexImage = findViewById(R.id.image)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        inflate(context, R.layout.item_question_component_view, this)
        title = findViewById(R.id.title)
        elberexImage = findViewById(R.id.image)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        inflate(context, R.layout.item_question_component_view, this)
        title = findViewById(R.id.title)
        elberexImage = findViewById(R.id.image)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int, defRes: Int) : super(context, attributeSet, defStyle, defRes) {
        inflate(context, R.layout.item_question_component_view, this)
        title = findViewById(R.id.title)
        elberexImage = findViewById(R.id.image)
    }

    fun setData(data: ComponentData) {
        componentData= data
        StringBuilder().apply {
            (data.data[ProgressComponent::class.java] as? ProgressComponent)?.apply {
                // Both values pass through toInt and are followed by a space. For example, a count
                // of 3 and a max of 10 produce "3/10 " ahead of the title.
                append("${count.toInt()}/${max.toInt()} ")
            }
            (data.data[TitleComponent::class.java] as? TitleComponent)?.apply {
                // Inside this apply block, title resolves to the TitleComponent's own property,
                // not the TextView field. Only a non-null component title is appended.
                title?.apply { append(this) }
            }
            // The text is assigned even when both components are missing, which replaces any
            // earlier text with an empty string.
            title.text = this.toString()
        }

        elberexImage.setImage(null)
        (data.data[QuestionImageComponent::class.java] as? QuestionImageComponent)?.run {
            // When a QuestionImageComponent is present, the image is shown at original size with
            // the component's radius and error description. The elvis branch hides it with GONE so
            // that it takes no layout space.
            elberexImage.visibility = View.VISIBLE
            elberexImage.setImage(image, ImageOptions(
                    size = Image.Size.ORIGIN,
                    radiusDP = round,
                    errorDesc = errorDesc))
        } ?: run {
            elberexImage.visibility = View.GONE
        }

    }

    fun setOnImageClickListener(listener: (Image) -> Unit) {
        // The lookup runs at click time against componentData. The listener is invoked only when
        // data, a QuestionImageComponent and a non-null image are all present.
        elberexImage.setOnClickListener {
            componentData?.let {
                (it.data[QuestionImageComponent::class.java] as? QuestionImageComponent)?.let {
                    it.image?.let { listener.invoke(it) }
                }
            }
        }
    }

}
