package com.elberex.myteam.screens.tablet.material_answers

import com.elberex.screens.android.screen.dualpane.DualPaneView
import com.elberex.screens.android.screen.list.OnEmptyListener

/**
 * An employee's materials beside the answers to one of them; with no materials the answers pane
 * is cleared.
 */
class MaterialAnswersView : DualPaneView<MaterialAnswersPresenter>(), OnEmptyListener {

    override fun onEmpty() {
        // Clears the answers pane through the router, so no answers stay beside an empty list.
        presenter.router.clearAnswers()
    }

    override fun onNotEmpty() = Unit
}
