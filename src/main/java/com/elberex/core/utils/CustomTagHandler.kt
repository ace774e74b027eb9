/*
 * Plugs into Android's Html parsing so that each list item begins on a new line with a bullet.
 */
package com.elberex.core.utils

import android.text.Editable
import android.text.Html

import org.xml.sax.XMLReader

class CustomTagHandler : Html.TagHandler {

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        // Closing li tags, and any other tag, leave the output as it is.
        if (tag == "li" && opening) {
            output.append("\n\u2022")
        }
    }
}
