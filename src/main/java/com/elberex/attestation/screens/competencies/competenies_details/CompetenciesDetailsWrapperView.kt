/*
 * Empty Android view for the wrapper presenter: its layout id is 0 and binding does nothing.
 */
package com.elberex.attestation.screens.competencies.competenies_details

import android.view.View
import com.elberex.screens.android.screen.base.AndroidView

class CompetenciesDetailsWrapperView : AndroidView<CompetenciesDetailsWrapperPresenter>() {
    override fun getLayoutId(): Int {
        return 0
    }

    override fun bindView(view: View) {
    }
}
