/*
 * Runs app start-up as a small state machine. Each time the splash is shown, it refreshes the
 * flags in SplashPresenterState, and processCurrentStep asks that state for the next step and
 * starts it. Every asynchronous step (config load, data sync, update check) records its outcome in
 * the state and calls processCurrentStep again. The order is config first, then login or data
 * sync, then the update check, then the final route. A DO_NOTHING step stops the sequence; the
 * view is only asked to show progress, warnings or a retry dialog.
 */
package com.elberex.authorization.screens.splash;

import com.elberex.authorization.AuthRouter;
import com.elberex.authorization.services.UpdateRule;
import com.elberex.authorization.services.UpdateRuleProvider;
import com.elberex.core.data.user.User;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.services.CodeException;
import com.elberex.core.services.MaintenanceException;
import com.elberex.core.services.UpdateException;
import com.elberex.core.services.analytics.mixpanel.AuthorizationMixPanelService;
import com.elberex.core.services.analytics.mixpanel.CoreMixPanelService;
import com.elberex.core.services.synchronization.SyncState;
import com.elberex.core.services.synchronization.SynchronizationException;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.types.base.presenter.Presenter;

import javax.inject.Inject;

public class SplashPresenter extends Presenter<AuthRouter, SplashAndroidView, SplashInteractor, ScreenArguments> {
    /**
     * Key under which the description of an available update is saved in the KeyValueStore.
     */
    public static final String UPDATE_TEXT = "UPDATE_TEXT";
    private final AppEventBus eventBus;
    private final KeyValueStore store;
    private final UserStorage userStorage;
    private final UpdateRuleProvider updateRuleProvider;
    private final AuthorizationMixPanelService authMixPanelService;
    private final CoreMixPanelService coreMixPanelService;
    /**
     * Read and written by every callback below. showed replaces it only when no access code is
     * needed and the license is accepted; otherwise earlier outcomes, such as a finished sync,
     * carry over.
     */
    private SplashPresenterState state;

    @Inject
    public SplashPresenter(AppEventBus eventBus,
                           KeyValueStore store,
                           UserStorage userStorage,
                           UpdateRuleProvider updateRuleProvider,
                           AuthorizationMixPanelService authMixPanelService,
                           CoreMixPanelService coreMixPanelService) {
        this.eventBus = eventBus;
        this.store = store;
        this.userStorage = userStorage;
        this.updateRuleProvider = updateRuleProvider;
        this.authMixPanelService = authMixPanelService;
        this.coreMixPanelService = coreMixPanelService;
        this.state = new SplashPresenterState();
        // The access-code exit event fires as soon as the presenter is constructed, before the
        // screen is shown.
        eventBus.fireEventOnUiThread(new CoreEvents.AccessCodeScreenExit());
    }

    @Override
    public void showed() {
        super.showed();
        if (!getInteractor().isAccessCodeNeeded() && getInteractor().isLicenseAccepted()) {
            this.state = new SplashPresenterState();
        }
        this.state.setApplicationRestartNeeded(getInteractor().isApplicationRestartNeeded());
        // Forcing config presence to false makes the next step GET_CONFIG, unless a restart is
        // needed or an update check has already finished.
        this.state.setConfigPresence(false);
        this.state.setUserDataValid(getInteractor().isUserDataActualAndValid());
        authMixPanelService.setAuthorizationLoggedAuto();
        processCurrentStep();
    }

    public void startMainScreen() {
        getRouter().startAuthMainScreen();
    }

    private void processCurrentStep() {
        // DO_NOTHING has no case here, so that step ends the sequence with no further callback.
        switch (state.getNextStep()) {
            case GET_CONFIG:
                authMixPanelService.setAuthorizationLoggedAuto();
                loadConfig();
                break;
            case LOGIN:
                authMixPanelService.setAuthorizationLoggedManual();
                startMainScreen();
                break;
            case LOAD_DATA:
                coreMixPanelService.setUserProperties();
                authMixPanelService.setLaunchTime();
                loadData();
                break;
            case LOAD_UPDATE:
                loadUpdate();
                break;
            case DONE:
                authMixPanelService.sendLaunchTime();
                // A non-null update from the check routes to the update screen instead of the main
                // module.
                if (state.isUpdatePresent()) {
                    getRouter().startUpdateScreen(state.getUpdate());
                } else {
                    getRouter().startMainModule();
                }
                break;
        }
    }

