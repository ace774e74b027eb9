/*
 * Forwards comment paging and comment posting for a news item to NewsFeedApiService. It returns
 * the service's Single results unchanged, so the presenter chooses the threads and unwraps the
 * success payload. Neither method adds logic of its own.
 */
package com.elberex.message_chat.screens.news_feed.comments

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.message_chat.screens.news_feed.NewsFeedApiService
import com.elberex.message_chat.screens.news_feed.data.Comment
import com.elberex.message_chat.screens.news_feed.data.CommentBody
import com.elberex.message_chat.screens.news_feed.data.CommentsBean
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single

import javax.inject.Inject

class NewsCommentsInteractor @Inject constructor(
    private val newsFeedApiService: NewsFeedApiService
) : Interactor() {

    fun getCommentsPage(
        newsId: Int,
        pageNumber: Int,
        perPage: Int?
    ): Single<BaseElberexBean<CommentsBean, Any>> {
        // The service takes perPage before pageNumber, so the arguments are reordered here and a
        // null perPage is passed through as given.
        return newsFeedApiService.getCommentsPage(newsId, perPage, pageNumber)
    }

    fun sendComment(newsId: Int, comment: CommentBody): Single<BaseElberexBean<Comment, Any>> {
        return newsFeedApiService.sendComment(newsId, comment)
    }
}
