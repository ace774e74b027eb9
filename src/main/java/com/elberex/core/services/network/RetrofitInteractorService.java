package com.elberex.core.services.network;

import com.elberex.core.events.AppEventBus;
import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the app's server services: builds the Retrofit interface {@code S} over the injected
 * client against the base URL, with Gson and the RxJava 2 adapter. Rx calls whose answer carries
 * the maintenance code fail with {@link com.elberex.core.services.MaintenanceException} (see
 * {@link ServerErrorCallAdapterFactory}); every other server error reaches the caller in the
 * answer itself.
 */
public abstract class RetrofitInteractorService<S> {

    private final String baseUrl;
    private final OkHttpClient client;
    private final AppEventBus eventBus;

    private Gson gson;
    private S retrofitService;

    public RetrofitInteractorService(String baseUrl, OkHttpClient client, AppEventBus eventBus) {
        // Retrofit's builder rejects a base URL that does not end in "/". A base ending in "api"
        // becomes "api/", so "configuration" resolves under it.
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        this.client = client;
        this.eventBus = eventBus;
    }

    protected abstract Class<S> getServiceClass();

    /**
     * Gson used to read and write the bodies; subclasses register their type adapters here.
     */
    protected Gson createGson() {
        return new Gson();
    }

    /**
     * Created on first use, after the subclass is fully constructed.
     */
    public synchronized Gson getGson() {
        if (gson == null) {
            gson = createGson();
        }
        return gson;
    }

    /**
     * Synchronized, so concurrent first calls build a single service.
     */
    public synchronized S getRetrofitService() {
        if (retrofitService == null) {
            // The converter and the error adapter share one Gson, taken from getGson.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(getGson()))
                    .addCallAdapterFactory(new ServerErrorCallAdapterFactory(
                            RxJava2CallAdapterFactory.create(), getGson(), eventBus))
                    .build();
            retrofitService = retrofit.create(getServiceClass());
        }
        return retrofitService;
    }
}
