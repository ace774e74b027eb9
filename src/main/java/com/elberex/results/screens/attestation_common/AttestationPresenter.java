/*
 * Drives the shared attestation screen logic: once arguments and visibility are both in place, it
 * refreshes the material through the interactor, then pushes the header and details to the view.
 * The trigger differs by device. On tablets the update runs as soon as arguments are set. On
 * phones it runs each time the screen is shown. Subclasses supply the details content and the
 * go-to action.
 */
package com.elberex.results.screens.attestation_common;

import com.elberex.core.data.Certificate;
import com.elberex.core.data.MaterialListBean;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.services.ModuleAvailabilityProvider;
import com.elberex.results.ResultsAnalytics;
import com.elberex.results.ResultsAndroidRouter;
import com.elberex.screens.types.base.presenter.Presenter;

import javax.inject.Inject;

public abstract class AttestationPresenter<V extends AttestationView, I extends AttestationInteractor> extends Presenter<ResultsAndroidRouter, V, I, AttestationArguments> {

    protected final ResultsAnalytics analytics;
    protected final boolean isTablet;
    /**
     * Holds the latest refreshed material; it stays null until the first updateView call.
     */
    protected MaterialListBean material;
    private ModuleAvailabilityProvider moduleAvailabilityProvider;

    @Inject
    public AttestationPresenter(ResultsAnalytics analytics, @IsTablet boolean isTablet,
                                ModuleAvailabilityProvider moduleAvailabilityProvider) {
        this.analytics = analytics;
        this.isTablet = isTablet;
        this.moduleAvailabilityProvider = moduleAvailabilityProvider;
    }

    @Override
    public void setArguments(AttestationArguments arguments) {
        super.setArguments(arguments);
        // On tablets the update runs here, once per setArguments call, rather than in showed.
        if (isTablet) {
            updateView();
        }
    }

    @Override
    public void showed() {
        super.showed();
        // On phones each showed call refreshes again, so returning to the screen reloads the
        // material.
        if (!isTablet) {
            updateView();
        }
    }

    protected void updateView() {
        // The refreshed material must be stored before the header call, because the prefix and the
        // header both read from it.
        material = getInteractor().updateMaterial(getArguments().material);
        // module 1488 decides whether the certificate block is shown
        getView().setHeaderData(getInteractor().getPrefix(material.getType()), material, moduleAvailabilityProvider.isModuleAvailable(1488));
        // Subclasses run after the header is set and can rely on the stored material field being
        // current.
        updateDetails();
    }

    public void onClickCertificate(Certificate certificate) {
        getRouter().startCertificateScreen(certificate, isTablet);
    }

    public abstract void onGoToClick();

    public abstract void updateDetails();

}
