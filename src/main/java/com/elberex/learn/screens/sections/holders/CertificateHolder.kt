/*
 * Shows a Certificate as a list row with a fixed title, a cleared image and a line giving the date
 * it was received. Taps on the row go to the presenter's onCertificateClick. The time handler
 * comes from the application's assembly once per holder and turns receivingDate into a date
 * string. The click listener reads the holder's current item only when tapped, so it depends on a
 * Certificate having been bound.
 */
package com.elberex.learn.screens.sections.holders

import android.view.View
import android.widget.TextView
import com.elberex.core.app.BaseApp
import com.elberex.core.data.Certificate
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.view.image.ElberexImageView
import com.elberex.learn.R
import com.elberex.learn.screens.sections.SectionPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class CertificateHolder(
        view: View,
        presenter: SectionPresenter
) : ScreenViewHolder<Any, SectionPresenter>(view, presenter) {

    private val handler: ElberexTimeHandler = BaseApp.getApplication().assembly.getInstance(ElberexTimeHandler::class.java)

    val title: TextView = itemView.findViewById(R.id.title)
    val image: ElberexImageView = itemView.findViewById(R.id.image)
    val description: TextView = itemView.findViewById(R.id.description)

    init {
        itemView.setOnClickListener {
            // The item is cast at tap time, so an item of any other type throws ClassCastException
            // here.
            val actualData = actualData as Certificate
            presenter.onCertificateClick(actualData)
        }
    }

    override fun refreshState(actualData: Any) {
        // From here on, actualData is smart-cast to Certificate; binding any other type fails at
        // this line.
        actualData as Certificate
        // The image is cleared on every bind, so this row never shows a picture.
        image.setImage(null)
        title.text = itemView.context.getString(R.string.common_certificate_text)
        // The label and the formatted date are joined with one space between them.
        val str = String.format("%s %s",
                itemView.context.getString(R.string.common_certificate_received_date_text),
                handler.convertLongToDateString(actualData.receivingDate))
        description.text = str
    }

}
