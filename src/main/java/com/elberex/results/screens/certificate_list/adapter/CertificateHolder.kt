/*
 * Binds one certificate row in an expandable list. Each call to refreshState that receives a
 * CertificateForView sets the row's selected state from the presenter, fills the title and a dated
 * description, and routes clicks back to the presenter. The date formatter is resolved from the
 * application assembly when the holder is built.
 */
package com.elberex.results.screens.certificate_list.adapter

import android.view.View
import android.widget.TextView
import com.elberex.core.app.BaseApp
import com.elberex.core.data.Certificate
import com.elberex.core.data.CertificateForView
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.view.adapters.expandable.ExpandableViewHolder
import com.elberex.core.view.image.ElberexImageView
import com.elberex.results.R
import com.elberex.results.screens.certificate_list.CertificateListPresenter

class CertificateHolder(
    itemView: View,
    presenter: CertificateListPresenter,
) : ExpandableViewHolder<CertificateListPresenter>(
    itemView, presenter
) {
    /**
     * Resolved once per holder and reused for every rebind.
     */
    private val handler: ElberexTimeHandler =
        BaseApp.getApplication().assembly.getInstance(ElberexTimeHandler::class.java)

    private val title = itemView.findViewById<TextView>(R.id.title)
    private val description = itemView.findViewById<TextView>(R.id.description)

    private val image = itemView.findViewById<ElberexImageView>(R.id.image)

    override fun refreshState(actualData: Any) {
        // Data of any other type is ignored, so the row keeps whatever it showed before.
        if (actualData is CertificateForView) {
            itemView.isSelected = presenter.isSelectedCertificate(actualData)

            title.setText(actualData.title)
            // Joins the localized label and the formatted receiving date with one space, for
            // example the label followed by the date string.
            description.text = String.format(
                "%s %s",
                itemView.context.getString(R.string.common_certificate_received_date_text),
                handler.convertLongToDateString(actualData.receivingDate)
            )

            // The listener is replaced on every refresh, so a click always reports the item bound
            // most recently.
            itemView.setOnClickListener { presenter.onCertificateClick(actualData as Certificate) }

            // The image is cleared on every bind.
            image.setImage(null)
        }
    }
}
