/*
 * Drives the certificate screen. viewCreated and fresh arguments both call loadPhoto, which
 * disposes any earlier load and asks the interactor for a local file of the image. On the
 * main-thread scheduler it then shows that file, or the empty view and an error dialog. Every
 * outcome goes through setPhotoShown, which updates the share menu at once; onShareClick checks
 * the same flag before asking the router for one of two share screens, chosen by the kind of
 * screen this presenter serves.
 */
package com.elberex.core.screens.certificates.certificate;

import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.screens.BaseRouter;
import com.elberex.screens.types.base.presenter.Presenter;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

/**
 * Shows the image of the certificate in the arguments, downloading it when needed; sharing is
 * offered only while an image is shown.
 */
public class CertificatePresenter extends Presenter<BaseRouter, CertificateAndroidView, CertificateInteractor, CertificateArguments> {

    /**
     * The load is observed on this scheduler so every view call in the callbacks runs on the UI
     * thread.
     */
    private final Scheduler mainThread;
    private boolean isPhotoShown;
    /**
     * Kept so that the next loadPhoto can dispose a load still running; otherwise an older image
     * could arrive after a newer one and replace it.
     */
    private Disposable photoLoading;

    @Inject
    public CertificatePresenter(@MainThread Scheduler mainThread) {
        this.mainThread = mainThread;
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        loadPhoto();
    }

    /**
     * New arguments on a built screen (the right pane of the tablet list) show the new certificate
     * at once; the same arguments again, as construct passes them, change nothing.
     */
    @Override
    public void setArguments(CertificateArguments arguments) {
        // Identity check: an equal but distinct arguments object still counts as new and reloads.
        boolean isNew = arguments != getArguments();
        super.setArguments(arguments);
        // Before the view is constructed, loading is left to viewCreated, so the image is not
        // requested twice.
        if (isNew && getView() != null && getView().isConstructed()) {
            loadPhoto();
        }
    }

    private void loadPhoto() {
        CertificateArguments arguments = getArguments();
        if (photoLoading != null) {
            photoLoading.dispose();
        }
        // With no certificate nothing is requested: the share item is hidden and the empty view is
        // shown.
        if (arguments == null || arguments.certificate == null) {
            setPhotoShown(false);
            getView().showEmptyView();
            return;
        }
        // doFinally also runs when a load is disposed, so a replaced load fades its progress out
        // before the next load fades it back in.
        photoLoading = getInteractor().loadPhoto(arguments.certificate)
                .observeOn(mainThread)
                .doOnSubscribe(disposable -> getView().fadeInProgress())
                .doFinally(() -> getView().fadeOutProgress())
                .subscribe(filename -> {
                    setPhotoShown(true);
                    getView().hideEmptyView();
                    getView().showPhotoFromFile(filename);
                }, error -> {
                    setPhotoShown(false);
                    getView().showEmptyView();
                    getView().showErrorDialog();
                });
        addDisposable(photoLoading);
    }

    private void setPhotoShown(boolean isPhotoShown) {
        this.isPhotoShown = isPhotoShown;
        // Calling onMenuPrepared here keeps the share item in step with every change of
        // isPhotoShown.
        onMenuPrepared();
    }

    public void onMenuPrepared() {
        if (isPhotoShown) {
            getView().showShareMenu();
        } else {
            getView().hideShareMenu();
        }
    }

    public void onShareClick() {
        // Does nothing unless an image is shown, so there is always a certificate to share.
        if (!isPhotoShown) {
            return;
        }
        // The variant with a toolbar leads to the share screen with a toolbar; any other screen
        // leads to the share screen without an action bar.
        if (getScreen() instanceof CertificateWithToolbarAndroidScreen) {
            getRouter().startCertificateWithToolbarShareScreen(getArguments().certificate);
        } else {
            getRouter().startCertificateShareScreen(getArguments().certificate);
        }
    }

    public void onCloseClick() {
        getRouter().back();
    }
}
