/*
 * Wraps a Retrofit interface for the personal data form: it fetches sections, validates single
 * answers and uploads all answers as one multipart request. sendPersonalData turns each non-empty
 * answer into a part, reading file answers as bytes through the app's content resolver. The send
 * and section calls pass through mapAndCheckErrors, so both HTTP failures and successful bodies
 * reach the ErrorChecker. validate returns the raw call without that checking.
 */
package com.elberex.core.screens.personal_data

import android.net.Uri
import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.screens.personal_data.data.SendPersonalDataErrorResponse
import com.elberex.core.screens.personal_data.data.SendPersonalDataResponse
import com.elberex.core.screens.personal_data.data.beans.Question
import com.elberex.core.screens.personal_data.data.requests.personal_data.SectionsPersonalDataResponse
import com.elberex.core.services.ErrorChecker
import com.elberex.core.services.UpdateException
import com.elberex.core.services.network.RetrofitInteractorService
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.Single
import javax.inject.Inject
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Response

class PersonalDataApiService @Inject constructor(
    @BaseUrl baseUrl: String,
    okHttpClient: OkHttpClient,
    eventBus: AppEventBus
) : RetrofitInteractorService<IPersonalDataRetrofit>(baseUrl, okHttpClient, eventBus) {

    private val errorChecker = ErrorChecker(eventBus)

    override fun getServiceClass(): Class<IPersonalDataRetrofit> {
        return IPersonalDataRetrofit::class.java
    }

    fun sendPersonalData(listQuestion: List<Question>): Single<SendPersonalDataResponse> {
        val listQuestionElberex = mutableListOf<MultipartBody.Part>()
        listQuestion.forEach { question ->
            if (!question.value.value.isNullOrEmpty()) {
                if (question.type == "file_upload") {
                    // If the resolver, descriptor or stream is null, that file question is left
                    // out of the request without any error.
                    BaseApp.getApplication().contentResolver?.apply {
                        val uri = Uri.parse(question.value.value)
                        openAssetFileDescriptor(uri, "r")?.apply {
                            createInputStream()?.apply {
                                val bytes = readBytes()
                                // The extension runs from the last dot to the end, e.g. a URI
                                // ending in "scan.pdf" gives ".pdf". With no dot, lastIndexOf
                                // returns -1, which is mapped to the string length, so the
                                // extension is "".
                                val fileExtension = uri.toString().substring(
                                    uri.toString().lastIndexOf(".").let { if (it < 0) uri.toString().length else it }
                                )
                                val body = if (fileExtension == ".pdf") {
                                    RequestBody.create(MultipartBody.FORM, bytes)
                                } else {
                                    RequestBody.create(MediaType.parse("image/*"), bytes)
                                }

                                // The part is named by the question id and its filename is the id
                                // plus the extension, e.g. id 7 with ".jpg" gives "7.jpg".
                                val multipartBody =
                                    MultipartBody.Part.createFormData(
                                        question.id.toString(),
                                        question.id.toString() + fileExtension,
                                        body
                                    )
                                listQuestionElberex.add(multipartBody)
                            }
                        }
                    }

                } else {
                    // Text answers become a plain form field keyed by the question id.
                    question.value.value?.let {
                        val multipartBody =
                            MultipartBody.Part.createFormData(question.id.toString(), it)

                        listQuestionElberex.add(multipartBody)
                    }
                }
            }
        }
        return mapAndCheckErrors(
            getRetrofitService().sendPersonalData(listQuestionElberex)
        )
    }


    fun getPersonalDataSections(): Single<SectionsPersonalDataResponse> {
        return mapAndCheckErrors(
            getRetrofitService().getPersonalDataSections()
        )
    }

    fun validate(id: Int, value: String): Single<BaseElberexBean<Int, SendPersonalDataErrorResponse>> {
        return getRetrofitService().validate(id, value)
    }

    /**
     * doOnError only inspects HTTP failures that carry a response and passes them to the checker;
     * the error still reaches the subscriber.
     */
    private fun <T : BaseElberexBean<*, *>> mapAndCheckErrors(responseObservable: Single<out T>): Single<T> {
        return responseObservable.doOnError {
            if (it is HttpException) {
                val response = it.response()
                if (response != null) {
                    errorChecker.checkError(response as Response<BaseElberexBean<*, *>>)
                }
            }
        }
            .map {
                // An UpdateException from the checker is swallowed so the body is still emitted;
                // any other exception it throws turns into an error of the Single.
                try {
                    errorChecker.checkError(it)
                } catch (ignored: UpdateException) {
                }
                it
            }
    }

}
