/*
 * Lists the three material kinds: PDF file, link and certificate.
 */
package com.elberex.learn.data.beans

enum class MaterialType {
    TYPE_PDF, TYPE_LINK, TYPE_CERTIFICATE
}
