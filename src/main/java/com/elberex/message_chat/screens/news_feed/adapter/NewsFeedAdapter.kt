/*
 * Keeps its own mutable item list behind the RecyclerView and makes the matching notify call after
 * each change, so the rows shown match the data. Every row uses one layout and one holder type.
 * Each bind also tells the presenter the bound position and the current list size.
 * updateIsNewToPosition clears "new" flags in order from the top of the list and reports which ids
 * changed.
 */
package com.elberex.message_chat.screens.news_feed.adapter

import android.view.ViewGroup
import com.elberex.message_chat.R
import com.elberex.message_chat.screens.news_feed.NewsFeedPresenter
import com.elberex.message_chat.screens.news_feed.adapter.holders.NewsFeedElementUltimateHolder
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder
import javax.inject.Inject

class NewsFeedAdapter @Inject constructor(presenter: NewsFeedPresenter)
    : ListAdapter<NewsFeedPresenter, NewsDisplayItem, ScreenViewHolder<NewsDisplayItem, NewsFeedPresenter>>(presenter) {

    private var data = mutableListOf<NewsDisplayItem>()

    /**
     * The old size is the first inserted index. For example, 10 rows plus 5 new ones gives
     * notifyItemRangeInserted(10, 5), which covers positions 10 to 14.
     */
    fun addData(items: List<NewsDisplayItem>) {
        val prevSize = data.size
        data.addAll(items)
        notifyItemRangeInserted(prevSize, items.size)
    }

    /**
     * Replaces every row, so the whole list is redrawn.
     */
    fun setData(items: List<NewsDisplayItem>) {
        this.data.clear()
        data.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * presenter.onBind is called after the base holder binding, with the position and the size at
     * that moment.
     */
    override fun onBindViewHolder(holder: ScreenViewHolder<NewsDisplayItem, NewsFeedPresenter>, position: Int) {
        super.onBindViewHolder(holder, position)
        presenter.onBind(position, data.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int, presenter: NewsFeedPresenter): ScreenViewHolder<NewsDisplayItem, NewsFeedPresenter> {
        val view = inflateView(parent, R.layout.item_news_layout)
        return NewsFeedElementUltimateHolder(view, presenter)
    }

    override fun getItem(position: Int): NewsDisplayItem = data[position]

    override fun getItemCount() = data.size

    fun removeItem(pos: Int) {
        data.removeAt(pos)
        notifyItemRemoved(pos)
    }

    /**
     * Walks from 0 to position inclusive and returns only the ids whose flag was cleared by this
     * call, so a row already marked seen is not reported again. A negative position returns an
     * empty list. For example, position 2 with rows 0 and 2 new returns their two ids and redraws
     * only those rows.
     */
    fun updateIsNewToPosition(position: Int): MutableList<Int> {
        val ids = mutableListOf<Int>()
        if (position >= 0) {
            for (pos in 0..position) {
                if (data[pos].isNew) {
                    ids.add(data[pos].id)
                    data[pos].isNew = false
                    notifyItemChanged(pos)
                }
            }
        }
        return ids
    }

    /**
     * A position of -1 or one past the end is ignored, and the row is replaced in place without
     * changing the list size.
     */
    fun updateSingleItem(item: NewsDisplayItem, position: Int) {
        if (position != -1 && position < data.size) {
            data[position] = item
            notifyItemChanged(position)
        }
    }

    /**
     * Same position check as updateSingleItem. Only the new comment count is reset and the row
     * redrawn.
     */
    fun dropNewComments(position: Int) {
        if (position != -1 && position < data.size) {
            data[position].newComments = 0
            notifyItemChanged(position)
        }
    }
}
