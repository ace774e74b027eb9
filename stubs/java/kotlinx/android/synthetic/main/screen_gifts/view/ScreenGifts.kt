// Stands in for the Kotlin Android Extensions' synthetic accessors of layout screen_gifts: the views
// of that layout, looked up by id under any view that holds them.
package kotlinx.android.synthetic.main.screen_gifts.view

import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.RecyclerView
import android.view.View
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout

val View.refresh_layout: SwipyRefreshLayout get() = findViewById(com.elberex.R.id.refresh_layout)
val View.list: RecyclerView get() = findViewById(com.elberex.R.id.list)
val View.empty_view: View get() = findViewById(com.elberex.R.id.empty_view)
val View.conditions: FloatingActionButton get() = findViewById(com.elberex.R.id.conditions)