    public void loadConfig() {
        // Read before the request, so the company super property is set only when config was
        // missing before a successful load.
        boolean hadConfig = getInteractor().hasConfig();
        getInteractor().updateConfiguration().subscribe((result, e) -> {
            boolean hasConfig = getInteractor().hasConfig();
            state.setConfigPresence(hasConfig);

            if (e != null) {
                if (e instanceof MaintenanceException) {
                    eventBus.fireEventOnUiThread(new CoreEvents.Maintenance());
                    state.setMaintenance(true);
                }
                // Codes 4009, 4010 and 4011 stop here, with no dialog and no next step.
                if (isAccessCodeException(e)) return;
                // With no config at all the user gets the retry dialog; with a cached config the
                // error is passed over and the sequence continues.
                if (!hasConfig) {
                    getView().showConfigLoadingError();
                } else {
                    processCurrentStep();

                }
            } else {
                if (!hadConfig) {
                    coreMixPanelService.setCompanySuperProperty();
                }
                processCurrentStep();
            }
        });
    }

    private boolean isAccessCodeException(Throwable e) {
        if (!(e instanceof CodeException)) return false;
        switch (((CodeException) e).getCode()) {
            case 4009:
            case 4010:
            case 4011:
                return true;
            default:
                return false;
        }
    }

    private void loadData() {
        checkUserIdAndWriteIfNeeded();
        // Configuration is fetched again before the makeUpdate sync is subscribed. SyncState
        // emissions drive the progress bar, an error goes to processSyncError, and completion
        // marks the sync done.
        getInteractor().updateConfiguration().toObservable()
                .flatMap(config -> getInteractor().makeUpdate())
                .doOnSubscribe((disposable) -> getView().fadeInLogoAndShowProgress())
                .subscribe((state) -> {
                            processSyncStateUpdate(state);
                        },
                        e -> processSyncError(e),
                        () -> {
                            // The lambda parameter named state shadows the field, hence the
                            // explicit this.state.
                            this.state.syncDone();
                            processCurrentStep();
                        });
    }

    private void processSyncStateUpdate(SyncState state) {
        // The progress bar and waiting text are made visible only on the first SyncState.
        if (!this.state.isProgressShowed()) {
            getView().showProgress();
        }
        this.state.progressShowed();
        getView().setTotalSize(state.totalModules);
        getView().setDownloadedSize(state.synchronizedModules);
    }

    private void processSyncError(Throwable e) {
        e.printStackTrace();
        getView().messageSomeDataNotLoaded();
        boolean exceptionStopsSync = isExceptionStopsSync(e);
        this.state.onErrorsInSync();
        this.state.setShouldStopSync(exceptionStopsSync);
        // Sync is marked done even after a failure. The next step is therefore LOAD_UPDATE, or
        // DO_NOTHING when the exception asks for the sync to stop.
        this.state.syncDone();
        processCurrentStep();
    }

    private boolean isExceptionStopsSync(Throwable e) {
        boolean stopsSync = false;
        if (e instanceof UpdateException) {
            stopsSync = ((UpdateException) e).shouldStopSync();
        } else if (e instanceof SynchronizationException) {
            stopsSync = ((SynchronizationException) e).shouldStopSync();
        }
        // A cause that is an UpdateException or SynchronizationException overrides the outer
        // answer. For example, a plain wrapper around an UpdateException whose shouldStopSync is
        // true returns true; any other exception returns false.
        Throwable cause = e.getCause();
        if (cause != null) {
            if (cause instanceof UpdateException) {
                stopsSync = ((UpdateException) cause).shouldStopSync();
            } else if (cause instanceof SynchronizationException) {
                stopsSync = ((SynchronizationException) cause).shouldStopSync();
            }
        }
        return stopsSync;
    }

    // Saves the stored user again with the previously kept id when it has no valid id
    private void checkUserIdAndWriteIfNeeded() {
        User lastLoggedUser = userStorage.getUser();
        // An id of zero or below counts as missing; the id kept under SP_PREVIOUS_ID replaces it.
        if (lastLoggedUser.id <= 0) {
            userStorage.saveUser(new User(
                    store.getInt("SP_PREVIOUS_ID"),
                    lastLoggedUser.login,
                    lastLoggedUser.firstName,
                    lastLoggedUser.lastName,
                    lastLoggedUser.email,
                    lastLoggedUser.phone,
                    lastLoggedUser.avatar,
                    lastLoggedUser.groups,
                    lastLoggedUser.role,
                    lastLoggedUser.isEmailVerified,
                    lastLoggedUser.allowSkipMaterials,
                    lastLoggedUser.chief));
        }
    }

    private void loadUpdate() {
        // Any rule other than SHOULD_UPDATE skips the check entirely.
        if (updateRuleProvider.get() == UpdateRule.SHOULD_UPDATE) {
            getInteractor().checkUpdate().subscribe((bean, e) -> {
                if (e != null) {
                    // A failed check counts as no update, so start-up still reaches DONE and the
                    // main module.
                    state.updateDone(null);
                    processCurrentStep();
                } else {
                    // The description is stored only when the response carries an update;
                    // updateDone records either the update or null.
                    if (bean.success != null)
                        store.setString(UPDATE_TEXT, bean.success.getDescription());
                    state.updateDone(bean.success);
                    processCurrentStep();
                }
            });
        } else {
            state.updateDone(null);
            processCurrentStep();
        }
    }
}
