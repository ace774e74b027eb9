// Stands in for the Kotlin Android Extensions' synthetic accessors of layout dialog_sorting: the views
// of that layout, looked up by id under any view that holds them.
package kotlinx.android.synthetic.main.dialog_sorting.view

import android.view.View
import android.widget.RadioGroup

val View.sorting_radio_group: RadioGroup get() = findViewById(com.elberex.R.id.sorting_radio_group)
