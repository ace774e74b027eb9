package com.elberex.core.screens

import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter
import javax.inject.Inject

/**
 * Shows the image of the arguments; the close button goes back.
 */
class FullImagePresenter<ROUTER : BaseRouter> @Inject constructor() :
        Presenter<ROUTER, FullImageView<ROUTER>, Interactor, FullScreenImageArguments>() {

    override fun viewCreated() {
        super.viewCreated()
        // Without arguments nothing is shown and no error is raised; the close button still goes
        // back.
        arguments?.let { view.setImage(it.image) }
    }

    fun onImageCloseClick() {
        router.back()
    }
}
