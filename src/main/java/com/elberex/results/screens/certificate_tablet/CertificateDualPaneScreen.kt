/*
 * Tablet screen that shows the certificate list on the left and one certificate on the right. When
 * bound, it subscribes itself to the list's certificate updates. Each update hands the chosen
 * certificate to the right screen as new arguments. When shown, it hides the right screen's
 * toolbar.
 */
package com.elberex.results.screens.certificate_tablet

import com.elberex.core.data.Certificate
import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.certificates.certificate.CertificateAndroidScreen
import com.elberex.core.screens.certificates.certificate.CertificateArguments
import com.elberex.modules.ModuleArguments
import com.elberex.results.screens.certificate_list.CertificateListAndroidScreen
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.ScreenModule
import com.elberex.screens.android.screen.dualpane.DualPaneScreen
import javax.inject.Inject

class CertificateDualPaneScreen @Inject constructor(
    presenter: CertificateDualPanePresenter,
    view: CertificationDualPaneView,
    interactor: CertificationDualPaneInteractor
) : DualPaneScreen<BaseRouter, CertificateDualPanePresenter, CertificationDualPaneView, CertificationDualPaneInteractor, ScreenArguments>(
    presenter,
    view,
    interactor
), CertificateUpdateListener {
    override fun bind(module: ScreenModule<BaseRouter, out ModuleArguments>) {
        // The base binding runs before the left pane is cast and given this screen as its update
        // listener.
        super.bind(module)
        (left as CertificateListAndroidScreen).setUpdateListener(this)
    }

    override fun showed() {
        // The right pane's toolbar is hidden; the dual-pane view supplies the title and the share
        // action instead.
        super.showed()
        (right as CertificateAndroidScreen).view.hideToolbar()
    }

    /**
     * The casts to CertificateListAndroidScreen and CertificateAndroidScreen in this class and in
     * the view depend on these two pane classes.
     */
    override fun getLeftScreenClass(): Class<out Screen<*, *, *, *, *>> = CertificateListAndroidScreen::class.java
    override fun getRightScreenClass(): Class<out Screen<*, *, *, *, *>> = CertificateAndroidScreen::class.java

    /**
     * Each selection replaces the right screen's arguments with a new CertificateArguments
     * wrapping the certificate.
     */
    override fun updateCertificate(certificate: Certificate) {
        (this.right as CertificateAndroidScreen).setArguments(CertificateArguments(certificate))
    }
}
