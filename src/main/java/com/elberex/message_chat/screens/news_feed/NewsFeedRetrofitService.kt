/*
 * Declares the Retrofit HTTP API for news: paged lists of news and comments, reading, creating,
 * editing and removing single items, and posting survey answers and comments. It also covers
 * multipart image and file uploads and batch like and seen flags. Each call returns an RxJava
 * Single that emits the one parsed response or fails with the request error.
 */
package com.elberex.message_chat.screens.news_feed

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.message_chat.screens.news_feed.data.Comment
import com.elberex.message_chat.screens.news_feed.data.CommentBody
import com.elberex.message_chat.screens.news_feed.data.CommentsBean
import com.elberex.message_chat.screens.news_feed.data.News
import com.elberex.message_chat.screens.news_feed.data.NewsBody
import com.elberex.message_chat.screens.news_feed.data.NewsItem
import com.elberex.message_chat.screens.news_feed.data.UploadedFile
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit endpoints for news, all returning a BaseElberexBean that wraps either a success payload
 * or an error.
 */
interface NewsFeedRetrofitService {

    /**
     * Callers that omit the arguments get page 1 with 20 items per page.
     */
    @GET("news")
    fun news(
            @Query("page") page: Int = 1,
            @Query("per_page") per_page: Int = 20): Single<BaseElberexBean<News, Any>>

    @GET("news/item/{id}")
    fun getSingleItem(@Path("id") id: Int): Single<BaseElberexBean<NewsItem, Any>>

    @POST("news/item/{id}")
    fun updateNewsItem(@Path("id") id: Int, @Body item: NewsBody): Single<BaseElberexBean<NewsItem, Any>>

    /**
     * Removal is sent as a GET to a path with a /remove suffix, and the success payload is an Int.
     */
    @GET("news/item/{id}/remove")
    fun remove(@Path("id") id: Int): Single<BaseElberexBean<Int, Any>>

    /**
     * The body is a JSON array of the chosen answer ids.
     */
    @POST("news/item/{id}/survey")
    fun updateSurveyResult(@Path("id") id: Int, @Body answers: MutableList<Int>): Single<BaseElberexBean<NewsItem, Any>>

    @POST("news/")
    fun postItem(@Body item: NewsBody): Single<BaseElberexBean<NewsItem, Any>>

    /**
     * The caller builds the single multipart part, including its form field name.
     */
    @Multipart
    @POST("news/images")
    fun uploadImage(@Part image: MultipartBody.Part): Single<BaseElberexBean<UploadedFile, Any>>

    @Multipart
    @POST("news/files")
    fun uploadFile(@Part file: MultipartBody.Part): Single<BaseElberexBean<UploadedFile, Any>>

    /**
     * Comments default to 10 per page, half the news page size.
     */
    @GET("news/item/{id}/comments")
    fun getCommentsList(@Path("id") id: Int,
                        @Query("page") page: Int = 1,
                        @Query("per_page") per_page: Int = 10): Single<BaseElberexBean<CommentsBean, Any>>

    @POST("news/item/{id}/comments")
    fun sendComment(@Path("id") id: Int, @Body comment: CommentBody): Single<BaseElberexBean<Comment, Any>>

    /**
     * The ids are sent as a JSON array, so one request can toggle likes on several items.
     */
    @POST("news/like")
    fun toggleLikes(@Body ids: Array<Int>): Single<BaseElberexBean<Int, Any>>

    @POST("news/not_new")
    fun sendWatchedFlag(@Body ids: Array<Int>): Single<BaseElberexBean<Int, Any>>

}
