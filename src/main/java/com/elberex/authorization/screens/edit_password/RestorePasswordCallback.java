/*
 * The presenter calls this after the new password has been saved successfully.
 */
package com.elberex.authorization.screens.edit_password;

public interface RestorePasswordCallback {

    void passwordWasRestored();
}
