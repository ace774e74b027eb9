/*
 * Supplies ErrorDesc values that pair a background color resource with a drawable. Test and survey
 * values take their background from the material's pass status, while the lock, checking, material
 * and avatar values are fixed.
 */
package com.elberex.core.providers

import androidx.annotation.ColorRes
import com.elberex.core.R
import com.elberex.core.data.MaterialStatus
import com.elberex.core.view.image.ErrorDesc

class ErrorDescProvider {

    val availableErrorDesc = ErrorDesc(R.color.stub, R.drawable.ic_lock_with_padding)
    val checkingErrorDesc = ErrorDesc(R.color.stub, R.drawable.ic_checking_with_padding)
    val materialStub = ErrorDesc(android.R.color.transparent, R.drawable.ic_material_stub)
    /**
     * Built from the single-argument ErrorDesc constructor with only a drawable, unlike
     * getUserAvatarErrorDesc, which sets a transparent background explicitly.
     */
    val avatarStub = ErrorDesc(R.drawable.ic_avatar_stub)

    fun getTestErrorDesc(status: MaterialStatus): ErrorDesc {
        // Exhaustive over MaterialStatus, so adding a status forces a new branch here and in
        // getSurveyErrorDesc.
        @ColorRes val backgroundColor = when (status) {
            MaterialStatus.NOT_PASSED_YET -> R.color.secondary
            MaterialStatus.FAILED -> R.color.wrong
            MaterialStatus.PASSED -> R.color.correct
        }
        return ErrorDesc(backgroundColor, R.drawable.ic_test_with_padding)
    }

    fun getSurveyErrorDesc(status: MaterialStatus): ErrorDesc {
        @ColorRes val backgroundColor = when (status) {
            MaterialStatus.NOT_PASSED_YET -> R.color.secondary
            MaterialStatus.FAILED -> R.color.wrong
            MaterialStatus.PASSED -> R.color.correct
        }
        return ErrorDesc(backgroundColor, R.drawable.ic_interview_with_padding)
    }

    fun getUserAvatarErrorDesc(): ErrorDesc {
        @ColorRes val backgroundColor = android.R.color.transparent
        return ErrorDesc(backgroundColor, R.drawable.ic_avatar_stub)
    }
}
