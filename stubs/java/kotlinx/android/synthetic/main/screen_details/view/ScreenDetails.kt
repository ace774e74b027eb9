// Stands in for the Kotlin Android Extensions' synthetic accessors of layout screen_details: the views
// of that layout, looked up by id under any view that holds them.
package kotlinx.android.synthetic.main.screen_details.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.elberex.core.view.ElberexProgressButtonView
import com.elberex.core.view.image.ElberexImageView

/**
 * Each getter runs a fresh findViewById, and a non-null declared type makes an absent id throw at
 * the getter; the plugin's accessors have platform types, so an absent view there comes back as
 * null.
 */
val View.list: RecyclerView get() = findViewById(com.elberex.R.id.list)
val View.tags: RecyclerView get() = findViewById(com.elberex.R.id.tags)
val View.show_description: TextView get() = findViewById(com.elberex.R.id.show_description)
val View.hide_description_bottom: View get() = findViewById(com.elberex.R.id.hide_description_bottom)
val View.course_description: TextView get() = findViewById(com.elberex.R.id.course_description)
val View.about_layout: View? get() = findViewById(com.elberex.R.id.about_layout)
val View.about_scroll_view: View get() = findViewById(com.elberex.R.id.about_scroll_view)
val View.start_course: View get() = findViewById(com.elberex.R.id.start_course)
val View.download_course: ElberexProgressButtonView get() = findViewById(com.elberex.R.id.download_course)
val View.course_pic_header: ElberexImageView? get() = findViewById(com.elberex.R.id.course_pic_header)
val View.course_pic: ElberexImageView get() = findViewById(com.elberex.R.id.course_pic)
val View.course_name: TextView get() = findViewById(com.elberex.R.id.course_name)
val View.user_duration: TextView get() = findViewById(com.elberex.R.id.user_duration)
val View.duration: TextView get() = findViewById(com.elberex.R.id.duration)
val View.point: TextView get() = findViewById(com.elberex.R.id.point)
val View.of_points: TextView get() = findViewById(com.elberex.R.id.of_points)
val View.about_course_statistic: TextView? get() = findViewById(com.elberex.R.id.about_course_statistic)
val View.download_status: TextView get() = findViewById(com.elberex.R.id.download_status)
val View.about_course_download_status: TextView? get() = findViewById(com.elberex.R.id.about_course_download_status)
val View.download_progress: TextView get() = findViewById(com.elberex.R.id.download_progress)
val View.expand_course: View? get() = findViewById(com.elberex.R.id.expand_course)
val View.collapse_course: View? get() = findViewById(com.elberex.R.id.collapse_course)
val View.about_screen: View get() = findViewById(com.elberex.R.id.about_screen)
val View.about_course_text: View get() = findViewById(com.elberex.R.id.about_course_text)
val View.section_screen: View get() = findViewById(com.elberex.R.id.section_screen)
val View.about_course_stat_layout: View get() = findViewById(com.elberex.R.id.about_course_stat_layout)
val View.empty_sections: View get() = findViewById(com.elberex.R.id.empty_sections)
