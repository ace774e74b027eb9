// Stands in for the Kotlin Android Extensions' synthetic accessors of layout item_widget_button: the views
// of that layout, looked up by id under any view that holds them.
package kotlinx.android.synthetic.main.item_widget_button.view

import android.view.View
import android.widget.TextView
import com.elberex.core.view.image.ElberexImageView

val View.image: ElberexImageView get() = findViewById(com.elberex.R.id.image)
val View.title: TextView get() = findViewById(com.elberex.R.id.title)
val View.description: TextView get() = findViewById(com.elberex.R.id.description)
