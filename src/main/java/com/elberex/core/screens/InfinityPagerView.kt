/*
 * Hosts a ViewPager with a linked TabLayout that pages through child screens. Each child's Android
 * view is built on demand, and each child gets a custom tab showing its title. bindView must run
 * before setScreens, because it creates the pager, the adapter and the tab link that the later
 * calls use. When a page is selected, the adapter hides the old child and shows the new one, then
 * the activity menu passes to the current child's view. Showing or hiding this screen is forwarded
 * to the current child and toggles the activity's toolbar shadow.
 */
package com.elberex.core.screens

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

open class InfinityPagerView<P: Presenter<out RouterWrapper, out InfinityPagerView<P>, out Interactor, out ScreenArguments>>:
	AndroidView<P>(), ViewPager.OnPageChangeListener {

	protected lateinit var pagerView: ViewPager
	protected lateinit var pagerAdapter: InfinityPagerAdapter

	open fun setScreens(screens: List<Screen<*, *, *, *, *>>) {
		screens.forEach {
			// Views must exist before the adapter gets the list, since instantiateItem adds each
			// screen's root view to the pager.
			createView(it)
		}
		// The tab strip follows the adapter and rebuilds its tabs when the items change, so the
		// items go first and the custom views are set on the tabs that result.
		pagerAdapter.setItems(screens)

		var i = 0
		screens.forEach {
			val screen = it
			val inflater = LayoutInflater.from(root.context)
			// Inflating against the TabLayout with attach false gives the view its layout params
			// without adding it to the strip.
			val view = inflater.inflate(R.layout.tab_custom_view, root.findViewById<TabLayout>(R.id.tabs), false)
			val tabTitle = view.findViewById<TextView>(R.id.tab_title)
			tabTitle.text = screen.getView().getTitle()
			// Tab i gets custom view i.
			tabs.add(i,view)
			root.findViewById<TabLayout>(R.id.tabs).getTabAt(i)?.customView = tabs[i]
			i++
		}

		// Example: with 1 screen the strip is gone, with 2 the tabs are fixed, and with 3 or more
		// they scroll.
		if (screens.size < 2) {
			root.findViewById<TabLayout>(R.id.tabs).visibility = View.GONE
		} else if (screens.size > 2) {
			root.findViewById<TabLayout>(R.id.tabs).visibility = View.VISIBLE
			root.findViewById<TabLayout>(R.id.tabs).tabMode = TabLayout.MODE_SCROLLABLE
		} else {
			root.findViewById<TabLayout>(R.id.tabs).visibility = View.VISIBLE
			root.findViewById<TabLayout>(R.id.tabs).tabMode = TabLayout.MODE_FIXED

		}

		// Moves the adapter's remembered position to the page the pager shows, so that later
		// showed and hided calls reach that child.
		pagerAdapter.select(root.findViewById<ViewPager>(R.id.pager).currentItem)
	}

	override fun onPageScrollStateChanged(state: Int) {
	}

	override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
	}

	/**
	 * Custom tab views in tab order; onConfigurationChanged reads its size to choose the tab
	 * layout mode.
	 */
	private val tabs: ArrayList<View> = ArrayList()

	override fun onPageSelected(position: Int) {
		pagerAdapter.select(position)
		updateToolbar()
	}

	override fun showed() {
		super.showed()
		pagerAdapter.showed()
		activity.findViewById<View>(R.id.toolbar_shadow)?.visibility=View.GONE
	}

	override fun hided() {
		super.hided()
		pagerAdapter.hided()
		activity.findViewById<View>(R.id.toolbar_shadow)?.visibility=View.VISIBLE
	}

	open fun updateToolbar() {
		// When the adapter is empty, this pager view supplies the menu itself.
		val any = pagerAdapter.getCurrentItem()?.getView() ?: this
		(activity as MenuActivity).apply {
			menuResourceId = any.menuResourceId
			this.menuController = any
			// Invalidating makes the activity rebuild its options menu from the resource and
			// controller just set.
			invalidateOptionsMenu()
		}
	}

	fun initTabs() {

	}

	override fun onConfigurationChanged(newConfig: Configuration?) {
		super.onConfigurationChanged(newConfig)
		// Two tabs fill the width in portrait and are centred in other orientations; any other
		// count is start-aligned.
		if(tabs.size==2){
			if (newConfig!=null && newConfig?.orientation == Configuration.ORIENTATION_PORTRAIT) {
				root.findViewById<TabLayout>(R.id.tabs).modeFill()
			} else {
				root.findViewById<TabLayout>(R.id.tabs).modeCenter()
			}
		}else{
			root.findViewById<TabLayout>(R.id.tabs).modeStart()
		}

	}

	override fun bindView(view: View) {
		pagerView = view.findViewById(R.id.pager)
		pagerAdapter = InfinityPagerAdapter()
		pagerView.adapter = pagerAdapter
		view.findViewById<TabLayout>(R.id.tabs).setupWithViewPager(view.findViewById(R.id.pager))
		// Registered last, so onPageSelected runs only once the adapter and tabs are wired.
		pagerView.addOnPageChangeListener(this)
	}

	override fun getLayoutId(): Int {
		return R.layout.screen_pager
	}

	override fun prepareMenu(menu: Menu?) {
		super.prepareMenu(menu)
		// Reapplies the current child's menu whenever the menu is prepared.
		updateToolbar()
	}

	fun scrollTo(index: Int) {
		pagerView.currentItem = index
	}

	/**
	 * Yields true only when this call built the view, so viewCreated reaches each presenter once
	 * per construction, not on every setScreens.
	 */
	private fun createView(screen: Screen<*, *, *, *, *>) = if (!screen.getView().isConstructed) {
		screen.getView().initAndroidView(container, progress, activity)
		true
	} else {
		false
	}.also {
		if (it) {
			(screen.getPresenter() as Presenter<*, *, *, *>).viewCreated()
		}
	}

}
