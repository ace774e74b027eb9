/*
 * Sits between the edit screen and NewsFeedApiService. Each method forwards its arguments to one
 * API call and returns that Single unchanged, so subscribing, threading and error handling are
 * left to the caller. Uploads answer with the stored file, and both save paths answer with the
 * resulting news item.
 */
package com.elberex.message_chat.screens.news_feed.news_edit

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.message_chat.screens.news_feed.NewsFeedApiService
import com.elberex.message_chat.screens.news_feed.data.NewsBody
import com.elberex.message_chat.screens.news_feed.data.NewsItem
import com.elberex.message_chat.screens.news_feed.data.UploadedFile
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import javax.inject.Inject

/**
 * Loads, uploads and saves a news item through the news API.
 */
class NewsEditInteractor @Inject constructor(private val newsFeedApiService: NewsFeedApiService) : Interactor() {

    fun getItem(itemId: Int): Single<BaseElberexBean<NewsItem, Any>> = newsFeedApiService.getSingleItem(itemId)

    fun uploadImage(image: UploadedFile): Single<BaseElberexBean<UploadedFile, Any>> = newsFeedApiService.sendImages(image)

    fun uploadFile(file: UploadedFile): Single<BaseElberexBean<UploadedFile, Any>> = newsFeedApiService.sendFile(file)

    /**
     * Saves changes to an item that already has an id, while publishNew creates an item that has
     * none yet.
     */
    fun updateItem(itemId: Int, item: NewsBody): Single<BaseElberexBean<NewsItem, Any>> = newsFeedApiService.updateNewsItem(itemId, item)

    fun publishNew(item: NewsBody): Single<BaseElberexBean<NewsItem, Any>> = newsFeedApiService.createNewsItem(item)
}
