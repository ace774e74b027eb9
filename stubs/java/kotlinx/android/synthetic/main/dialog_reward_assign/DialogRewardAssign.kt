// Stands in for the Kotlin Android Extensions' synthetic accessors of layout dialog_reward_assign: the views
// of that layout, looked up by id in a dialog whose content it is.
package kotlinx.android.synthetic.main.dialog_reward_assign

import android.app.Dialog
import android.widget.TextView
import com.elberex.core.view.image.ElberexImageView

val Dialog.cancel: TextView get() = findViewById(com.elberex.R.id.cancel)
val Dialog.assign: TextView get() = findViewById(com.elberex.R.id.assign)
val Dialog.top_image: ElberexImageView get() = findViewById(com.elberex.R.id.top_image)
val Dialog.title: TextView get() = findViewById(com.elberex.R.id.title)
val Dialog.description: TextView get() = findViewById(com.elberex.R.id.description)
val Dialog.scores: TextView get() = findViewById(com.elberex.R.id.scores)
