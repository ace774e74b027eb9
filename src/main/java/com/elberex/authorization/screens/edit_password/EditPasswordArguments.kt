/*
 * Holds screen arguments for editing a password; every field is optional and defaults to null.
 */
package com.elberex.authorization.screens.edit_password

import com.elberex.screens.ScreenArguments

class EditPasswordArguments(
    val type: String? = null,
    val code: String? = null,
    val input: String? = null,
    val restoreCallback: RestorePasswordCallback? = null
) : ScreenArguments
