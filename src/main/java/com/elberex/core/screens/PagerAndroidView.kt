/*
 * Shows the child screens of a PagerAndroidScreen as pages of a ViewPager, with a TabLayout whose
 * tabs use inflated custom views. bindView builds the child views, the adapter and the tabs, then
 * listens for page changes. Selecting a page makes that child's view the activity's menu
 * controller, and the adapter is told which page is selected. Shown and hidden events are passed
 * on to the adapter, and the toolbar shadow is hidden while this view is shown. Tab layout mode
 * depends on the tablet flag, the tab count and the orientation.
 */
package com.elberex.core.screens

import android.app.Activity
import android.content.res.Configuration
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.widget.TextView

import com.elberex.core.R
import com.elberex.core.modeCenter
import com.elberex.core.modeFill
import com.elberex.core.modeStart
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.app.activity.MenuActivity
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.routing.RouterWrapper
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter

import kotlinx.android.synthetic.main.screen_pager.view.*

open class PagerAndroidView<P: Presenter<out RouterWrapper, out PagerAndroidView<P>, out Interactor, out ScreenArguments>>: AndroidView<P>(), ViewPager.OnPageChangeListener {
    protected lateinit var pagerView: ViewPager
    protected lateinit var pagerAdapter: AndroidViewPager
    // Custom tab views in page order, filled by bindView and read by changeIsNew and
    // updateTabMode.
    private val tabs = ArrayList<View>()

    private val isTablet: Boolean
        get() = activity.resources.getBoolean(R.bool.isTablet)

    override fun getLayoutId(): Int {
        return R.layout.screen_pager
    }

    fun scrollTo(index: Int) {
        pagerView.currentItem = index
    }

    // Positions with no tab are ignored; the indicator becomes INVISIBLE rather than GONE, so it
    // keeps its space in the tab.
    fun changeIsNew(position: Int, isNewCount: Int) {
        if (position < tabs.size) {
            val tab = tabs[position]
            tab.findViewById<View>(R.id.tab_is_new).visibility = if (isNewCount > 0) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    // The menu is switched to the new page before the adapter is told of the selection.
    override fun onPageSelected(position: Int) {
        updateToolbar(position)
        pagerAdapter.select(position)
    }

    override fun showed() {
        super.showed()
        pagerAdapter.showed()
        // The safe call leaves things as they are when the activity has no toolbar shadow view;
        // hided shows it again.
        activity.findViewById<View>(R.id.toolbar_shadow)?.visibility = View.GONE
    }

    override fun hided() {
        super.hided()
        pagerAdapter.hided()
        activity.findViewById<View>(R.id.toolbar_shadow)?.visibility = View.VISIBLE
    }

    private fun updateToolbar(pos: Int) {
        // This cast throws if the owning screen is not a PagerAndroidScreen; pos must be a valid
        // index into its screens.
        val pagerAndroidScreen: PagerAndroidScreen<*, *, *, *, *> = screen as PagerAndroidScreen<*, *, *, *, *>
        val screen = pagerAndroidScreen.screens.get(pos).getView()
        (activity as MenuActivity)?.apply {
            menuResourceId = screen.menuResourceId
            menuController = screen
            // Invalidating makes the activity rebuild its menu from the new resource and
            // controller.
            activity.invalidateOptionsMenu()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        updateTabMode(newConfig)
    }

    // A tablet always centers the tabs; exactly two tabs fill the width in portrait and are
    // centered otherwise, for example on a phone in landscape; any other count aligns to the
    // start.
    private fun updateTabMode(newConfig: Configuration?) {
        when {
            isTablet -> root.tabs.modeCenter()
            tabs.size == 2 -> if(newConfig?.orientation == Configuration.ORIENTATION_PORTRAIT) {
                root.tabs.modeFill()
            } else root.tabs.modeCenter()
            else -> root.tabs.modeStart()
        }
    }

    override fun bindView(view: View) {
        val pagerAndroidScreen: PagerAndroidScreen<*, *, *, *, *> = screen as PagerAndroidScreen<*, *, *, *, *>
        val screens = pagerAndroidScreen.screens
        for (screen in screens) {
            // Child views are created before the adapter is built over the same screens.
            createView(screen)
        }

        pagerView = view.findViewById<ViewPager>(R.id.pager)
        pagerAdapter = AndroidViewPager(screens)
        pagerView.adapter = pagerAdapter

        // setupWithViewPager creates one tab per adapter page, so getTabAt below finds a tab for
        // each index.
        view.findViewById<TabLayout>(R.id.tabs).setupWithViewPager(view.findViewById<ViewPager>(R.id.pager))

        for (i in screens.indices) {
            val screen = screens[i]
            val tab = LayoutInflater.from(root.context).inflate(com.elberex.core.R.layout.tab_custom_view, view.findViewById<TabLayout>(R.id.tabs), false)
            val tabTitle = tab.findViewById<TextView>(R.id.tab_title)
            tabTitle.text = screen.getView().title
            tabs.add(i, tab)

            view.findViewById<TabLayout>(R.id.tabs).getTabAt(i)?.customView = tabs[i]
        }

        // A single page needs no tab strip
        if (screens.count() < 2) {
            view.tabs.visibility = View.GONE
        } else
            updateTabMode(context.resources.configuration)

        pagerView.addOnPageChangeListener(this)
    }

    override fun prepareMenu(menu: Menu) {
        super.prepareMenu(menu)
        // The current page's menu is applied again each time the menu is prepared.
        updateToolbar(root.pager.currentItem)
    }

    // Views that are already constructed are skipped, so their presenter gets viewCreated only on
    // first construction.
    private fun createView(screen: Screen<*, *, *, *, *>) {
        val view = screen.getView()
        if (!view.isConstructed()) {
            view.initAndroidView(container, progress, activity)
            (screen.getPresenter() as Presenter<*, *, *, *>).viewCreated()
        }
    }
}
