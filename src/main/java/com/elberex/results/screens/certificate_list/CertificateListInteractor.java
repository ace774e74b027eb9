/*
 * Loads certificates in two ways. The first is a network fetch that converts the response, saves
 * the list to the local provider and returns it grouped by category. The second is a synchronous
 * read of whatever the provider already holds. The result of a successful fetch is what a later
 * database read returns.
 */
package com.elberex.results.screens.certificate_list;

import com.elberex.core.data.Certificate;
import com.elberex.core.data.CertificateCategory;
import com.elberex.core.screens.certificates.CertificateProvider;
import com.elberex.core.screens.certificates.CertificatesApi;
import com.elberex.core.screens.certificates.CertificatesConverter;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class CertificateListInteractor extends Interactor {
    private final CertificateProvider certificateProvider;
    private final CertificatesApi certificatesApi;
    private final CertificatesConverter converter;

    @Inject
    public CertificateListInteractor(CertificateProvider certificateProvider,
                                     CertificatesApi certificatesApi, CertificatesConverter converter) {
        this.certificateProvider = certificateProvider;
        this.certificatesApi = certificatesApi;
        this.converter = converter;
    }

    public Single<Map<CertificateCategory, List<Certificate>>> updateCertificates() {
        // Order matters: the flat list is saved to the provider before grouping, so the cache
        // holds the same certificates the caller gets. The whole chain is subscribed on the IO
        // scheduler, and a failed request skips the save.
        return certificatesApi.getCertificatesSingle()
                .map(certificatesResponse -> converter.responseToList(certificatesResponse.success))
                .doOnSuccess(certificates -> certificateProvider.addList(certificates))
                .map(converter::toMap)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Runs on the calling thread with no scheduler, so it returns at once and uses only locally
     * stored data.
     */
    public Map<CertificateCategory, List<Certificate>> getCertificatesFromDB() {
        return converter.toMap(certificateProvider.getList());
    }
}
