/*
 * Drives the news comments list. It pages comments in from the interactor and builds one flat list
 * that mixes CommentItem rows with date-label strings, then pushes full or partial updates to the
 * view. Each time the screen is shown, the paging state is reset and page 1 is requested; later
 * pages are fetched from onBind when the last row is bound. Posting a comment inserts it at the
 * front of the same list, updates the title count and notifies the feed through the event bus.
 * Results are observed on the main thread, so all list changes happen there.
 */
package com.elberex.message_chat.screens.news_feed.comments

import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.message_chat.MessagesChatAndroidRouter
import com.elberex.message_chat.screens.news_feed.comments.adapter.CommentItem
import com.elberex.message_chat.screens.news_feed.data.Comment
import com.elberex.message_chat.screens.news_feed.data.CommentBody
import com.elberex.message_chat.screens.news_feed.data.NewsCommentsChanged
import com.elberex.message_chat.screens.news_feed.data.NewsCommentsReaded
import com.elberex.message_chat.screens.news_feed.data.NewsEventBus
import com.elberex.screens.android.screen.list.ListPresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class NewsCommentsPresenter @Inject constructor(
    private val timeHandler: ElberexTimeHandler,
    private val eventBus: NewsEventBus,
    private val tracker: AnalyticTracker
) : ListPresenter<MessagesChatAndroidRouter, NewsCommentsView, NewsCommentsInteractor, NewsCommentsAgruments>(

) {

    /**
     * Starts at 1 so the first request passes the page guard; it is replaced by the server's page
     * count when page 1 arrives.
     */
    var pagesCount = 1
    /**
     * Counts loaded comments only, not date labels; it is compared with the server total to detect
     * that the last page has arrived.
     */
    var itemsCount = 0
    /**
     * The 1-based number of the next page to fetch. It advances only after a successful response,
     * so a failed page is requested again on the next trigger.
     */
    var currentPage = 1
    /**
     * Set only by onBind and cleared in doFinally, which stops scrolling from starting overlapping
     * page requests.
     */
    var isLoading = false
    var commentsCount = 0
    /**
     * Holds CommentItem rows and date-label strings in display order. New posts are inserted at
     * index 0, and each day's label sits after that day's comments.
     */
    val commentsDatesList by lazy { mutableListOf<Any>() }

    override fun showed() {
        super.showed()
        // Reloads from page 1 every time the screen is shown, discarding the pages loaded before.
        onRefresh()
    }

    override fun viewCreated() {
        super.viewCreated()
        if (arguments.hasNewComments) {
            // Tells the feed that the new comments of the item at this position have been read.
            eventBus.fireEventOnUiThread(NewsCommentsReaded(arguments.position))
        }
    }

    /**
     * commentsCount and isLoading are not reset here; commentsCount is overwritten when page 1
     * arrives.
     */
    fun dropStash() {
        currentPage = 1
        pagesCount = 1
        itemsCount = 0
        commentsDatesList.clear()
    }

    override fun onRefresh() {
        dropStash()
        requestCommentsPage()
    }

    fun onBind(position: Int, size: Int) {
        // Example: with 20 rows, binding position 19 fetches page currentPage, but only if that
        // page is still within pagesCount and no request is running.
        if (!isLoading && position == size - 1 && currentPage <= pagesCount) {
            isLoading = true
            requestCommentsPage()
        }
    }

    private fun requestCommentsPage() {
        if (currentPage <= pagesCount) {
            // With a null perPage, the page size is left to the service.
            addDisposable(interactor.getCommentsPage(arguments.newsId, currentPage, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally {
                    view.fadeOutProgress()
                    // doFinally runs on success, on error and on disposal, so the loading flag
                    // cannot stay set.
                    isLoading = false
                }
                .subscribe { bean, e ->
                    when {
                        e != null -> {
                            view.showError()
                            // When the first page fails, an empty list is shown so the rows from
                            // before the refresh do not stay on screen.
                            if (currentPage == 1) {
                                view.setData(mutableListOf())
                            }
                        }
                        bean?.success != null -> {
                            val oldListSize = commentsDatesList.size
                            bean.success.comments.forEach {
                                // The date check runs before the author check. A label for a new
                                // day therefore ends up last in the list and breaks the
                                // same-author run.
                                addDateItemIfNeeded(it)
                                checkPreviosCommentFromSameAuthor(it)
                                commentsDatesList.add(
                                    CommentItem(
                                        it.id,
                                        it.owner,
                                        it.body.message,
                                        it.createdAt,
                                        false
                                    )
                                )
                                itemsCount += 1
                            }
                            if (currentPage == 1) {
                                // Page count and total are taken from page 1 only; later pages
                                // just append the rows added after oldListSize.
                                pagesCount = bean.success.meta.pagesCount
                                commentsCount = bean.success.meta.totalCount
                                view.setData(commentsDatesList)
                                view.updateTitle(commentsCount)
                            } else {
                                view.addAll(commentsDatesList.subList(oldListSize, commentsDatesList.size))
                            }
                            // Once every comment has loaded, the label for the last comment's day
                            // is shown, because otherwise a label is only added when a comment
                            // from another day follows. This label goes to the view but not into
                            // commentsDatesList.
                            if (itemsCount == bean.success.meta.totalCount && itemsCount > 0) {
                                view.addDateItem(
                                    timeHandler.getRelativeDateWithoutDay(
                                        view.context,
                                        (commentsDatesList.last() as CommentItem).time
                                    )
                                )
                            }
                            if (itemsCount == 0) {
                                view.hideScrollFab()
                            }
                            currentPage += 1
                        }
                    }
                })
        }
    }

    // Comment times are in seconds; isSameDay expects milliseconds.
    private fun addDateItemIfNeeded(it: Comment) {
        // Appends the previous comment's day label when the incoming comment falls on a different
        // day. For example, comments from Monday, Monday and Sunday give [c1, c2, Monday label,
        // c3].
        if (commentsDatesList.size > 0 && commentsDatesList.last() is CommentItem &&
            !timeHandler.isSameDay(
                (commentsDatesList.last() as CommentItem).time * 1000L,
                it.createdAt * 1000L
            )
        ) {
            commentsDatesList.add(
                timeHandler.getRelativeDateWithoutDay(
                    view.context,
                    (commentsDatesList.last() as CommentItem).time
                )
            )
        }
    }

    fun sendComment(commentMessage: String) {
        val body = CommentBody(commentMessage)
        // Unlike paging, an error here leaves the list untouched; only a success payload changes
        // any state.
        addDisposable(interactor.sendComment(arguments.newsId, body)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { view.fadeInProgress() }
            .doFinally { view.fadeOutProgress() }
            .subscribe { bean, e ->
                if (e != null) {
                    view.showError()
                }
                bean?.success?.let {
                    val commentItem =
                        CommentItem(
                            it.id,
                            it.owner,
                            it.body.message,
                            it.createdAt,
                            false
                        )
                    // The label is inserted before the comment, so after both inserts the order is
                    // [new comment, label, older rows], which keeps the label after its day's
                    // comments.
                    addDateForLastUserCommentIfNeeded(it)?.let {
                        commentsDatesList.add(0, it)
                        view.addDateForUserNewComment(it)
                    }
                    commentsDatesList.add(0, commentItem)
                    view.addSingleComment(commentItem)
                    commentsCount += 1
                    view.updateTitle(commentsCount)
                    tracker.sendAction("news_send_comment_btn")
                    // Lets the feed refresh the comment counter of the item at this position.
                    eventBus.fireEventOnUiThread(NewsCommentsChanged(arguments.newsId, arguments.position))
                }
            })
    }

    private fun addDateForLastUserCommentIfNeeded(it: Comment): String? {
        // Returns the new comment's day label when the list is empty or when the front row is a
        // comment from another day; otherwise it returns null and no label is added.
        return when {
            commentsDatesList.size > 0 && commentsDatesList[0] is CommentItem &&
                    !timeHandler.isSameDay((commentsDatesList[0] as CommentItem).time * 1000L, it.createdAt * 1000L) -> {
                timeHandler.getRelativeDateWithoutDay(view.context, it.createdAt)
            }
            commentsDatesList.size == 0 -> {
                timeHandler.getRelativeDateWithoutDay(view.context, it.createdAt)
            }
            else -> null
        }
    }

    private fun checkPreviosCommentFromSameAuthor(it: Comment) {
        // Only a CommentItem directly before the new comment counts, so a date label in between
        // leaves the flag unset. The flag is set on the earlier row, which is then redrawn.
        if (commentsDatesList.size > 0) {
            val list = commentsDatesList.last()
            if (list is CommentItem) {
                if (list.author.id == it.owner.id) {
                    list.isPreviosCommentFromSameAuthor = true
                    view.updateItem(commentsDatesList.size - 1)
                }
            }
        }
    }
}
