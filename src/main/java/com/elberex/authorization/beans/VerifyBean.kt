/*
 * Maps the verification response keys is_new_code and resend_time through Gson names.
 */
package com.elberex.authorization.beans

import com.google.gson.annotations.SerializedName

class VerifyBean {

    @SerializedName("is_new_code")
    val isNewCode: Boolean = false

    @SerializedName("resend_time")
    val resendTime: Long = 0
}
