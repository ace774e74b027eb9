/*
 * Binds the badges presenter, view and interactor into one screen; its RewardsArgument decides
 * whether the badges shown are the signed-in user's or another user's.
 */
package com.elberex.rating.screens.rewards;

import com.elberex.rating.RatingAndroidRouter;
import com.elberex.screens.Screen;

import javax.inject.Inject;

/**
 * The user's badges.
 */
public class RewardsAndroidScreen extends Screen<RatingAndroidRouter, RewardsPresenter, RewardsAndroidView, RewardsInteractor, RewardsArgument> {

    @Inject
    public RewardsAndroidScreen(RewardsPresenter presenter, RewardsAndroidView view, RewardsInteractor interactor) {
        super(presenter, view, interactor);
    }
}
