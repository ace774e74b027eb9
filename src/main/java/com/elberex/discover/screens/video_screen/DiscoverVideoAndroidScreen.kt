/*
 * Groups the discover video presenter, view and interactor for injection into a Screen typed with
 * DiscoverRouter and DiscoverVideoArguments.
 */
package com.elberex.discover.screens.video_screen

import com.elberex.discover.DiscoverRouter
import com.elberex.screens.Screen

import javax.inject.Inject

class DiscoverVideoAndroidScreen @Inject constructor(
        presenter: DiscoverVideoPresenter,
        view: DiscoverVideoAndroidView,
        interactor: DiscoverVideoInteractor) :
        Screen<DiscoverRouter, DiscoverVideoPresenter, DiscoverVideoAndroidView, DiscoverVideoInteractor, DiscoverVideoArguments>(presenter, view, interactor)
