/*
 * Fetches and submits the form through the auth service, and each request is subscribed on the IO
 * scheduler so the network work starts off the caller's thread. The thread results are observed on
 * is left to the caller. The wrapper returned by sendForm carries an Int payload and a list of
 * field errors.
 */
package com.elberex.authorization.screens.form

import com.elberex.authorization.beans.FormFieldErrorDto
import com.elberex.authorization.beans.FormQuestionDto
import com.elberex.authorization.beans.requests.FormRequestBean
import com.elberex.authorization.services.AuthRetrofitInteractorService
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class FormInteractor @Inject constructor(
    private val service: AuthRetrofitInteractorService
) : Interactor() {

    fun getForm() : Single<FormRequestBean> {
        return service.getForm()
            .subscribeOn(Schedulers.io())
    }

    fun sendForm(items: List<FormQuestionDto>) : Single<BaseElberexBean<Int, List<FormFieldErrorDto>>> {
        return service.sendForm(items)
            .subscribeOn(Schedulers.io())
    }
}
