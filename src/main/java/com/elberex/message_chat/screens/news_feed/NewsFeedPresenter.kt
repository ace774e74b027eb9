/*
 * Drives a paged news-list screen. Pages and item actions go through the interactor on the IO
 * scheduler and are rendered on the Android main thread, while navigation goes through the router
 * and taps are reported to the tracker. The paging state (currentPage, pagesCount, isLoading) is
 * shared by refresh, getItemsPage and onBind: refresh restarts at page 1, each successful load
 * moves currentPage forward, and binding the last row asks for the next page. viewCreated
 * subscribes to the NewsEventBus and destroy unsubscribes, and in between onEvent either reloads
 * the whole feed or re-fetches a single row.
 */
package com.elberex.message_chat.screens.news_feed

import com.elberex.core.data.api.Image
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventListener
import com.elberex.core.screens.IsNewListener
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.message_chat.MessagesChatAndroidRouter
import com.elberex.message_chat.screens.news_feed.adapter.NewsDisplayItem
import com.elberex.message_chat.screens.news_feed.data.NewsCommentsChanged
import com.elberex.message_chat.screens.news_feed.data.NewsCommentsReaded
import com.elberex.message_chat.screens.news_feed.data.NewsCreateEvent
import com.elberex.message_chat.screens.news_feed.data.NewsEventBus
import com.elberex.message_chat.screens.news_feed.data.NewsUpdatedEvent
import com.elberex.message_chat.screens.news_feed.data.UploadedFile
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.list.ListPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class NewsFeedPresenter @Inject constructor(private val tracker: AnalyticTracker,
                                            private val eventBus: NewsEventBus) : ListPresenter<MessagesChatAndroidRouter, NewsFeedView, NewsFeedInteractor, ScreenArguments>(), AppEventListener {

    private var isNewListener: IsNewListener? = null
    var itemsCount = 0
    /**
     * Set by onBind just before it asks for a page, and cleared when that request ends or when no
     * page is left.
     */
    var isLoading = false
    /**
     * The 1-based page to request next, which advances only after a successful load, so after page
     * 1 arrives it is 2.
     */
    var currentPage = 1
    /**
     * Starts at 1 so that the first request always passes the page guard, and only the first
     * page's meta replaces it.
     */
    var pagesCount = 1
    /**
     * Collects ids that are no longer new, across calls, and the LinkedHashSet discards duplicates
     * while keeping their insertion order.
     */
    val droppedNewIds: MutableSet<Int> = LinkedHashSet()

    override fun showed() {
        super.showed()
        val unreadCount = interactor.getUnreadCount()
        val listener = isNewListener
        // Passes 0 as the first value along with the interactor's unread count, and does nothing
        // if no listener has been set.
        listener?.isNewChanged(0, unreadCount)
        if (interactor.isUserBoss()) {
            view.showFab()
        } else {
            view.hideFab()
        }
    }

    override fun viewCreated() {
        super.viewCreated()
        tracker.sendAction("news_tab_open_btn")
        // Registered here and removed in destroy, so onEvent only reacts while this presenter is
        // active.
        eventBus.addListener(this)
        refresh()
    }

    override fun destroy() {
        super.destroy()
        eventBus.removeListener(this)
    }

    fun setIsNewListener(listener: IsNewListener) {
        isNewListener = listener
    }

    override fun onRefresh() {
        refresh()
    }

    /**
     * After this reset, the next getItemsPage requests page 1 and replaces the list instead of
     * appending to it.
     */
    fun dropStash() {
        itemsCount = 0
        currentPage = 1
        pagesCount = 1
    }

    fun scrollToCurrent(position: Int) {
        view.scrollToCurrent(position)
    }

    fun onCreateItemClick() {
        // Passes -1 for both the id and the position, where the edit flow passes a real item id
        // and row.
        router.startEditScreen(-1, -1)
    }

    fun onRemoveItemClick(pos: Int, itemId: Int) {
        addDisposable(interactor.removeItem(itemId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .subscribe { bean, e ->
                    when {
                        // An error shows the removal error, and a non-null bean removes the row at
                        // pos, while a null bean with no error changes nothing.
                        e != null -> view.showRemoveItemError()
                        bean != null -> view.removeItemfromList(pos)
                        else  -> {}
                    }
                })

    }

    fun onEditItemClick(itemId: Int,  position: Int) {
        router.startEditScreen(itemId, position)
    }

    fun onSurveyAnswerClick(displayItem: NewsDisplayItem, answerId: Int, adapterPosition: Int) {
        tracker.sendAction("news_survey_answer_btn")
        addDisposable(interactor.sendSurveyResult(displayItem.id, answerId)
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe { result, error ->
                    if (error != null) {
                        view.showError()
                    } else {
                        // Only a success payload changes the item: its body replaces the local
                        // one, updateFields recomputes the derived fields, and only that adapter
                        // row is redrawn.
                        result?.success?.let {
                            displayItem.body = it.body
                            displayItem.updateFields()
                            view.updateView(adapterPosition)
                        }
                    }
                })
    }

    fun onShowImageClick(image: UploadedFile) {
        tracker.sendAction("news_show_img_btn")
        router.startFullImageScreen(Image(image.url))
    }

    private fun refresh() {
        dropStash()
        getItemsPage()
    }

    // Loads the current page; the first page replaces the list, later pages are appended.
    private fun getItemsPage() {
        // Once currentPage has passed pagesCount, no further request is made.
        if (currentPage <= pagesCount) {
            addDisposable(interactor.getNews(null, currentPage)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { view.fadeInProgress() }
                    .doFinally { view.fadeOutProgress(); isLoading = false }
                    .subscribe { result, error ->
                        if (error != null) {
                            // If the first page fails, the list is emptied and the create button
                            // hidden, while a failure on a later page keeps the rows already
                            // shown.
                            if (currentPage == 1) {
                                view.setData(mutableListOf())
                                view.hideFab()
                            }
                            view.showError()
                        } else {
                            result?.success?.let { news ->
                                val items = news.news.map {
                                    // Every item built from a page gets false as its fourth
                                    // argument, as updateSingleItem does for a single item.
                                    NewsDisplayItem(it.id, it.owner, it.body, false, it.isNew(), it.createdAt, it.updatedAt, it.editedAt, it.views, it.likes, it.isLiked(), it.comments, it.newComments)
                                }
                                if (currentPage == 1) {
                                    // Example: if page 1's meta reports 3 pages, pages 1 to 3
                                    // load, and then currentPage becomes 4, which stops further
                                    // requests.
                                    pagesCount = news.meta.pagesCount
                                    view.setData(items)
                                } else {
                                    view.addAll(items)
                                }
                                if (interactor.isUserBoss()) {
                                    view.showFab()
                                }
                                // The page number moves forward only on success, so a failed page
                                // is requested again on the next qualifying onBind.
                                currentPage++
                            }
                        }
                    })
        } else {
            // With no request to make, isLoading is cleared here; otherwise doFinally clears it
            // once the request ends, so a second onBind is blocked while one is in flight.
            isLoading = false
        }
    }

    fun onFileItemClick(file: UploadedFile) {
        // An already downloaded file is opened from its local path, and otherwise the free-space
        // check and saving path are taken.
        if (interactor.isFileDownloaded(file)) {
            tracker.sendAction("news_doc_open_btn")
            view.openFile(interactor.getFileDownloadedPath(file))
        } else {
            tracker.sendAction("news_doc_download_btn")
            onDownloadClick(file)
        }
    }

    fun onDownloadClick(file: UploadedFile) {
        // The size is checked before saving, and the transfer itself happens later in onDownload.
        if (!interactor.hasFreeSpace(file.size)) {
            view.showNoFreeSpaceError()
        } else {
            view.saveToLocalStorage(file)
        }
    }

    fun onDownload(file: UploadedFile) {
        addDisposable(interactor.loadFile(file)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { addDisposable(it) }
                .subscribe({ result -> view.showSuccessDownload()
                }, { view.showError() }))
    }

    fun onBind(position: Int, size: Int) {
        // Example: with 20 rows, only binding position 19 triggers a load, and isLoading blocks
        // any repeat until that request ends.
        if (!isLoading && position == size - 1 && currentPage <= pagesCount) {
            isLoading = true
            getItemsPage()
        }
    }

    fun onCollapceCardClick() {
        tracker.sendAction("news_item_collapse_btn")
    }

    fun onExpandCardClick() {
        tracker.sendAction("news_item_expand_btn")
    }

    fun onCommentClick(newsId: Int, position: Int, hasNewComments: Boolean) {
        tracker.sendAction("news_view_comments_btn")
        router.startNewsCommetsScreen(newsId, position, hasNewComments)
    }

    fun onLikeClick(id: Int, callback: () -> Unit) {
        // The callback runs only on a success payload, after the like is tracked, and both an
        // error payload and a stream error show an error.
        addDisposable(interactor.toggleLike(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ result ->
                    when {
                        result.error != null -> { view.showError() }
                        result.success != null -> {
                            tracker.sendAction("news_like_btn")
                            callback.invoke()
                        }
                    }
                }, { view.showError() }))
    }

    fun saveNotNewIds(listIds: MutableList<Int>) {
        // The whole accumulated set is sent each time: calls with [1,2] and then [2,3] send {1,2}
        // and then {1,2,3}. The result and any error are ignored.
        droppedNewIds.addAll(listIds)
        if (droppedNewIds.isNotEmpty()) {
            addDisposable(interactor.sendNotNew(droppedNewIds)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({}, {}))
        }
    }

    fun updateSingleItem(position: Int, id: Int) {
        addDisposable(interactor.getItem(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ res ->
                    when {
                        res.error != null -> { view.showError() }
                        res.success != null -> {
                            // Rebuilds the row from the server's copy of the item and replaces the
                            // row at position.
                            val newsItem = NewsDisplayItem(res.success.id, res.success.owner, res.success.body,
                                    false, res.success.isNew(), res.success.createdAt, res.success.updatedAt, res.success.editedAt,
                                    res.success.views, res.success.likes, res.success.isLiked(), res.success.comments, res.success.newComments)
                            view.updateSingleItem(newsItem, position)
                        }
                    }
                }, { view.showError() }))
    }


    /**
     * A created item reloads the whole feed, an update or a comment change re-fetches only its
     * row, and read comments clear the new-comment mark at that position.
     */
    override fun onEvent(event: AppEvent) {
        when (event) {
            is NewsCreateEvent -> refresh()
            is NewsUpdatedEvent -> updateSingleItem(event.itemPosition, event.itemId)
            is NewsCommentsChanged -> updateSingleItem(event.itemPosition, event.itemId)
            is NewsCommentsReaded -> view.dropNewComments(event.position)
        }
    }

}
