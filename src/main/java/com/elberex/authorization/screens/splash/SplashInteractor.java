package com.elberex.authorization.screens.splash;

import com.elberex.authorization.beans.requests.UpdateApkRequestBean;
import com.elberex.authorization.services.AuthContextInteractorService;
import com.elberex.authorization.services.AuthRetrofitInteractorService;
import com.elberex.authorization.services.UserVerificationStorage;
import com.elberex.core.di.annotations.AppVersion;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.module.accesscode.modules.screens.AccessCodeInteractor;
import com.elberex.core.services.auth.AuthStorage;
import com.elberex.core.services.auth.LicenseStorage;
import com.elberex.core.services.configuration.ConfigurationBean;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.synchronization.SyncProgressListener;
import com.elberex.core.services.synchronization.SyncState;
import com.elberex.core.utils.StringUtils;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * What the splash needs to choose its next step: the stored session, licence and verification
 * state, the company's configuration, the synchronization of the modules and the newest app
 * version. Requests run on io and answer on the main thread.
 */
public class SplashInteractor extends Interactor {

    private final ConfigurationManager configurationManager;
    private final AuthContextInteractorService contextInteractorService;
    private final AuthRetrofitInteractorService authInteractorService;
    private final AuthStorage authStorage;
    private final LicenseStorage licenseStorage;
    private final UserVerificationStorage verificationStorage;
    private final KeyValueStore store;
    private final Scheduler mainScheduler;
    private final String appVersion;

    @Inject
    public SplashInteractor(ConfigurationManager configurationManager,
                            AuthContextInteractorService contextInteractorService,
                            AuthRetrofitInteractorService authInteractorService,
                            AuthStorage authStorage,
                            LicenseStorage licenseStorage,
                            UserVerificationStorage verificationStorage,
                            KeyValueStore store,
                            @MainThread Scheduler mainScheduler,
                            @AppVersion String appVersion) {
        this.configurationManager = configurationManager;
        this.contextInteractorService = contextInteractorService;
        this.authInteractorService = authInteractorService;
        this.authStorage = authStorage;
        this.licenseStorage = licenseStorage;
        this.verificationStorage = verificationStorage;
        this.store = store;
        this.mainScheduler = mainScheduler;
        this.appVersion = appVersion;
    }

    /**
     * Set by the access code screen while the company's code has not been entered.
     */
    public boolean isAccessCodeNeeded() {
        // Defaults to false, so with nothing stored, as after a fresh install, no access code is
        // asked for.
        return store.getBoolean(AccessCodeInteractor.ACCESS_CODE_NEEDED, false);
    }

    public boolean isLicenseAccepted() {
        return licenseStorage.isLicenseAccepted();
    }

    public boolean isApplicationRestartNeeded() {
        return contextInteractorService.isApplicationRestartNeeded();
    }

    /**
     * A signed-in session the app may go on with: it has an access token, the licence is
     * accepted and no verification step is left.
     */
    public boolean isUserDataActualAndValid() {
        // An empty token alone makes this false, whatever the licence and verification state.
        return !StringUtils.isEmpty(authStorage.getAccessToken())
                && licenseStorage.isLicenseAccepted()
                && !verificationStorage.needVerify();
    }

    public boolean hasConfig() {
        return configurationManager.hasConfig();
    }

    public Single<ConfigurationBean> updateConfiguration() {
        // The update runs on an io thread; its result and its error arrive on the main thread.
        return configurationManager.update()
                .subscribeOn(Schedulers.io())
                .observeOn(mainScheduler);
    }

    /**
     * Synchronizes the available modules, reporting each step; completes when the synchronization
     * does and fails with its error.
     */
    public Observable<SyncState> makeUpdate() {
        // create runs the synchronization once per subscription: subscribing twice starts two
        // runs. makeUpdate itself is called on an io thread, and every event is moved to the main
        // thread.
        return Observable.<SyncState>create(emitter -> contextInteractorService.makeUpdate(new SyncProgressListener() {
            // The start of a run emits nothing; the first item is the first progress report.
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(SyncState syncState) {
                emitter.onNext(syncState);
            }

            @Override
            public void onComplete() {
                emitter.onComplete();
            }

            // RxJava drops anything emitted after onError or onComplete, so a progress report that
            // arrives after the end is lost.
            @Override
            public void onError(Exception e) {
                emitter.onError(e);
            }
        }))
                .subscribeOn(Schedulers.io())
                .observeOn(mainScheduler);
    }

    /**
     * The newest version of the app when it is newer than this one; no success part otherwise.
     */
    public Single<UpdateApkRequestBean> checkUpdate() {
        // The service sends os "android" with this app's version.
        return authInteractorService.checkUpdate(appVersion)
                .subscribeOn(Schedulers.io())
                .observeOn(mainScheduler);
    }
}
