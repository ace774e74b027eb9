/*
 * Base for a module that owns a router and an Assembly, registers its own dependency container on
 * construction, and builds screens bound to itself. Screens are assembled by handing this module
 * and a screen class to the assembly; the typed method ties the presenter's router type to the
 * module's, while the unsafe one accepts any Screen class.
 */
package com.elberex.screens;

import com.elberex.modules.ModuleArguments;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;
import com.elberex.screens.routing.RouterWrapper;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

public abstract class ScreenModule<ROUTER extends RouterWrapper, ARGS extends ModuleArguments> implements com.elberex.modules.Module {

    private final ROUTER router;
    private final Assembly assembly;
    private ARGS arguments;

    public ScreenModule(ROUTER router
            , Assembly assembly) {
        this.router = router;
        this.assembly = assembly;
        // getDependencies is overridden by subclasses but runs here, before the subclass
        // constructor body, so an implementation cannot rely on subclass fields set in that
        // constructor.
        this.assembly.addDependencyContainer(getDependencies());
    }

    public ROUTER getRouter() {
        return router;
    }

    public abstract DependencyContainer getDependencies();

    public <P extends Presenter<ROUTER, V, I, A>
            , V extends AndroidView<P>
            , I extends Interactor
            , A extends ScreenArguments> Screen<ROUTER, P, V, I, A> assembleScreen(Class<? extends Screen<ROUTER, P, V, I, A>> screenClass) {
        // This module is passed along so the assembled screen can be bound to it and obtain the
        // module's router.
        return assembly.assembleScreen(this, screenClass);
    }

    @SuppressWarnings("unchecked")
    public Screen assembleScreenUnsafe(Class<? extends Screen> screenClass) {
        return assembly.assembleScreen(this, screenClass);
    }

    @Override
    public void setArguments(ModuleArguments arguments) {
        // The cast to ARGS is unchecked because of erasure, so arguments of the wrong type are
        // stored without error here and fail only where getArguments' result is used as ARGS.
        this.arguments = (ARGS) arguments;
    }

    public ARGS getArguments() {
        return arguments;
    }
}
