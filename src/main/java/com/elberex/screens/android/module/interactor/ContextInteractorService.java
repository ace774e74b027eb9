package com.elberex.screens.android.module.interactor;

import android.content.Context;

import com.elberex.screens.types.base.interactor.services.InteractorService;

/**
 * Base of the interactor services that need a Context, e.g. for resources or files.
 */
public class ContextInteractorService implements InteractorService {

    /**
     * This is the Context the service was built with. Subclasses reach it through getContext.
     */
    private final Context context;

    public ContextInteractorService(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }
}
