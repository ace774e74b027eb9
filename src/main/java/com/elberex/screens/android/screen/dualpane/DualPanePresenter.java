package com.elberex.screens.android.screen.dualpane;

import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.container.ContainerPresenter;
import com.elberex.screens.routing.RouterWrapper;
import com.elberex.screens.types.base.interactor.Interactor;

/**
 * Presenter of a {@link DualPaneScreen}.
 */
public class DualPanePresenter<ROUTER extends RouterWrapper, VIEW extends DualPaneView, INTERACTOR extends Interactor, ARGUMENTS extends ScreenArguments>
        extends ContainerPresenter<ROUTER, VIEW, INTERACTOR, ARGUMENTS> {
}
