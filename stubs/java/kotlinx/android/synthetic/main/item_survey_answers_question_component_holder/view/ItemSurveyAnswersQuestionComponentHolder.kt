// Stands in for the Kotlin Android Extensions' synthetic accessors of layout item_survey_answers_question_component_holder
// (the compiler plugin does not load in kotlin-maven-plugin): one property per id the code uses.
package kotlinx.android.synthetic.main.item_survey_answers_question_component_holder.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

val View.question_text: TextView get() = findViewById(com.elberex.R.id.question_text)
val View.comment_text_layout: LinearLayout get() = findViewById(com.elberex.R.id.comment_text_layout)
val View.comment_text: TextView get() = findViewById(com.elberex.R.id.comment_text)
val View.answer_text: TextView get() = findViewById(com.elberex.R.id.answer_text)
val View.image_option_list_layout: FrameLayout get() = findViewById(com.elberex.R.id.image_option_list_layout)
val View.image_option_list: RecyclerView get() = findViewById(com.elberex.R.id.image_option_list)
