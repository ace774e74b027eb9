package com.elberex.events.screens.events

import com.elberex.events.EventsRouter
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.dualpane.DualPanePresenter
import com.elberex.screens.types.base.interactor.Interactor

/**
 * Presenter of the events tablet tabs; all behaviour comes from DualPanePresenter.
 */
class EventsTabletPresenter : DualPanePresenter<EventsRouter, EventsTabletView, Interactor, ScreenArguments>()
