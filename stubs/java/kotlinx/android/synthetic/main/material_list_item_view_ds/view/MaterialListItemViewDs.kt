// Stands in for the Kotlin Android Extensions' synthetic accessors of layout material_list_item_view_ds
// (the compiler plugin does not load in kotlin-maven-plugin): one property per id the code uses.
package kotlinx.android.synthetic.main.material_list_item_view_ds.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.elberex.core.view.ArcSectorDiagram
import com.elberex.core.view.BlurFrameLayout
import com.elberex.core.view.SuccessIndicatorComponentView
import com.elberex.core.view.image.ElberexImageView

val View.header: BlurFrameLayout get() = findViewById(com.elberex.R.id.header)
val View.image: ElberexImageView get() = findViewById(com.elberex.R.id.image)
val View.title: TextView get() = findViewById(com.elberex.R.id.title)
val View.info: TextView get() = findViewById(com.elberex.R.id.info)
val View.status_container: LinearLayout get() = findViewById(com.elberex.R.id.status_container)
val View.is_new: View get() = findViewById(com.elberex.R.id.is_new)
val View.status_image: SuccessIndicatorComponentView get() = findViewById(com.elberex.R.id.status_image)
val View.progress: ArcSectorDiagram get() = findViewById(com.elberex.R.id.progress)
