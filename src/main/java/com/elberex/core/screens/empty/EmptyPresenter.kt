package com.elberex.core.screens.empty

import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.routing.RouterWrapper
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter

/**
 * Presenter of no screen, for adapters and holders that report their clicks to listeners of their
 * own. A field rather than a getter, so it does not clash with getEmptyPresenter() on the JVM.
 */
@JvmField
val emptyPresenter: Presenter<*, *, *, *> = Presenter<RouterWrapper, AndroidView<*>, Interactor, ScreenArguments>()

/**
 * Every call returns the same shared instance, so anything set on it is seen by all its users.
 */
fun getEmptyPresenter(): Presenter<*, *, *, *> = emptyPresenter
