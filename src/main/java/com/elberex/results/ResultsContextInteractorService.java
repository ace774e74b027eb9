/*
 * Interface contract for the display prefix of each result type.
 */
package com.elberex.results;

import com.elberex.core.data.ResultType;
import com.elberex.screens.types.base.interactor.services.InteractorService;

public interface ResultsContextInteractorService extends InteractorService {
    String getPrefix(ResultType resultType);
}
