/*
 * A screen base that replaces its presenter, view and interactor each time arguments are set. The
 * new parts come from an instance of the class given by getScreenClass, assembled fresh through
 * the module. setArguments first passes the arguments to the base class. rebind then takes over
 * the three new parts, binds to the module again and sets the same arguments on them.
 */
package com.elberex.core.screens

import com.elberex.modules.ModuleArguments
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.ScreenModule
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.routing.RouterWrapper
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter

abstract class InnerScreen<
	ROUTER: RouterWrapper,
	PRESENTER: Presenter<ROUTER, VIEW, INTERACTOR, ARGUMENTS>,
	VIEW: AndroidView<PRESENTER>,
	INTERACTOR: Interactor,
	ARGUMENTS: ScreenArguments
>(
	presenter: PRESENTER,
	view: VIEW,
	interactor: INTERACTOR
) : Screen<ROUTER, PRESENTER, VIEW, INTERACTOR, ARGUMENTS>(presenter, view, interactor) {

	abstract fun getScreenClass(): Class<out Screen<*, *, *, *, *>>

	private fun rebind(arg: ARGUMENTS) {
		val screen =
			module.assembleScreenUnsafe(getScreenClass()) ?: return
		this.presenter = screen.getPresenter() as PRESENTER
		this.view = screen.getView() as VIEW
		this.interactor = screen.getInteractor() as INTERACTOR
		// Binding and the second setArguments run after the three fields are replaced, so they act
		// on the newly assembled parts.
		super.bind(module as ScreenModule<ROUTER, out ModuleArguments>)
		super.setArguments(arg)
	}

	override fun setArguments(args: ARGUMENTS) {
		super.setArguments(args)
		rebind(args)
	}
}
