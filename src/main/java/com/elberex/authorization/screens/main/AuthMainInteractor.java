/*
 * Carries no state and makes no requests; the welcome presenter reads configuration and storage
 * directly instead.
 */
package com.elberex.authorization.screens.main;

import com.elberex.screens.types.base.interactor.Interactor;

public class AuthMainInteractor extends Interactor {


    public AuthMainInteractor() {

    }
}
