package com.elberex.screens.android.app;

import com.elberex.screens.android.app.activity.ContainerActivity;

import javax.annotation.Nullable;
import javax.inject.Provider;

/**
 * The container activity that modules are started in, while it exists; the activity sets itself
 * here when created and clears itself when destroyed.
 */
public class ContainerActivityProvider implements Provider<ContainerActivity> {

    private ContainerActivity activity;

    public void set(@Nullable ContainerActivity activity) {
        this.activity = activity;
    }

    @Nullable
    @Override
    public ContainerActivity get() {
        return activity;
    }
}
