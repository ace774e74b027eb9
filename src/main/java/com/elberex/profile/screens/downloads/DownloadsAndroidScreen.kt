/*
 * Builds the downloads screen. At construction it fetches its presenter, view and interactor from
 * the application assembly. The screen routes through ProfileAndroidRouter and takes plain
 * ScreenArguments.
 */
package com.elberex.profile.screens.downloads

import com.elberex.core.app.BaseApp
import com.elberex.profile.ProfileAndroidRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments

class DownloadsAndroidScreen : Screen<ProfileAndroidRouter, DownloadsPresenter, DownloadsAndroidView, DownloadsInteractor, ScreenArguments>(
                BaseApp.getApplication().assembly.getInstance(DownloadsPresenter::class.java),
                BaseApp.getApplication().assembly.getInstance(DownloadsAndroidView::class.java),
                BaseApp.getApplication().assembly.getInstance(DownloadsInteractor::class.java))
