/*
 * Shows one news item's comments and date labels in a reversed list, sends typed comments to the
 * presenter, and keeps the newest entry, at position 0, in easy reach. bindView must run before
 * anything else: it reverses the layout manager, enables the send button only for non-blank text,
 * adds a scroll listener that shows or hides the floating button, and registers the keyboard
 * listener that hided() later releases. The presenter's calls to setData, addAll, addSingleComment
 * and the date methods go straight to the adapter, and the calls that put content at index 0 also
 * scroll back to it.
 */
package com.elberex.message_chat.screens.news_feed.comments

import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import com.elberex.message_chat.R
import com.elberex.message_chat.screens.news_feed.comments.adapter.CommentItem
import com.elberex.message_chat.screens.news_feed.comments.adapter.NewsCommentsAdapter
import com.elberex.screens.android.screen.list.AndroidListView
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

class NewsCommentsView : AndroidListView<NewsCommentsPresenter, NewsCommentsAdapter>(), KeyboardVisibilityEventListener {

    override fun isSwipeEnabled() = true

    private lateinit var buttonSend: ImageButton
    private lateinit var editComment: EditText
    /**
     * This is set in bindView and released in hided(). If hided() runs before bindView, reading
     * this lateinit property throws.
     */
    private lateinit var keyboardListener: Unregistrar

    override fun bindView(view: View) {
        super.bindView(view)
        root.apply {
            // Newest comments sit at position 0, so the list is laid out reversed
            (findViewById<RecyclerView>(R.id.list).layoutManager as LinearLayoutManager).apply {
                reverseLayout = true
                // With reverseLayout on, items fill upward from the bottom edge, so position 0 is
                // at the bottom.
                stackFromEnd = false
            }
            buttonSend = findViewById(R.id.button_send)
            editComment = findViewById(R.id.edit_comment)
            // The field is empty at this point, so the button stays off until the TextWatcher sees
            // text.
            buttonSend.isEnabled = false
            findViewById<SwipyRefreshLayout>(R.id.swipe_layout).setDirection(SwipyRefreshLayoutDirection.BOTH)
            editComment.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Trimming keeps input made only of spaces or newlines, such as "   ", from
                    // enabling the button.
                    if (s.toString().trim().isNotEmpty()) {
                        setEnableSendButton()
                    } else {
                        disableSendButton()
                    }
                }
            })
            buttonSend.setOnClickListener {
                if (buttonSend.isEnabled) {
                    // The presenter receives the text untrimmed, with any leading or trailing
                    // whitespace kept.
                    presenter.sendComment(editComment.text.toString())
                }
            }
            // The scroll-to-bottom button is shown only while the newest comment is out of view
            list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // This check runs only when the scroll state changes, for example when a drag
                    // or fling stops, and not on every scrolled pixel.
                    if ((recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() != 0) {
                        showScrollFab()
                    } else {
                        hideScrollFab()
                    }
                }
            })

            findViewById<FloatingActionButton>(R.id.to_bottom_fab).setOnClickListener {
                list.smoothScrollToPosition(0)
            }
            // The list starts at position 0, so the button begins hidden.
            hideScrollFab()
            // The returned handle is kept so that hided() can unregister the same listener.
            keyboardListener = KeyboardVisibilityEvent.registerEventListener(activity, this@NewsCommentsView)
        }
    }

    fun hideScrollFab() {
        root.findViewById<FloatingActionButton>(R.id.to_bottom_fab).hide()
    }

    fun showScrollFab() {
        root.findViewById<FloatingActionButton>(R.id.to_bottom_fab).show()
    }

    /**
     * When the screen is hidden, it releases the keyboard listener and closes the keyboard.
     */
    override fun hided() {
        super.hided()
        keyboardListener.unregister()
        hideKeyboard()
    }

    private fun setEnableSendButton() {
        buttonSend.isEnabled = true
    }

    private fun disableSendButton() {
        buttonSend.isEnabled = false
    }

    override fun createAdapter(): NewsCommentsAdapter {
        return NewsCommentsAdapter(presenter)
    }

    override fun getLayoutId(): Int {
        return R.layout.screen_news_comments
    }

    /**
     * This replaces the whole list, then scrolls to the newest entry.
     */
    fun setData(list: List<Any>) {
        adapter.setData(list)
        this.list.smoothScrollToPosition(0)
    }

    /**
     * The items are appended at the end of data. In the reversed layout that end is the top, where
     * older comments sit, and nothing scrolls.
     */
    fun addAll(list: List<Any>) {
        adapter.addData(list)
    }

    fun addSingleComment(receivedComment: CommentItem) {
        // Clearing the text fires the TextWatcher with an empty string, which disables the send
        // button again.
        editComment.text.clear()
        editComment.clearFocus()
        this.hideKeyboard()
        // The comment goes in at index 0, the bottom, and the scroll brings it into view.
        adapter.addSingleItem(receivedComment)

        this.list.smoothScrollToPosition(0)
    }

    fun updateTitle(commentsCount: Int) {
        root.context.run {
            // commentsCount both chooses the plural form and fills in the number, so 1 and 5 can
            // give differently worded titles.
            title = resources.getQuantityString(R.plurals.newsfeed_comments_title, commentsCount, commentsCount)
        }
    }

    fun updateItem(position: Int) {
        // position is an index into the adapter's data; only that row is redrawn.
        adapter.notifyItemChanged(position)
    }

    fun addDateItem(relativeDate: String) {
        // This date label is appended at the end of data, which is the top and oldest side.
        adapter.addDateItem(relativeDate)
    }

    fun addDateForUserNewComment(relativeDate: String) {
        adapter.addDateItemForUserNewComment(relativeDate)
    }

    override fun onVisibilityChanged(isOpen: Boolean) {
        if (isOpen) {
            // When the keyboard opens, the list scrolls back to the newest comment.
            list.smoothScrollToPosition(0)
        }
    }

    fun showError() {
    }

}
