/*
 * Wires the materials screen by passing its injected presenter, view and interactor to the shared
 * Screen base, which is typed with the router and argument classes named here.
 */
package com.elberex.myteam.screens.materials;

import com.elberex.myteam.MyTeamAndroidRouter;
import com.elberex.screens.Screen;

import javax.inject.Inject;

public class MaterialsAndroidScreen extends
        Screen<MyTeamAndroidRouter, MaterialsPresenter, MaterialsView, MaterialsInteractor, MaterialScreenArguments>{

    @Inject
    public MaterialsAndroidScreen(MaterialsPresenter presenter, MaterialsView materialsView,
                                  MaterialsInteractor interactor){
        super(presenter,materialsView,interactor);
    }
}
