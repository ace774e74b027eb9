package com.elberex.core.services.isnew;

import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.events.AppEventBus;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

/**
 * Like {@link IsNewService}, for the "checked" mark of results: POSTs to "{path}/clear-is-checked".
 */
@Singleton
public class IsCheckedService extends IsNewService {

    @Inject
    public IsCheckedService(@BaseUrl String baseUrl, OkHttpClient client, AppEventBus eventBus) {
        // The path and body are the same as IsNewService; only the last path segment differs.
        super(baseUrl, client, eventBus, "clear-is-checked");
    }
}
