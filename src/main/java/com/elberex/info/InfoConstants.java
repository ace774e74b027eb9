/*
 * Shared ids and keys for the info module: a module id, negative pseudo-category ids distinct from
 * the -1 the router treats as no category, and string keys for certificate flags.
 */
package com.elberex.info;

public class InfoConstants {
    public static final int INFO_MODULE_ID = 43781;

    public static final int CATEGORY_FAVORITES = -100;
    public static final int CATEGORY_CERTIFICATES = -200;
    public static final int CATEGORY_SCREENSHOTS = -300;
    public static final int CATEGORY_ALL = -400;

    public static final String IS_CERTIFICATES_AVAILABLE = "isCertificatesEnabled";
    public static final String IS_CERTIFICATES_TIP_SHOWED = "isCertificatesTipShowed";
}
