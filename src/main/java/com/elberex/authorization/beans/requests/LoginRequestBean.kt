package com.elberex.authorization.beans.requests

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.data.api.LoginBean

/**
 * Answer of sign-in and registration: the tokens and profile, or the error that refused them.
 */
class LoginRequestBean : BaseElberexBean<LoginBean, Any>()
