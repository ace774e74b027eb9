// Stands in for the Kotlin Android Extensions' synthetic accessors of layout screen_cart: the views
// of that layout, looked up by id under any view that holds them.
package kotlinx.android.synthetic.main.screen_cart.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView

val View.list: RecyclerView get() = findViewById(com.elberex.R.id.list)
val View.list_container: View get() = findViewById(com.elberex.R.id.list_container)
val View.empty: View get() = findViewById(com.elberex.R.id.empty)
val View.choose_gift: Button get() = findViewById(com.elberex.R.id.choose_gift)
val View.conditions: Button get() = findViewById(com.elberex.R.id.conditions)
val View.proceed_to_checkout: Button get() = findViewById(com.elberex.R.id.proceed_to_checkout)
val View.total_price: TextView get() = findViewById(com.elberex.R.id.total_price)
val View.total_amount: TextView get() = findViewById(com.elberex.R.id.total_amount)
