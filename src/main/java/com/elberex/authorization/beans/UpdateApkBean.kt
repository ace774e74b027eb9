package com.elberex.authorization.beans

/**
 * The newest version of the app: where its apk is, how many bytes it has and what is new in it.
 */
class UpdateApkBean {

    val url: String? = null
    /**
     * A byte count, 0 unless set from the answer; url and description may be null.
     */
    val filesize: Long = 0
    val description: String? = null
}
