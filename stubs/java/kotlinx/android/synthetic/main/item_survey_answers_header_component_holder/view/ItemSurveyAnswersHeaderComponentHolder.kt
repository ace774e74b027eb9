// Stands in for the Kotlin Android Extensions' synthetic accessors of layout item_survey_answers_header_component_holder
// (the compiler plugin does not load in kotlin-maven-plugin): one property per id the code uses.
package kotlinx.android.synthetic.main.item_survey_answers_header_component_holder.view

import android.view.View
import android.widget.TextView
import com.elberex.core.view.image.ElberexImageView

val View.survey_icon: ElberexImageView get() = findViewById(com.elberex.R.id.survey_icon)
val View.survey_title: TextView get() = findViewById(com.elberex.R.id.survey_title)
val View.survey_date: TextView get() = findViewById(com.elberex.R.id.survey_date)
