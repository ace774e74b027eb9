/*
 * Once the view is created, it links the certificate list on the left to this screen's view. The
 * view is registered as the list's empty listener, so the dual-pane view can react to an empty
 * list.
 */
package com.elberex.results.screens.certificate_tablet

import com.elberex.core.screens.BaseRouter
import com.elberex.results.screens.certificate_list.CertificateListAndroidView
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.dualpane.DualPanePresenter
import com.elberex.screens.android.screen.dualpane.DualPaneScreen
import javax.inject.Inject

class CertificateDualPanePresenter @Inject constructor() :
    DualPanePresenter<BaseRouter, CertificationDualPaneView, CertificationDualPaneInteractor, ScreenArguments>() {

    override fun viewCreated() {
        super.viewCreated()
        // Both casts assume a DualPaneScreen whose left view is a CertificateListAndroidView; any
        // other type throws a ClassCastException.
        val screen = screen as DualPaneScreen<*, *, *, *, *>
        val leftScreen = screen.getLeft().getView() as CertificateListAndroidView<*>
        leftScreen.setOnEmptyListener(view)
    }
}
