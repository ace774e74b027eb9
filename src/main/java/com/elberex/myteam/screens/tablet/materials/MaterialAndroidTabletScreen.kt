/*
 * Pairs the materials list on the left with a material's details on the right in one two-pane
 * screen.
 */
package com.elberex.myteam.screens.tablet.materials

import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.myteam.screens.material_details.MaterialDetailsAndroidScreen
import com.elberex.myteam.screens.materials.MaterialsAndroidScreen
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.dualpane.DualPaneScreen
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

/**
 * The team's materials beside the chosen material's details.
 */
class MaterialAndroidTabletScreen @Inject constructor(presenter: MaterialTabletPresenter, view: MaterialTabletView, interactor: Interactor) :
    DualPaneScreen<MyTeamAndroidRouter, MaterialTabletPresenter, MaterialTabletView, Interactor, ScreenArguments>(presenter, view, interactor) {

    override fun getLeftScreenClass(): Class<out Screen<*, *, *, *, *>> = MaterialsAndroidScreen::class.java

    override fun getRightScreenClass(): Class<out Screen<*, *, *, *, *>> = MaterialDetailsAndroidScreen::class.java

    override fun setArguments(arguments: ScreenArguments?) {
        super.setArguments(arguments)
        // Arguments given to this screen are passed on to the left pane only, so the materials
        // list gets them and the details pane is not set from here.
        left.setArguments(arguments)
    }
}
