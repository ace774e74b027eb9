// Stands in for the Kotlin Android Extensions' synthetic accessors of layout screen_pager: the views
// of that layout, looked up by id under any view that holds them.
package kotlinx.android.synthetic.main.screen_pager.view

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View

val View.tabs: TabLayout get() = findViewById(com.elberex.R.id.tabs)
val View.pager: ViewPager get() = findViewById(com.elberex.R.id.pager)
