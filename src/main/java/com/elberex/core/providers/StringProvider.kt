/*
 * Resolves user-facing strings from the application Context: a plural-aware scores title whose
 * plural form and number both come from sumScores, and a fixed certificate date label.
 */
package com.elberex.core.providers

import android.content.Context
import com.elberex.core.R
import com.elberex.core.app.BaseApp
import com.elberex.core.quantityString

class StringProvider {
    private val context = BaseApp.getApplication()
        .assembly
        .getInstance(Context::class.java)

    fun getResultsWidgetTitle(sumScores: Int): String {
        return context.quantityString(R.plurals.achievements_scores, sumScores, sumScores)
    }

    val textCertificateReceivedDate: String
        get() = context.getString(R.string.common_certificate_received_date_text)
}
