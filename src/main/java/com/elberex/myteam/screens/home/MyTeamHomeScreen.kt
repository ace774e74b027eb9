/*
 * Hosts two pager pages, an employees screen and a materials screen, using tablet or phone
 * variants depending on the interactor. When an EmployeesSelectedArgument arrives, the first page
 * gets it unchanged and the second gets its managerId wrapped in MaterialScreenArguments, so both
 * pages are keyed to the same manager id. show() scrolls the pager to the page of a given class.
 * construct() builds the pager first and then each child screen.
 */
package com.elberex.myteam.screens.home

import com.elberex.core.screens.PagerAndroidScreen
import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.myteam.screens.employees.EmployeesAndroidScreen
import com.elberex.myteam.screens.employees.EmployeesSelectedArgument
import com.elberex.myteam.screens.materials.MaterialScreenArguments
import com.elberex.myteam.screens.materials.MaterialsAndroidScreen
import com.elberex.myteam.screens.tablet.employees.EmployeesAndroidTabletScreen
import com.elberex.myteam.screens.tablet.materials.MaterialAndroidTabletScreen
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments

import javax.inject.Inject

class MyTeamHomeScreen @Inject constructor(
    presenter: MyTeamHomePresenter,
    view: MyTeamHomeView,
    interactor: MyTeamHomeInteractor
) : PagerAndroidScreen<MyTeamAndroidRouter, MyTeamHomePresenter,
        MyTeamHomeView, MyTeamHomeInteractor, MyTeamHomeArgument>(
    presenter,
    view,
    interactor
) {

    @Suppress("UNCHECKED_CAST")
    override fun setArguments(args: MyTeamHomeArgument?) {
        super.setArguments(args)
        // Only this argument type is forwarded; a null or different argument leaves the child
        // screens untouched. Index 0 is the employees page and index 1 the materials page,
        // matching the order in getScreenClasses.
        if (arguments != null && arguments.args is EmployeesSelectedArgument) {
            (screens[0] as Screen<*, *, *, *, ScreenArguments>).setArguments(arguments.args)
            (screens[1] as Screen<*, *, *, *, ScreenArguments>).setArguments(
                MaterialScreenArguments(
                    (arguments.args as EmployeesSelectedArgument).managerId
                )
            )
        }
    }

    override fun getScreenClasses(): Array<Class<out Screen<*, *, *, *, *>>> =
        if (interactor.isTablet()) {
            arrayOf(
                EmployeesAndroidTabletScreen::class.java,
                MaterialAndroidTabletScreen::class.java
            )
        } else {
            arrayOf(
                EmployeesAndroidScreen::class.java,
                MaterialsAndroidScreen::class.java
            )
        }

    /**
     * Turns the pager to the page of the given screen class.
     */
    fun show(screenClass: Class<out Screen<*, *, *, *, *>>) {
        // indexOfFirst yields -1 when no page is an instance of the class, and that -1 is passed
        // to scrollTo unchanged.
        view.scrollTo(screens.indexOfFirst { screenClass.isInstance(it) })
    }

    override fun construct() {
        super.construct()
        screens.forEach { it.construct() }
    }
}
