package com.elberex.myteam.screens.home

import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.screens.types.base.presenter.Presenter
import javax.inject.Inject

/**
 * The team's pages; another manager's team is titled as a team, not as the module.
 */
class MyTeamHomePresenter @Inject constructor() : Presenter<MyTeamAndroidRouter, MyTeamHomeView, MyTeamHomeInteractor, MyTeamHomeArgument>() {

    override fun viewCreated() {
        super.viewCreated()
        // Null arguments count as the own team, so only an explicit false retitles the screen.
        if (arguments?.isOwnTeam == false) view.setAnotherTeamTitle()
    }
}
