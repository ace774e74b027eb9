package com.elberex.core.screens.certificates;

import com.elberex.core.data.certificates.CertificatesResponse;

import io.reactivex.Single;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The user's certificates, grouped by trainings and tests; the synchronization waits on the Call,
 * the screens take the Single.
 */
public interface CertificatesApi {

    /**
     * Both methods hit the same endpoint; only the way the result is awaited differs.
     */
    @GET("certificates")
    Call<CertificatesResponse> getCertificates();

    @GET("certificates")
    Single<CertificatesResponse> getCertificatesSingle();
}
