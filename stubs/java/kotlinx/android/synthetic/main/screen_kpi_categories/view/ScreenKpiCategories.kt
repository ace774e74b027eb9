// Stands in for the Kotlin Android Extensions' synthetic accessors of layout screen_kpi_categories: the views
// of that layout, looked up by id under any view that holds them.
package kotlinx.android.synthetic.main.screen_kpi_categories.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

val View.list: RecyclerView get() = findViewById(com.elberex.R.id.list)
val View.kpi_kategories_footer: TextView get() = findViewById(com.elberex.R.id.kpi_kategories_footer)
