package com.elberex.results.screens.attestation_common;

import com.elberex.core.data.MaterialListBean;
import com.elberex.screens.ScreenArguments;

/**
 * The test or survey whose scores are shown, as the results list holds it.
 */
public class AttestationArguments implements ScreenArguments {
    /**
     * Final, so the screen keeps one test or survey for as long as it lives.
     */
    public final MaterialListBean material;

    public AttestationArguments(MaterialListBean material) {
        this.material = material;
    }
}
