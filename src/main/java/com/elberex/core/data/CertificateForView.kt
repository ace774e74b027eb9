/*
 * Copies a Certificate's fields into a subclass that also records the item's position within its
 * category.
 */
package com.elberex.core.data

class CertificateForView : Certificate {
    var positionInCategory: Int
        get() = mPositionInCategory
        set(positionInCategory) {
            mPositionInCategory = positionInCategory
        }

    private var mPositionInCategory = 0

    /**
     * isSelected is not copied, so each copy starts unselected.
     */
    constructor(certificate: Certificate, position: Int) : super() {
        id = certificate.id
        title = certificate.title
        url = certificate.url
        order = certificate.order
        category = certificate.category
        receivingDate = certificate.receivingDate
        positionInCategory = position
    }
}
