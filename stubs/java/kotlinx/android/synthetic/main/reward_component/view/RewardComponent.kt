// Stands in for the Kotlin Android Extensions' synthetic accessors of layout reward_component
// (the compiler plugin does not load in kotlin-maven-plugin): one property per id the code uses.
package kotlinx.android.synthetic.main.reward_component.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elberex.core.view.image.ElberexImageView

val View.is_new: View get() = findViewById(com.elberex.R.id.is_new)
val View.comment: ImageView get() = findViewById(com.elberex.R.id.comment)
val View.lock: ImageView get() = findViewById(com.elberex.R.id.lock)
val View.image: ElberexImageView get() = findViewById(com.elberex.R.id.image)
val View.score: TextView get() = findViewById(com.elberex.R.id.score)
val View.name: TextView get() = findViewById(com.elberex.R.id.name)
val View.category: TextView get() = findViewById(com.elberex.R.id.category)
