package com.elberex.authorization.beans.requests

import com.elberex.authorization.beans.VerifyBean
import com.elberex.core.data.api.BaseElberexBean

/**
 * Answer to a request for a verification code sent to a phone or an email address.
 */
class VerifyRequestBean : BaseElberexBean<VerifyBean, Any>()
