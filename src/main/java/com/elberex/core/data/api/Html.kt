/*
 * Serializable holder for optional mobile and desktop files plus a name, all null by default.
 */
package com.elberex.core.data.api

import java.io.Serializable

class Html : Serializable {
    var mobile: ApiFile? = null
    var desktop: ApiFile? = null
    var name: String ? = null
}
