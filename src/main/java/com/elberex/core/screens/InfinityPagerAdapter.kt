/*
 * A pager adapter over a list of screens that can be replaced. Each page object is a screen's root
 * view, and the adapter remembers the last selected position to drive the hided and showed calls.
 * setItems swaps the whole list and notifies the pager. getItemPosition answers POSITION_NONE, so
 * every page is rebuilt after a change. Lookups of the remembered position go through getOrNull,
 * so an index that is stale or unmatched does nothing instead of throwing.
 */
package com.elberex.core.screens

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.elberex.screens.Screen
import kotlin.collections.getOrNull

open class InfinityPagerAdapter : PagerAdapter() {

    /**
     * setItems does not reset this index, so it can point past a shorter new list; getOrNull then
     * yields null.
     */
    private var lastPosition = 0

    private val views = mutableListOf<Screen<*, *, *, *, *>>()

    fun setItems(screens: List<Screen<*, *, *, *, *>>) {
        views.clear()
        views.addAll(screens)
        notifyDataSetChanged()
    }

    fun getCurrentItem(): Screen<*, *, *, *, *>? {
        return if (count > 0) {
            views.getOrNull(lastPosition)
        } else {
            null
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // getOrNull is used because after setItems the pager may destroy a position that the new,
        // shorter list no longer holds.
        views.getOrNull(position)?.let { container.removeView(it.getView().root) }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        return views[position].getView().root.apply {
            container.addView(this)
        }
    }

    override fun isViewFromObject(view: View, p1: Any): Boolean {
        return view == p1
    }

    override fun getCount(): Int {
        return views.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return views[position].getView().getTitle()
    }

    fun select(clazz: Class<out Screen<*, *, *, *, *>>) {
        val index = views.indexOfFirst {
            it::class.java == clazz
        }

        // If no screen has that class, indexOfFirst gives -1. select then hides the current
        // screen, stores -1 and shows nothing.
        select(index)
    }

    fun select(index: Int) {
        if (count > 0) {
            views.getOrNull(lastPosition)?.hided()
            lastPosition = index
            views.getOrNull(lastPosition)?.showed()
        }
    }

    fun showed() {
        if (count > 0) {
            views.getOrNull(lastPosition)?.showed()
        }
    }

    fun hided() {
        if (count > 0) {
            views.getOrNull(lastPosition)?.hided()
        }
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the pager treat every old page as gone after notifyDataSetChanged,
        // so pages from a replaced list are not reused.
        return POSITION_NONE
    }
}
