package com.elberex.screens.android.screen.list;

import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.routing.RouterWrapper;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

/**
 * Presenter of an {@link AndroidListView}, which calls onRefresh when the list is swiped.
 */
public class ListPresenter<ROUTER extends RouterWrapper, VIEW extends AndroidView, INTERACTOR extends Interactor, ARGUMENTS extends ScreenArguments>
        extends Presenter<ROUTER, VIEW, INTERACTOR, ARGUMENTS> {

    /**
     * Does nothing here; lists that can be refreshed reload their data.
     */
    public void onRefresh() {
    }
}
