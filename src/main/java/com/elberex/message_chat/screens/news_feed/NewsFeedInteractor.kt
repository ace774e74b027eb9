/*
 * Gives the news feed screen its data. Server calls go through NewsFeedApiService, file storage
 * and download checks go through the messages context service, the user role comes from
 * UserStorage, and the badge count comes from the admin channel provider. Most methods delegate
 * with little or no change, apart from wrapping a single answer in a list and turning a set of ids
 * into an array.
 */
package com.elberex.message_chat.screens.news_feed

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.data.user.User
import com.elberex.core.data.user.UserStorage
import com.elberex.message_chat.data.admin_channel.AdminChannelProvider
import com.elberex.message_chat.screens.news_feed.data.News
import com.elberex.message_chat.screens.news_feed.data.NewsItem
import com.elberex.message_chat.screens.news_feed.data.UploadedFile
import com.elberex.message_chat.service.MessagesInteractorContextSevice
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single

import javax.inject.Inject

class NewsFeedInteractor @Inject constructor(
        private val newsFeedApiService: NewsFeedApiService,
        private val userStorage: UserStorage,
        private val contextInteractor: MessagesInteractorContextSevice,
        private val adminChannelProvider: AdminChannelProvider
) : Interactor() {

    fun getNews(pageCount: Int?, pageNumber: Int): Single<BaseElberexBean<News, Any>> {
        return newsFeedApiService.getNewsPage(pageCount, pageNumber)
    }

    fun sendSurveyResult(newsId: Int, answerId: Int): Single<BaseElberexBean<NewsItem, Any>> {
        // Each survey submission sends one answer, wrapped in a one-element list.
        return newsFeedApiService.updateSurveyResult(newsId, listOf(answerId))
    }

    fun removeItem(newsId: Int): Single<BaseElberexBean<Int, Any>> {
        return newsFeedApiService.removeNewsItem(newsId)
    }

    fun getItem(itemId: Int): Single<BaseElberexBean<NewsItem, Any>> {
        return newsFeedApiService.getSingleItem(itemId)
    }

    fun isUserBoss(): Boolean {
        // Compares the stored user's role with BOSS; any other role gives false.
        return userStorage.getUser().role == User.Role.BOSS
    }

    fun hasFreeSpace(fileSize: Long): Boolean = contextInteractor.hasFreeSpace(fileSize)

    fun isFileDownloaded(file: UploadedFile): Boolean = contextInteractor.isFileDownloaded(file)

    fun getFileDownloadedPath(file: UploadedFile): String = contextInteractor.getFileDownloadedPath(file)

    fun loadFile(file: UploadedFile): Single<String> = contextInteractor.loadFile(file)

    fun getUnreadCount(): Int {
        // This is the same admin channel unread count used for the messages pager badge.
        return adminChannelProvider.getUnreadCount()
    }

    fun sendNotNew(droppedNewIds: Set<Int>): Single<BaseElberexBean<Int, Any>> {
        // The set keeps ids unique, so no id is flagged as watched twice in one request.
        return newsFeedApiService.sendWatchedFlag(droppedNewIds.toTypedArray())
    }

    fun toggleLike(newsId: Int): Single<BaseElberexBean<Int, Any>> {
        return newsFeedApiService.toggleLike(newsId)
    }

}
