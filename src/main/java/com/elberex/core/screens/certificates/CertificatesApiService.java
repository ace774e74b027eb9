/*
 * Implements CertificatesApi by forwarding each method to the Retrofit proxy that
 * RetrofitInteractorService builds from getServiceClass, so callers can hold this service as a
 * plain CertificatesApi. The constructor has no @Inject, so whoever creates it passes the base
 * URL, client and bus.
 */
package com.elberex.core.screens.certificates;

import com.elberex.core.data.certificates.CertificatesResponse;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.network.RetrofitInteractorService;

import io.reactivex.Single;

import okhttp3.OkHttpClient;

import retrofit2.Call;

/**
 * CertificatesApi served by Retrofit against the app's server.
 */
public class CertificatesApiService extends RetrofitInteractorService<CertificatesApi> implements CertificatesApi {

    public CertificatesApiService(String baseUrl, OkHttpClient client, AppEventBus bus) {
        super(baseUrl, client, bus);
    }

    @Override
    protected Class<CertificatesApi> getServiceClass() {
        return CertificatesApi.class;
    }

    @Override
    public Call<CertificatesResponse> getCertificates() {
        // Returns a Call that has not run yet; the caller decides whether to execute it in place
        // or enqueue it.
        return getRetrofitService().getCertificates();
    }

    @Override
    public Single<CertificatesResponse> getCertificatesSingle() {
        // Retrofit sends this request only when the Single is subscribed.
        return getRetrofitService().getCertificatesSingle();
    }
}
