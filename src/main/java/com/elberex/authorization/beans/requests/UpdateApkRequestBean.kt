/*
 * Binds BaseElberexBean to an UpdateApkBean payload and an untyped second argument.
 */
package com.elberex.authorization.beans.requests

import com.elberex.authorization.beans.UpdateApkBean
import com.elberex.core.data.api.BaseElberexBean

class UpdateApkRequestBean : BaseElberexBean<UpdateApkBean, Any>()
