/*
 * Fetches the notifications configuration over HTTP: the superclass builds a Retrofit service for
 * the interface named by getServiceClass, using the injected base URL, client and bus. loadConfigs
 * returns that service's Single, which sends the request when subscribed.
 */
package com.elberex.reminder.network;

import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.network.RetrofitInteractorService;

import io.reactivex.Single;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

public class ReminderConfigManager extends RetrofitInteractorService<ReminderRetrofitInterface> {

    @Inject
    public ReminderConfigManager(@BaseUrl String baseUrl, OkHttpClient client, AppEventBus bus) {
        super(baseUrl, client, bus);
    }

    public Single<ReminderResponse> loadConfigs(){
        return getRetrofitService().getNotificationsConfig();
    }

    @Override
    protected Class<ReminderRetrofitInterface> getServiceClass() {
        return ReminderRetrofitInterface.class;
    }
}
