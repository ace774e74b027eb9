/*
 * Joins the certificate list presenter, view and interactor into one screen run under the results
 * router. It exposes two calls to whatever hosts the screen, and both simply forward to the
 * presenter.
 */
package com.elberex.results.screens.certificate_list

import com.elberex.results.ResultsAndroidRouter
import com.elberex.results.screens.certificate_tablet.CertificateUpdateListener
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

/**
 * The user's certificates grouped by category, the certificates tab of the results.
 */
class CertificateListAndroidScreen @Inject constructor(
    presenter: CertificateListPresenter,
    view: CertificateListAndroidView<CertificateListPresenter>,
    interactor: CertificateListInteractor
) : Screen<ResultsAndroidRouter, CertificateListPresenter, CertificateListAndroidView<CertificateListPresenter>, CertificateListInteractor, ScreenArguments>(presenter, view, interactor) {

    /**
     * The listener is stored on the presenter, which is where the chosen certificate is reported
     * from.
     */
    fun setUpdateListener(listener: CertificateUpdateListener) = getPresenter().setUpdateListener(listener)

    /**
     * Lets the host trigger a reload of the list from outside the screen.
     */
    fun onRefresh() = getPresenter().onRefresh()
}
