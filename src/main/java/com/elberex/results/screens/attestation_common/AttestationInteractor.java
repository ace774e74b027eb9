/*
 * Defines the base for attestation screen interactors: it resolves a display prefix for a result
 * type through the shared results context service and leaves the refreshing of a material record
 * to each subclass.
 */
package com.elberex.results.screens.attestation_common;

import com.elberex.core.data.MaterialListBean;
import com.elberex.core.data.ResultType;
import com.elberex.results.ResultsContextInteractorService;
import com.elberex.screens.types.base.interactor.Interactor;

public abstract class AttestationInteractor extends Interactor {

    private final ResultsContextInteractorService contextService;

    public AttestationInteractor(ResultsContextInteractorService contextService) {
        this.contextService = contextService;
    }

    public String getPrefix(ResultType type) {
        return contextService.getPrefix(type);
    }

    /**
     * Called by the presenter on every view update; whatever it returns replaces the presenter's
     * stored material and feeds the header, so it must not return null.
     */
    public abstract MaterialListBean updateMaterial(MaterialListBean material);
}
