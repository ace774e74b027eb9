/*
 * Presenter for the materials tablet screen. Its one action sends the router to the main screen
 * when the employees tab is clicked.
 */
package com.elberex.myteam.screens.tablet.materials;

import com.elberex.myteam.MyTeamAndroidRouter;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.dualpane.DualPanePresenter;
import com.elberex.screens.types.base.interactor.Interactor;

public class MaterialTabletPresenter extends DualPanePresenter<MyTeamAndroidRouter, MaterialTabletView,
        Interactor, ScreenArguments> {

    public void onEmployeesTabClick() {
        getRouter().startMainScreen();
    }
}
