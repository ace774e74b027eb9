/*
 * Shows the news feed as a list screen, passes user actions to the presenter, and gives the
 * presenter methods to change the list or show messages. bindView sets up a floating action button
 * with throttled clicks. It also adds a scroll listener: each time the scroll state changes, the
 * adapter clears the "new" flag on rows up to the last fully visible one, and the presenter
 * receives those ids to save. The methods that change the list pass straight to the adapter, which
 * owns the item data. A download first checks the external storage write permission and then calls
 * presenter.onDownload.
 */
package com.elberex.message_chat.screens.news_feed

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.elberex.core.screens.ElberexListView
import com.elberex.core.services.Notifier
import com.elberex.core.utils.TakeImageHelper
import com.elberex.message_chat.R
import com.elberex.message_chat.screens.news_feed.adapter.NewsDisplayItem
import com.elberex.message_chat.screens.news_feed.adapter.NewsFeedAdapter
import com.elberex.message_chat.screens.news_feed.data.UploadedFile
import com.jakewharton.rxbinding2.view.RxView
import com.tbruyelle.rxpermissions2.RxPermissions
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class NewsFeedView @Inject constructor(private val takeImageHelper: TakeImageHelper) : ElberexListView<NewsFeedPresenter, NewsFeedAdapter>() {

    override fun createAdapter(): NewsFeedAdapter =
            NewsFeedAdapter(presenter)

    override fun getTitle(): String =
            context.getString(R.string.messages_newsfeed_tab_name)

    override fun getLayoutId() = R.layout.screen_news_feed

    override fun getEmptyViewLayoutId() = R.layout.news_empty_view

    override fun isSwipeEnabled(): Boolean = true

    override fun bindView(view: View) {
        super.bindView(view)
        // Inside run, this is the button, but the list settings are also applied here, which needs
        // bindView from the parent to have set up list first.
        view.findViewById<FloatingActionButton>(R.id.actions).run {
            list.setHasFixedSize(false)
            // With no item animator, notifyItemChanged redraws rows in place without a change
            // animation.
            list.itemAnimator = null
            // The first click goes through and clicks within the next 600 ms are dropped. For
            // example, taps at 0 ms and 400 ms give one onCreateItemClick, and a tap at 700 ms
            // gives a second one.
            RxView.clicks(this)
                    .throttleFirst(600, TimeUnit.MILLISECONDS)
                    .subscribe { presenter.onCreateItemClick() }
        }
        setRecyclerViewScrollListener()
    }

    // Marks items up to the last fully visible one as seen
    private fun setRecyclerViewScrollListener() {
        val listener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // This runs on every state change, not only when scrolling stops.
                // findLastCompletelyVisibleItemPosition returns -1 when no row is fully visible,
                // and the adapter then returns an empty id list. The cast requires the list to use
                // a LinearLayoutManager.
                presenter.saveNotNewIds(
                        adapter.updateIsNewToPosition(
                                (recyclerView!!.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()))
            }
        }
        list.addOnScrollListener(listener)
    }

    fun hideFab() {
        root.findViewById<FloatingActionButton>(R.id.actions).hide()
    }

    fun showFab() {
        root.findViewById<FloatingActionButton>(R.id.actions).show()
    }

    fun showError() =
            Notifier.notify(root, R.string.common_no_network, Notifier.Length.LONG)

    fun updateView(pos: Int) {
        adapter.notifyItemChanged(pos)
    }

    fun scrollToCurrent(position: Int) {
        list.smoothScrollToPosition(position)
    }

    fun setData(list: List<NewsDisplayItem>) {
        adapter.setData(list)
    }

    fun updateSingleItem(item: NewsDisplayItem, position: Int) {
        adapter.updateSingleItem(item, position)
    }

    fun addAll(list: List<NewsDisplayItem>) {
        adapter.addData(list)
    }

    fun removeItemfromList(pos: Int) {
        adapter.removeItem(pos)
    }

    fun showRemoveItemError() {
        Notifier.notify(root, R.string.messages_newsfeed_delete_error_message, Notifier.Length.LONG)
    }

    /**
     * If the permission is already granted, the download starts at once. Otherwise the user is
     * asked, and the download starts only if they grant it; a denial does nothing.
     */
    fun saveToLocalStorage(file: UploadedFile) {
        RxPermissions(activity).run {
            if (isGranted(WRITE_EXTERNAL_STORAGE)) {
                presenter.onDownload(file)
            } else {
                request(WRITE_EXTERNAL_STORAGE).subscribe { aBoolean ->
                    if (aBoolean) {
                        presenter.onDownload(file)
                    }
                }
            }
        }
    }

    fun openFile(path: String) {
        takeImageHelper.startChooser(activity, path, true)
    }

    fun showNoFreeSpaceError() {
        Notifier.notify(root, R.string.common_no_free_space, Notifier.Length.LONG)
    }

    fun showSuccessDownload() {
        Notifier.notify(root, R.string.common_downloaded_push_text, Notifier.Length.LONG)
    }

    fun dropNewComments(position: Int) {
        adapter.dropNewComments(position)
    }

}
