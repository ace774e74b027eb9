/*
 * Exposes the news feed REST calls, each delegating to the Retrofit service that the base class
 * builds from the base URL, HTTP client and event bus. Paged calls fill in a default page size.
 * The two upload methods turn a local file, referenced by UploadedFile.url, into a multipart part
 * before sending it.
 */
package com.elberex.message_chat.screens.news_feed

import android.net.Uri

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.data.api.RequestHelper
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.network.RetrofitInteractorService
import com.elberex.message_chat.screens.news_feed.data.Comment
import com.elberex.message_chat.screens.news_feed.data.CommentBody
import com.elberex.message_chat.screens.news_feed.data.CommentsBean
import com.elberex.message_chat.screens.news_feed.data.News
import com.elberex.message_chat.screens.news_feed.data.NewsBody
import com.elberex.message_chat.screens.news_feed.data.NewsItem
import com.elberex.message_chat.screens.news_feed.data.UploadedFile

import io.reactivex.Single

import java.io.File

import javax.inject.Inject

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody

class NewsFeedApiService @Inject constructor(
        @BaseUrl
        baseUrl: String,
        val okHttpClient: OkHttpClient,
        eventBus: AppEventBus,
        val requestHelper: RequestHelper
) : RetrofitInteractorService<NewsFeedRetrofitService>(
        baseUrl, okHttpClient, eventBus
) {
    /**
     * Page size used when a caller passes null for perPage.
     */
    private val perPageDefault = 20

    override fun getServiceClass(): Class<NewsFeedRetrofitService> = NewsFeedRetrofitService::class.java

    fun getNewsPage(perPage: Int?, pageNumber: Int): Single<BaseElberexBean<News, Any>> {
        // The page number goes first, then the size, so getNewsPage(null, 3) requests page 3 with
        // 20 items.
        return retrofitService.news(pageNumber, perPage ?: perPageDefault)
    }

    fun getSingleItem(itemId: Int): Single<BaseElberexBean<NewsItem, Any>> {
        return retrofitService.getSingleItem(itemId)
    }

    fun removeNewsItem(itemId: Int): Single<BaseElberexBean<Int, Any>> {
        return retrofitService.remove(itemId)
    }

    fun createNewsItem(item: NewsBody): Single<BaseElberexBean<NewsItem, Any>> {
        return retrofitService.postItem(item)
    }

    fun updateNewsItem(itemId: Int, item: NewsBody): Single<BaseElberexBean<NewsItem, Any>> {
        return retrofitService.updateNewsItem(itemId, item)
    }

    fun updateSurveyResult(surveyItemId: Int, answers: List<Int>): Single<BaseElberexBean<NewsItem, Any>> {
        // Copies the answers into a mutable list for the Retrofit call.
        return retrofitService.updateSurveyResult(surveyItemId, answers.toMutableList())
    }

    fun sendWatchedFlag(ids: Array<Int>): Single<BaseElberexBean<Int, Any>> {
        return retrofitService.sendWatchedFlag(ids)
    }

    fun getCommentsPage(newsId: Int, perPage: Int?, pageNumber: Int): Single<BaseElberexBean<CommentsBean, Any>> {
        // The same default page size applies to comments, paged per news item.
        return retrofitService.getCommentsList(newsId, pageNumber, perPage ?: perPageDefault)
    }

    fun sendComment(newsId: Int, body: CommentBody): Single<BaseElberexBean<Comment, Any>> {
        return retrofitService.sendComment(newsId, body)
    }

    fun sendImages(image: UploadedFile): Single<BaseElberexBean<UploadedFile, Any>> {
        // The local file name comes from the URI path, and path!! throws if the parsed URL has
        // none. The body itself is built by requestHelper from the URL.
        val file = File(Uri.parse(image.url).path!!)
        val requestFile = requestHelper.getImageRequestBody(image.url)
        // Sent under the form field "file" with the file's own name.
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        return retrofitService.uploadImage(body)
    }

    fun sendFile(file: UploadedFile): Single<BaseElberexBean<UploadedFile, Any>> {
        val file = File(Uri.parse(file.url).path!!)
        // The whole file is sent as multipart/form-data under the field "file", with the fixed
        // file name "doc" rather than its own name.
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val body = MultipartBody.Part.createFormData("file", "doc", requestFile)
        return retrofitService.uploadFile(body)
    }

    fun toggleLike(newsId: Int): Single<BaseElberexBean<Int, Any>> {
        // Wraps the single id in an array for the toggleLikes endpoint.
        return retrofitService.toggleLikes(arrayOf(newsId))
    }

}
