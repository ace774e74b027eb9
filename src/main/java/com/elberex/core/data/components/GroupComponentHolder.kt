/*
 * Base holder for a row that shows a title above a horizontally scrolling list of nested
 * components. Subclasses supply the adapter, how items are pushed into it and what a title click
 * does. refreshState reads the GroupComponent, shows the header title with a forward arrow when it
 * is clickable or hides the title when there is no header, then forwards the group's items. The
 * adapter and layout manager are created lazily, and the constructor forces the layout manager and
 * attaches a start snap helper.
 */
package com.elberex.core.data.components

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.elberex.core.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.GroupComponent
import com.elberex.core.data.HeaderComponent
import com.elberex.core.view.StartSnapHelper
import com.elberex.screens.android.screen.list.ListAdapter

abstract class GroupComponentHolder<A : ListAdapter<*, *, *>>(view: View) : ComponentHolder(view) {

    protected val list: RecyclerView = view.findViewById(R.id.list)
    protected val title: TextView = view.findViewById(R.id.title)

    // An adapter is created only when the list has none; the list's adapter is replaced either way
    protected val adapter: A by lazy {
        var newAdapter: ListAdapter<*, *, *>? = null
        if (list.adapter == null) {
            newAdapter = createAdapter()
        }
        list.adapter = newAdapter
        newAdapter as A
    }

    protected val layoutManager: RecyclerView.LayoutManager? by lazy {
        var manager: RecyclerView.LayoutManager? = null
        if (list.layoutManager == null) {
            manager = createLayoutManager()
        }
        list.layoutManager = manager
        manager
    }

    init {
        title.setOnClickListener {
            actualData.let {
                onComponentClick(it)
            }
        }
        // Reading the lazy property here installs the layout manager before any items arrive.
        layoutManager
        StartSnapHelper().attachToRecyclerView(this.list)
        // With nested scrolling turned off, the inner list does not join the parent's nested
        // scroll handling.
        this.list.isNestedScrollingEnabled = false
    }

    open fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(
            itemView.context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
    }

    override fun refreshState(actualData: ComponentData) {
        val data = actualData.data[GroupComponent::class.java] as? GroupComponent
        if (data != null) {
            val header = data.group.data[HeaderComponent::class.java] as? HeaderComponent
            if (header != null) {
                title.text = header.name
                title.visibility = View.VISIBLE
                if (header.clickable) {
                    title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.forward_gray, 0)
                }else {
                    title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }else {
                title.text = ""
                title.visibility = View.GONE
            }
            setItems(data.items)
            // Sizing the view cache to the item count keeps every child view of this group cached
            // while scrolling, so children are not rebound.
            list.setItemViewCacheSize(adapter.itemCount)
        }
    }

    fun isEmpty() = adapter.itemCount == 0

    abstract fun createAdapter(): A

    abstract fun setItems(items: List<ComponentData>)

    abstract fun onComponentClick(item: ComponentData)

}
