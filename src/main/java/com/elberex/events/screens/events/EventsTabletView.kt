package com.elberex.events.screens.events

import com.elberex.screens.android.screen.dualpane.DualPaneView

/**
 * View of the events tablet tabs; menu and title come from the right pane, as in DualPaneView.
 */
class EventsTabletView : DualPaneView<EventsTabletPresenter>()
