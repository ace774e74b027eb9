/*
 * Hands a fixed list of screens to a ViewPager and uses each screen's root view as the page
 * object. It also tracks which page is current, so that a change of page calls hided on the old
 * screen and showed on the new one, and so that showing or hiding the whole pager reaches only the
 * current screen.
 */
package com.elberex.core.screens

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.elberex.screens.Screen

class AndroidViewPager(private val views: ArrayList<out Screen<*, *, *, *, *>>) : PagerAdapter() {

    /**
     * Index of the screen that last got showed; it starts at 0 and changes only through
     * select(index).
     */
    private var lastPosition = 0

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(views[position].getView().root)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        return views[position].getView().root.apply {
            container.addView(this)
        }
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // This works because instantiateItem returns the root view itself as the page object.
        return view == `object`
    }

    override fun getCount(): Int {
        return views.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return views[position].getView().getTitle()
    }

    fun select(clazz: Class<out Screen<*, *, *, *, *>>) {
        val index= views.indexOfFirst {
            it::class.java == clazz
        }

        select(index)
    }

    fun select(index: Int) {
        // The old screen is hidden before the index moves, because afterwards nothing refers to
        // it.
        views[lastPosition].hided()
        lastPosition = index
        views[index].showed()
    }

    fun showed() {
        views[lastPosition].showed()
    }

    fun hided() {
        views[lastPosition].hided()
    }
}
