/*
 * Declares what any attestation screen must be able to show: a header built from a material, a
 * scores block and a way to hide that block.
 */
package com.elberex.results.screens.attestation_common;

import com.elberex.core.data.MaterialListBean;
import com.elberex.screens.android.screen.base.AndroidView;

public abstract class AttestationView<P extends AttestationPresenter> extends AndroidView<P> {

    public abstract void setHeaderData(String fullName, MaterialListBean material, boolean isModuleAvailable);

    public abstract void setScores(int max, int points);

    public abstract void hideScoresLayout();

}
