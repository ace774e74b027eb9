// Stands in for the Kotlin Android Extensions' synthetic accessors of layout profile_progress: the views
// of that layout, looked up by id under any view that holds them.
package kotlinx.android.synthetic.main.profile_progress.view

import android.support.v7.widget.RecyclerView
import android.view.View

val View.profile_progress_list: RecyclerView get() = findViewById(com.elberex.R.id.profile_progress_list)
