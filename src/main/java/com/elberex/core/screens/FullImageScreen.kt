package com.elberex.core.screens

import com.elberex.screens.Screen
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

/**
 * One image over the screen below it, zoomable, with a close button.
 */
class FullImageScreen @Inject constructor(
        presenter: FullImagePresenter<BaseRouter>,
        view: FullImageView<BaseRouter>,
        interactor: Interactor
) : Screen<BaseRouter, FullImagePresenter<BaseRouter>, FullImageView<BaseRouter>, Interactor, FullScreenImageArguments>(presenter, view, interactor)
