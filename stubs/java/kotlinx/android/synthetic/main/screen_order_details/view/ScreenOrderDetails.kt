// Stands in for the Kotlin Android Extensions' synthetic accessors of layout screen_order_details: the views
// of that layout, looked up by id under any view that holds them.
package kotlinx.android.synthetic.main.screen_order_details.view

import android.support.design.widget.FloatingActionButton
import android.view.View
import android.widget.TextView

val View.order_text: TextView get() = findViewById(com.elberex.R.id.order_text)
val View.status_color: View get() = findViewById(com.elberex.R.id.status_color)
val View.status_text: TextView get() = findViewById(com.elberex.R.id.status_text)
val View.cancel_order: TextView get() = findViewById(com.elberex.R.id.cancel_order)
val View.feedback_cart: View get() = findViewById(com.elberex.R.id.feedback_cart)
val View.feedback_text: TextView get() = findViewById(com.elberex.R.id.feedback_text)
val View.total_price: TextView get() = findViewById(com.elberex.R.id.total_price)
val View.total_amount: TextView get() = findViewById(com.elberex.R.id.total_amount)
val View.send_us: FloatingActionButton get() = findViewById(com.elberex.R.id.send_us)
