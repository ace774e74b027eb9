/*
 * Loads the conditions once the view is created and shows them, with a progress indicator while
 * the request runs. Load errors are split into a network message and a generic failure message.
 * Showing the screen logs an analytics action, and close navigates back.
 */
package com.elberex.gift_store.screens.conditions;

import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.gift_store.GiftStoreRouter;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.types.base.presenter.Presenter;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import javax.inject.Inject;

public class ConditionsPresenter extends Presenter<GiftStoreRouter, ConditionsAndroidView, ConditionsInteractor, ScreenArguments> {

    private final Scheduler mainThread;
    private final AnalyticTracker analyticTracker;

    @Inject
    public ConditionsPresenter(@MainThread Scheduler mainThread, AnalyticTracker analyticTracker) {
        this.mainThread = mainThread;
        this.analyticTracker = analyticTracker;
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        getInteractor().getConditions()
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .doOnSubscribe(disposable -> {
                    // The subscription is registered with the presenter as soon as it starts, and
                    // progress fades in at that moment.
                    addDisposable(disposable);
                    getView().fadeInProgress();
                })
                .doFinally(() -> getView().fadeOutProgress())
                .subscribe((conditions, throwable) -> {
                    if (throwable == null) {
                        getView().showConditions(conditions);
                    } else if (throwable instanceof IOException) {
                        getView().showToastNoNetwork();
                    } else {
                        getView().showToastNoConditions();
                    }
                });
    }

    @Override
    public void showed() {
        // Sent on every show, not only on the first load.
        analyticTracker.sendAction("shop_conditions_btn");
    }

    public void onCloseClick() {
        getRouter().back();
    }

}
