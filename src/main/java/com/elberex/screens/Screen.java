/*
 * Ties one presenter, view and interactor into a screen and drives their show, hide and destroy
 * callbacks through a small state machine. bind must be called first: it sets the state to
 * created, gives the presenter the module's router, and cross-links all three parts; before it the
 * state is null and showed, hided and destroy do nothing. Showing and hiding alternate, and
 * destroy is honoured only from created or hidden. Rx subscriptions added through addDisposable
 * share one CompositeDisposable that is emptied on each hide.
 */
package com.elberex.screens;

import com.elberex.modules.ModuleArguments;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.routing.RouterWrapper;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public abstract class Screen<ROUTER extends RouterWrapper
        , PRESENTER extends Presenter<? super ROUTER, ? super VIEW, INTERACTOR, ARGUMENTS>
        , VIEW extends AndroidView<PRESENTER>
        , INTERACTOR extends Interactor
        , ARGUMENTS extends ScreenArguments> {

    protected PRESENTER presenter;
    protected VIEW view;
    protected INTERACTOR interactor;
    private CompositeDisposable disposable;
    private ScreenState state;
    protected ARGUMENTS arguments;
    private ScreenModule<ROUTER, ? extends ModuleArguments> module;
    private boolean isConstructed;

    @Inject
    @SuppressWarnings("unchecked")
    public Screen(PRESENTER presenter,
                  VIEW view,
                  INTERACTOR interactor) {
        this.presenter = presenter;
        this.view = view;
        this.interactor = interactor;
    }

    public void showed(){
        // Showing is accepted only from created or hidden, so repeated showed calls do not re-run
        // the callbacks.
        if(state == ScreenState.STATE_CREATED || state == ScreenState.STATE_HIDED){
            state = ScreenState.STATE_SHOWED;
            if(disposable == null)
                disposable = new CompositeDisposable();
            presenter.showed();
            view.showed();
        }
    }

    public void hided(){
        if(state == ScreenState.STATE_SHOWED){
            state = ScreenState.STATE_HIDED;
            presenter.hided();
            view.hided();
            if(disposable != null && !disposable.isDisposed())
                disposable.clear();
        }
    }

    public void destroy(){
        // A screen that is currently shown is not destroyed; it has to be hidden first.
        if(state == ScreenState.STATE_CREATED || state == ScreenState.STATE_HIDED) {
            presenter.destroy();
            view.destroy();
            state = ScreenState.STATE_DESTROYED;
        }
    }

    public boolean canGoBack(){
        return true;
    }

    public void addDisposable(Disposable disposable){
        if(this.disposable == null)
            this.disposable = new CompositeDisposable();
        this.disposable.add(disposable);
    }


    public void setArguments(ARGUMENTS arguments){
        this.arguments = arguments;
        presenter.setArguments(this.arguments);
    }

    public ScreenModule getModule() {
        return module;
    }

    public void bind(ScreenModule<ROUTER, ? extends ModuleArguments> module){
        state = ScreenState.STATE_CREATED;
        this.module = module;
        // The router comes from the module, so it is available to the presenter before any
        // lifecycle callback runs.
        presenter.setRouter(module.getRouter());
        presenter.setView(view);
        presenter.setScreen(this);

        view.setPresenter(presenter);

        this.view.setScreen(this);

        this.presenter.setInteractor(interactor);
        this.interactor.setScreen(this);
    }


    public boolean isConstructed() {
        return isConstructed;
    }

    public void construct() {
        // Passes the current arguments, which may be null if setArguments was never called, and
        // only then marks the screen as constructed.
        presenter.setArguments(arguments);

        isConstructed = true;
    }

    public VIEW getView() {
        return view;
    }

    public PRESENTER getPresenter() {
        return presenter;
    }

    public INTERACTOR getInteractor() {
        return interactor;
    }

    private enum ScreenState{
        STATE_CREATED,STATE_SHOWED,STATE_HIDED,STATE_DESTROYED
    }

}
