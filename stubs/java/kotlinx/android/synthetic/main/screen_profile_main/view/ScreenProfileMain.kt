// Stands in for the Kotlin Android Extensions' synthetic accessors of layout screen_profile_main: the views
// of that layout, looked up by id under any view that holds them.
package kotlinx.android.synthetic.main.screen_profile_main.view

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View

val View.profile_pager: ViewPager get() = findViewById(com.elberex.R.id.profile_pager)
val View.profile_tabs: TabLayout get() = findViewById(com.elberex.R.id.profile_tabs)
val View.profile_root: View get() = findViewById(com.elberex.R.id.profile_root)
