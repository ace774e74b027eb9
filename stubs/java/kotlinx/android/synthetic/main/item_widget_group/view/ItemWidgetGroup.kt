// Stands in for the Kotlin Android Extensions' synthetic accessors of layout item_widget_group: the views
// of that layout, looked up by id under any view that holds them.
package kotlinx.android.synthetic.main.item_widget_group.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

val View.list: RecyclerView get() = findViewById(com.elberex.R.id.list)
val View.title: TextView get() = findViewById(com.elberex.R.id.title)
