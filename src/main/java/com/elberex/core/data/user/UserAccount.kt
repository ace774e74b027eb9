/*
 * Nullable login and password, plus a save-password flag that defaults to false.
 */
package com.elberex.core.data.user

class UserAccount(
        val login: String?,
        val password: String?,
        val isSavePasswordCheckBox: Boolean = false
) {

}
