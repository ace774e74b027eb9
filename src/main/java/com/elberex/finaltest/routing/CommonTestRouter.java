/*
 * Abstract router base for test flows: subclasses supply navigation to a test result, optionally
 * flagging that attempts are expired, and back to the root of the tests.
 */
package com.elberex.finaltest.routing;

import com.elberex.core.screens.BaseRouter;
import com.elberex.router.Router;
import com.elberex.screens.Screen;

public abstract class CommonTestRouter extends BaseRouter {
    public CommonTestRouter(Router<Screen> router) {
        super(router);
    }

    public abstract void startTestResultScreen(int testResultId);

    public abstract void startTestResultScreen(int testResultId, boolean isAttemptsExpired);

    public abstract void goBackToRootTests();
}
