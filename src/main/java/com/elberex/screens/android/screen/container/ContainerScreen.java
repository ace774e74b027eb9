/*
 * A screen that owns the child screens returned by getChildScreens and forwards lifecycle events
 * to them. showed and hided first run the container's own handling, then call the same method on
 * each child in iteration order. Activity results reach only children that implement
 * OnActivityResultListener. showScreen hands a child to the container view.
 */
package com.elberex.screens.android.screen.container;

import android.content.Intent;

import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.OnActivityResultListener;
import com.elberex.screens.routing.RouterWrapper;
import com.elberex.screens.types.base.interactor.Interactor;

import java.util.Collection;

/**
 * Экран-контейнер, может содержать в себе другие экраны
 */

public abstract class ContainerScreen<ROUTER extends RouterWrapper,
        PRESENTER extends ContainerPresenter<ROUTER,
                VIEW,
                INTERACTOR,
                ARGUMENTS>,
        VIEW extends ContainerView<PRESENTER>,
        INTERACTOR extends Interactor,
        ARGUMENTS extends ScreenArguments>
        extends Screen<ROUTER, PRESENTER, VIEW, INTERACTOR, ARGUMENTS>
        implements OnActivityResultListener {

    public ContainerScreen(PRESENTER presenter, VIEW view, INTERACTOR interactor) {
        super(presenter, view, interactor);
    }

    /**
     * Вернуть список локальных экранов
     */
    public abstract Collection<Screen> getChildScreens();

    @Override
    public void showed() {
        super.showed();
        // Children are notified only after super.showed() has returned.
        for (Screen screen : getChildScreens()) {
            screen.showed();
        }
    }

    @Override
    public void hided() {
        super.hided();
        for (Screen screen : getChildScreens()) {
            screen.hided();
        }
    }

    /**
     * Отобразить выбранный экран
     */
    public void showScreen(Screen screen) {
        // Building the child's view is left to the container view.
        getView().initScreenView(screen);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every qualifying child gets the same request and result codes; each child decides
        // whether the request code is its own.
        for (Screen screen : getChildScreens()) {
            if (screen instanceof OnActivityResultListener) {
                ((OnActivityResultListener) screen).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
