/*
 * Joins the employees presenter, view and interactor into one injectable screen, typed to
 * MyTeamAndroidRouter and EmployeesSelectedArgument.
 */
package com.elberex.myteam.screens.employees;

import com.elberex.myteam.MyTeamAndroidRouter;
import com.elberex.screens.Screen;

import javax.inject.Inject;

public class EmployeesAndroidScreen extends Screen<MyTeamAndroidRouter, EmployeesPresenter, EmployeesView, EmployeesInteractor, EmployeesSelectedArgument> {

    @Inject
    public EmployeesAndroidScreen(EmployeesPresenter presenter, EmployeesView view, EmployeesInteractor interactor) {
        super(presenter, view, interactor);
    }

    public void unlockSearch(){

    }
}
