/*
 * Tablet split screen that puts the materials screen in the left pane and the interactions screen
 * in the right. It adds an empty presenter and a view that reads its title from the left pane.
 * Incoming arguments go to this screen first and then, unchanged, to both panes, so one object
 * must fit both, and both take MaterialArguments.
 */
package com.elberex.learn.screens.materials.tablet

import com.elberex.learn.LearnAndroidRouter
import com.elberex.learn.screens.materials.InteractionsAndroidScreen
import com.elberex.learn.screens.materials.MaterialsAndroidScreen
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.dualpane.DualPanePresenter
import com.elberex.screens.android.screen.dualpane.DualPaneScreen
import com.elberex.screens.android.screen.dualpane.DualPaneView
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

/**
 * Tablet split screen: a section's materials on the left, the chosen material's interactions on
 * the right. Both panes start from the same arguments.
 */
class MaterialsTabletScreen @Inject constructor(presenter: MaterialsTabletPresenter, view: MaterialsTabletView, interactor: Interactor) :
        DualPaneScreen<LearnAndroidRouter, MaterialsTabletPresenter, MaterialsTabletView, Interactor, ScreenArguments>(presenter, view, interactor) {

    override fun getLeftScreenClass(): Class<out Screen<*, *, *, *, *>> = MaterialsAndroidScreen::class.java

    override fun getRightScreenClass(): Class<out Screen<*, *, *, *, *>> = InteractionsAndroidScreen::class.java

    /**
     * Order matters here: the base stores the arguments first, then the left pane gets them, then
     * the right.
     */
    override fun setArguments(arguments: ScreenArguments) {
        super.setArguments(arguments)
        setArgumentsToLeft(arguments)
        setArgumentsToRight(arguments)
    }

    /**
     * Made public, where the base method is protected, so code outside this class can pass new
     * arguments to the right pane alone without resetting the left.
     */
    public override fun setArgumentsToRight(arguments: ScreenArguments) = super.setArgumentsToRight(arguments)
}

/**
 * Adds nothing to DualPanePresenter; it only fixes the generic types so the presenter can be
 * injected.
 */
class MaterialsTabletPresenter @Inject constructor() : DualPanePresenter<LearnAndroidRouter, MaterialsTabletView, Interactor, ScreenArguments>()

/**
 * The title is the left pane's, the section's.
 */
class MaterialsTabletView @Inject constructor() : DualPaneView<MaterialsTabletPresenter>() {
    /**
     * Casts the screen to reach the left pane and reads the title on every call, so it follows the
     * left view's current title.
     */
    override fun getTitle(): String? = (screen as DualPaneScreen<*, *, *, *, *>).left.getView().title
}
