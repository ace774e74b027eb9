package com.elberex.core.module.accesscode.modules.screens;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.module.accesscode.api.AccessCodeApiService;
import com.elberex.core.module.accesscode.api.AccessLogError;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.Single;

import javax.inject.Inject;

/**
 * Sends the access code and remembers, across restarts, whether the user still has to enter one.
 */
public class AccessCodeInteractor extends Interactor {

    /**
     * Key of the flag in the app's KeyValueStore; true while an access code is still needed.
     */
    public static final String ACCESS_CODE_NEEDED = "access_code_needed";

    private final AccessCodeApiService apiService;
    private final NetworkStateProvider networkStateProvider;
    private final KeyValueStore store;

    @Inject
    public AccessCodeInteractor(AccessCodeApiService apiService,
                                NetworkStateProvider networkStateProvider,
                                KeyValueStore store) {
        this.apiService = apiService;
        this.networkStateProvider = networkStateProvider;
        this.store = store;
    }

    /**
     * Lets the screen check the network before sending; sendAccessCode does not check it itself.
     */
    public boolean isConnected() {
        return networkStateProvider.isConnected();
    }

    /**
     * Returns the answer unchanged; the caller decides what an error means and whether to clear
     * the flag.
     */
    public Single<BaseElberexBean<Object, AccessLogError>> sendAccessCode(String code) {
        return apiService.sendAccessCode(code);
    }

    /**
     * Kept under ACCESS_CODE_NEEDED, so the flag outlives the screen; readers must use the same
     * key.
     */
    public void setAccessCodeNeeded(boolean needed) {
        store.setBoolean(ACCESS_CODE_NEEDED, needed);
    }
}
