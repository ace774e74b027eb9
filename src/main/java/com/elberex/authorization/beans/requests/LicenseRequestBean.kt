package com.elberex.authorization.beans.requests

import com.elberex.core.data.api.BaseElberexBean

/**
 * Answer carrying the licence agreement; its text is HTML.
 */
class LicenseRequestBean : BaseElberexBean<LicenseRequestBean.License, Any>() {

    class License {
        /**
         * Null by default; a reader must handle a missing licence text.
         */
        val license: String? = null
    }
}
