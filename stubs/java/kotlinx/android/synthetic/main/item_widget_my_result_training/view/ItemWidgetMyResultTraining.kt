// Stands in for the Kotlin Android Extensions' synthetic accessors of layout item_widget_my_result_training
// (the compiler plugin does not load in kotlin-maven-plugin): one property per id the code uses.
package kotlinx.android.synthetic.main.item_widget_my_result_training.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.elberex.core.view.ArcSectorDiagram

val View.title: TextView get() = findViewById(com.elberex.R.id.title)
val View.arc: ArcSectorDiagram get() = findViewById(com.elberex.R.id.arc)
val View.not_started_count: TextView get() = findViewById(com.elberex.R.id.not_started_count)
val View.failed: LinearLayout get() = findViewById(com.elberex.R.id.failed)
val View.failed_count: TextView get() = findViewById(com.elberex.R.id.failed_count)
val View.optional_divider: View get() = findViewById(com.elberex.R.id.optional_divider)
val View.passed_count: TextView get() = findViewById(com.elberex.R.id.passed_count)
