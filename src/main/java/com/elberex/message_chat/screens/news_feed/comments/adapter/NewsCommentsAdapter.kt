/*
 * Adapts a mixed list of CommentItem and String date labels for the comments screen. Each
 * position's view type comes from the item: comments by the current user, comments by anyone else,
 * and everything else as a date. For the sticky header decoration, any String entry counts as a
 * header, and a position's header is found by walking back toward index 0. Each mutator changes
 * data and then sends the matching notify call.
 */
package com.elberex.message_chat.screens.news_feed.comments.adapter

import android.view.View
import android.view.ViewGroup
import com.elberex.core.app.BaseApp
import com.elberex.core.data.user.UserStorage
import com.elberex.core.view.decorators.StickHeaderItemDecoration
import com.elberex.message_chat.R
import com.elberex.message_chat.screens.news_feed.comments.NewsCommentsPresenter
import com.elberex.message_chat.screens.news_feed.comments.adapter.holders.DateViewHolder
import com.elberex.message_chat.screens.news_feed.comments.adapter.holders.ReceivedCommentHolder
import com.elberex.message_chat.screens.news_feed.comments.adapter.holders.SendedCommentHolder
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class NewsCommentsAdapter(presenter: NewsCommentsPresenter) : ListAdapter<NewsCommentsPresenter, Any, ScreenViewHolder<Any, NewsCommentsPresenter>>(presenter), StickHeaderItemDecoration.StickyHeaderInterface {
    /**
     * Clicking a sticky header does nothing.
     */
    override fun onClickHeader(childAdapterPosition: Int) {

    }

    companion object {
        const val sended = 0
        const val received = 1
        const val date = 2
    }

    /**
     * The storage is looked up once, but getUser() is called again for each comment whenever a
     * view type is computed.
     */
    private val userStorage = BaseApp.getApplication().assembly.getInstance(UserStorage::class.java)
    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        // A negative position returns -1 without reading data.
        if (itemPosition < 0) {
            return -1
        }
        // Example: for data = [c0, c1, "Today", c3], item 3 steps back to index 2 and returns 2.
        // Item 1 reaches index 0 without finding a String and returns -1.
        var headerPosition = 0
        var itemPosition1 = itemPosition
        // Walk back from the item until a date header is found
        do {
            if (this.isHeader(itemPosition1)) {
                headerPosition = itemPosition1
                break
            }
            if (itemPosition1 <= 0) {
                return -1
            }

            --itemPosition1
        } while (true)

        return headerPosition
    }

    override fun isHeader(itemPosition: Int): Boolean {
        // The position must lie within data, or ArrayList throws.
        return (data[itemPosition] is String)
    }

    /**
     * Entries are CommentItem or String date labels, and getItemViewType assumes no other kinds.
     */
    var data = ArrayList<Any>()

    fun setData(comments: List<Any>) {
        data.clear()
        data.addAll(comments)
        notifyDataSetChanged()
    }

    fun addData(comments: List<Any>) {
        // The start is captured before adding. For example, size 5 plus 3 new items notifies the
        // inserted range 5 to 7.
        val startPosition = data.size
        data.addAll(comments)
        notifyItemRangeInserted(startPosition, comments.size)
    }


    override fun onBindViewHolder(holder: ScreenViewHolder<Any, NewsCommentsPresenter>, position: Int) {
        super.onBindViewHolder(holder, position)
        // After the base bind, each bind also reports the position and the current size of data to
        // the presenter.
        presenter.onBind(position, data.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int, presenter: NewsCommentsPresenter): ScreenViewHolder<Any, NewsCommentsPresenter> {
        // Any type other than sended or received gets a date holder. The casts are unchecked.
        return when (type) {
            sended -> {
                SendedCommentHolder(inflateView(parent, R.layout.item_sended_comment), presenter) as ScreenViewHolder<Any, NewsCommentsPresenter>
            }
            received -> {
                ReceivedCommentHolder(inflateView(parent, R.layout.item_received_comment), presenter) as ScreenViewHolder<Any, NewsCommentsPresenter>
            }
            else -> {
                DateViewHolder(inflateView(parent, R.layout.item_date_holder), presenter) as ScreenViewHolder<Any, NewsCommentsPresenter>
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (data[position] is CommentItem) {
            val item = data[position] as CommentItem
            // Only the author id is compared, so an author with the same id as the stored user is
            // shown as sent.
            if (item.author.id == userStorage.getUser().id) {
                sended
            } else {
                received
            }
        } else {
            date
        }
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun addSingleItem(receivedComment: CommentItem) {
        // Inserting at 0 shifts every existing index up by one, and notifyItemInserted(0) tells
        // the list so.
        data.add(0, receivedComment)
        notifyItemInserted(0)
    }

    fun addDateItem(relativeDate: String) {
        // The label is appended at the end, the top and oldest side of the reversed list.
        data.add(relativeDate)
        notifyItemInserted(data.size - 1)
    }

    fun addDateItemForUserNewComment(relativeDate: String) {
        // Index 0 is the bottom of the reversed list, where the date for the new comment belongs.
        data.add(0, relativeDate)
        notifyItemInserted(0)
    }

}
