/*
 * Base presenter for verification screens; its back action, which the view's close button also
 * triggers, asks the router to go back and start login.
 */
package com.elberex.authorization.screens.verification;

import com.elberex.authorization.AuthRouter;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

public class VerificationPresenter<ROUTER extends AuthRouter, VIEW extends VerificationAndroidView, INTERACTOR extends Interactor, ARGS extends ScreenArguments>
        extends Presenter<ROUTER, VIEW, INTERACTOR, ARGS> {

    public void onBackPressed() {
        getRouter().goBackAndStartLogin();
    }
}
