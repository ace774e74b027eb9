package com.elberex.screens.android.screen.container;

import com.elberex.screens.ScreenArguments;
import com.elberex.screens.routing.RouterWrapper;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

/**
 * Presenter of a {@link ContainerScreen}.
 */
public class ContainerPresenter<ROUTER extends RouterWrapper, VIEW extends ContainerView, INTERACTOR extends Interactor, ARGUMENTS extends ScreenArguments>
        extends Presenter<ROUTER, VIEW, INTERACTOR, ARGUMENTS> {
}
