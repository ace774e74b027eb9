/*
 * Carries the password-restore callback into the restore screens; the presenters read it back when
 * switching tabs or opening the edit-password screen.
 */
package com.elberex.authorization.screens.restore;

import com.elberex.authorization.screens.edit_password.RestorePasswordCallback;
import com.elberex.screens.ScreenArguments;

public class RestoreArguments implements ScreenArguments {

    private final RestorePasswordCallback restoreCallback;

    public RestoreArguments(RestorePasswordCallback restoreCallback) {
        this.restoreCallback = restoreCallback;
    }

    public RestorePasswordCallback getRestoreCallback() {
        return restoreCallback;
    }
}
