/*
 * Pager view for the team home screen. Its title defaults to the module title, and
 * setAnotherTeamTitle replaces it with the team section string resource.
 */
package com.elberex.myteam.screens.home

import com.elberex.core.screens.PagerAndroidView
import com.elberex.myteam.MyTeamModuleDescription
import com.elberex.myteam.R

import javax.inject.Inject

class MyTeamHomeView @Inject constructor(
    private val moduleDescription: MyTeamModuleDescription
) : PagerAndroidView<MyTeamHomePresenter>() {

    override fun getTitle(): String = moduleDescription.title

    fun setAnotherTeamTitle() {
        setTitle(root.context.getString(R.string.myteam_team_section_title_text))
    }
}
