package com.elberex.core.screens

import com.elberex.modules.ModuleArguments
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.ScreenModule
import com.elberex.screens.routing.RouterWrapper
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter

/**
 * Screen whose pages are the screens of getScreenClasses, assembled in the same module when the
 * screen is bound; PagerAndroidView shows them as tabs. Pages that count new items mark their tab.
 */
abstract class PagerAndroidScreen<
        ROUTER : RouterWrapper,
        PRESENTER : Presenter<ROUTER, VIEW, INTERACTOR, ARGUMENTS>,
        VIEW : PagerAndroidView<PRESENTER>,
        INTERACTOR : Interactor,
        ARGUMENTS : ScreenArguments>(
        presenter: PRESENTER,
        view: VIEW,
        interactor: INTERACTOR
) : Screen<ROUTER, PRESENTER, VIEW, INTERACTOR, ARGUMENTS>(presenter, view, interactor), IsNewListener {

    /**
     * Pages in tab order; filled by bind.
     */
    val screens = ArrayList<Screen<*, *, *, *, *>>()

    abstract fun getScreenClasses(): Array<Class<out Screen<*, *, *, *, *>>>

    override fun bind(module: ScreenModule<ROUTER, out ModuleArguments>) {
        super.bind(module)
        screens.clear()
        getScreenClasses().forEach { screenClass ->
            val screen = module.assembleScreenUnsafe(screenClass)
            (screen as? IsNewOwner)?.setIsNewListener(this)
            screens.add(screen)
        }
    }

    /**
     * The pages go with the screen that holds them.
     */
    override fun destroy() {
        super.destroy()
        screens.forEach { it.destroy() }
    }

    override fun isNewChanged(position: Int, count: Int) {
        getView().changeIsNew(position, count)
    }
}
