/*
 * Drives the certificate list grouped by category. onRefresh loads certificates from the
 * interactor and falls back to the database copy on error. setData then wraps each certificate
 * with its position before passing the map to the view. On tablets, clicks and the first loaded
 * item go to the CertificateUpdateListener and set the selection that isSelectedCertificate
 * reports. On phones, clicks open a separate certificate screen.
 */
package com.elberex.results.screens.certificate_list

import com.elberex.core.data.Certificate
import com.elberex.core.data.CertificateCategory
import com.elberex.core.data.CertificateForView
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.di.annotations.MainThread
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.results.ResultsAndroidRouter
import com.elberex.results.screens.certificate_tablet.CertificateUpdateListener
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.list.ListPresenter
import io.reactivex.Scheduler
import java.util.LinkedList
import javax.inject.Inject

class CertificateListPresenter @Inject constructor(@MainThread private val mainScheduler: Scheduler,
                                                   private val tracker: AnalyticTracker,
                                                   @IsTablet private val isTablet: Boolean) : ListPresenter<ResultsAndroidRouter, CertificateListAndroidView<*>, CertificateListInteractor, ScreenArguments>() {
    /**
     * If this is never set, tablet clicks still change the highlight but no detail is updated.
     */
    private var listener: CertificateUpdateListener? = null
    fun setUpdateListener(listener: CertificateUpdateListener) {
        this.listener = listener
    }

    override fun showed() {}
    override fun hided() {}
    /**
     * The first load starts when the view is created; showed and hided do nothing, so the list is
     * not reloaded when the screen reappears.
     */
    override fun viewCreated() {
        onRefresh()
    }

    fun onCertificateClick(certificate: Certificate) {
        if (!isTablet) {
            router.startCertificateScreen(certificate, false)
        } else {
            listener?.updateCertificate(certificate)
            selectedItem = certificate
            view.notifyData()
        }
    }

    /**
     * expanded is the state before the click, so true collapses the category at position and false
     * expands it.
     */
    fun onCategoryExpandClick(position: Int, expanded: Boolean) {
        if (expanded) {
            view.collapseCategory(position)
        } else {
            view.expandCategory(position)
        }
    }

    /**
     * Replaces each category's list in place with CertificateForView wrappers numbered from 0
     * within that category, so three certificates get indexes 0, 1 and 2. Once any category is
     * non-empty, trackerListHasData stays true for later refreshes.
     */
    protected fun setData(sortedMap: MutableMap<CertificateCategory, List<Certificate>>) {
        for ((key, certificates) in sortedMap) {
            val result: MutableList<Certificate> = LinkedList()
            var index = 0
            certificates.forEach {
                result.add(CertificateForView(it, index++))
            }
            sortedMap[key] = result
            trackerListHasData = trackerListHasData || result.isNotEmpty()
        }
        view.setData(sortedMap)
    }

    private var viewCreated = true

    override fun onRefresh() {
        // The analytics event name depends on whether any earlier load produced certificates.
        tracker.sendAction(if (trackerListHasData) "info_certs_refresh_button" else "info_certs_no_data_refresh_button")
        addDisposable(interactor.updateCertificates()
                .observeOn(mainScheduler)
                .doOnSubscribe {
                    addDisposable(it)
                    view.fadeInProgress()
                }
                .doFinally { view.fadeOutProgress() }
                .subscribe { certificates: Map<CertificateCategory, List<Certificate>>?, throwable: Throwable? ->
                    val data = certificates?.toMutableMap() ?: mutableMapOf()
                    // On error the result map is null, so data starts empty and is replaced by the
                    // interactor's database copy after the error is shown.
                    var newData = data
                    if (throwable != null) {
                        view.showUpdatingCertificatesError()
                        newData = interactor.certificatesFromDB
                    }
                    setData(newData)
                    if (isTablet) {
                        viewCreated = false
                        // On tablets, the first certificate of the first category becomes the
                        // selection and goes to the listener, but only if that category has at
                        // least one item.
                        if (newData.keys.isNotEmpty() && !newData[newData.keys.first()].isNullOrEmpty()) {
                            listener?.updateCertificate(newData[newData.keys.first()]!![0])
                            selectedItem = newData[newData.keys.first()]!![0]
                            view.notifyData()
                        }
                    }
                })
    }

    private var trackerListHasData = false
    private var selectedItem: Certificate? = null

    /**
     * Only tablets highlight a selection. The check compares ids, so a reloaded instance with the
     * same id still counts as selected.
     */
    fun isSelectedCertificate(actualData: CertificateForView): Boolean {
        if (isTablet && actualData.id == selectedItem?.id) {
            return true
        }
        return false
    }
}
