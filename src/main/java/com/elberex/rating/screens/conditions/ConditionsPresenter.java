/*
 * Loads the conditions HTML for the rating id in the arguments once the view is created. The fetch
 * runs on the IO scheduler, results arrive on the injected main-thread scheduler, and progress is
 * shown for the whole request. Each showing sends an analytics action, and closing goes back
 * through the router.
 */
package com.elberex.rating.screens.conditions;

import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.rating.RatingAndroidRouter;
import com.elberex.screens.types.base.presenter.Presenter;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import javax.inject.Inject;

public class ConditionsPresenter extends
        Presenter<RatingAndroidRouter, ConditionsAndroidView,
                ConditionsInteractor, ConditionsArguments> {

    private final Scheduler mainThread;
    private final AnalyticTracker analyticTracker;

    @Inject
    public ConditionsPresenter(@MainThread Scheduler mainThread,
                               AnalyticTracker analyticTracker) {
        super();
        this.mainThread = mainThread;
        this.analyticTracker = analyticTracker;
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        getInteractor()
                .getConditions(getArguments().getRatingId())
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .doOnSubscribe(disposable -> {
                    // Registering the disposable lets the presenter cancel the request, and
                    // progress starts as soon as the subscription begins.
                    addDisposable(disposable);
                    getView().fadeInProgress();
                })
                .doFinally(() -> getView().fadeOutProgress())
                .subscribe((s, throwable) -> {
                    // Exactly one of s and throwable is set. An IOException counts as a network
                    // problem, and any other error shows the no-conditions toast.
                    if (throwable == null) {
                        getView().showConditions(s);
                    }
                    else if (throwable instanceof IOException) {
                        getView().showToastNoNetwork();
                    }
                    else {
                        getView().showToastNoConditions();
                    }
                });
    }

    @Override
    public void showed() {
        analyticTracker.sendAction("achievements_main_rules_btn");
    }

    public void onCloseClick() {
        getRouter().back();
    }

}
