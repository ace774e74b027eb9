package com.elberex.results;

import android.content.Context;

import com.elberex.downloadable.AndroidSimpleFilesDirNamingRule;

/**
 * Certificate files are kept in the app's files directory under the name their URL ends with.
 */
public class CertificateNamingRule extends AndroidSimpleFilesDirNamingRule {

    /**
     * Adds nothing to the parent's rule; a separate type only for certificate files.
     */
    public CertificateNamingRule(Context context) {
        super(context);
    }
}
