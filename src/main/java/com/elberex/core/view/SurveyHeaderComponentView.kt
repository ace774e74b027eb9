/*
 * Fills a survey header with an icon, a title and a completion line taken from a ComponentData,
 * whose data map is looked up by component class. Each constructor inflates the same layout into
 * this view, and the synthetic survey_icon, survey_title and survey_date references resolve
 * against it.
 */
package com.elberex.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.StringDateComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.dp
import com.elberex.core.string
import com.elberex.core.view.image.ElberexImageView
import kotlinx.android.synthetic.main.item_survey_answers_header_component_holder.view.*

class SurveyHeaderComponentView : FrameLayout {
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.item_survey_answers_header_component_holder, this)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.item_survey_answers_header_component_holder, this)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.item_survey_answers_header_component_holder, this)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        View.inflate(context, R.layout.item_survey_answers_header_component_holder, this)
    }

    fun setData(data: ComponentData) {
        // Without an image component the icon keeps whatever radius and image it showed before.
        // The title is different: when its component is missing, its text is cleared to null.
        data.data[ImageComponent::class.java].let { it as? ImageComponent }?.let {
            survey_icon.setRadius(context.dp(it.round.toFloat()))
            survey_icon.errorDesc = it.errorDesc
            survey_icon.setImage(it.image)
        }
        survey_title.text = data.data[TitleComponent::class.java].let { it as? TitleComponent }?.title
        // The line always starts with the passed label. A date string is appended after one space,
        // so date D gives the label plus " D", and with no date the label stands alone.
        val s = StringBuilder()
        s.append(context.string(R.string.myteam_passed_text))
        data.data[StringDateComponent::class.java]?.let { it as? StringDateComponent }?.date?.apply {
            s.append(" $this")
        }
        survey_date.text = s.toString()
    }
}
