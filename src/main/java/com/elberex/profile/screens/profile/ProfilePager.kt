/*
 * Serves a fixed array of prebuilt views as ViewPager pages, using each view itself as its page
 * object, so isViewFromObject is a plain equality check.
 */
package com.elberex.profile.screens.profile

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

import com.elberex.core.R
import com.elberex.core.string

class ProfilePager(private val views: Array<View>) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val view = views[position]
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return views.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        val context = views[0].context
        // Position 0 gets the progress title and every other position gets the data-tab title; the
        // context comes from the first view, so the array must not be empty.
        return string(context, if (position == 0) R.string.profile_progress_text else R.string.profile_data_tab)
    }

}
