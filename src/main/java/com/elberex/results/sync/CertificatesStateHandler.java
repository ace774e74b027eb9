/*
 * Keeps the locally stored certificates in step with the server as one handler of a
 * synchronization state machine. Sending does nothing, and the full receive and the incremental
 * receive do the same work: fetch every certificate from the API, wipe the local store and write
 * the converted list. The CertificateSyncState payload passes through each step unchanged unless
 * an exception is recorded in it, and both error handlers return it as it is. An empty local store
 * is the only case treated as invalid local data.
 */
package com.elberex.results.sync;

import com.elberex.core.data.certificates.Certificates;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.screens.certificates.CertificateProvider;
import com.elberex.core.screens.certificates.CertificatesApi;
import com.elberex.core.screens.certificates.CertificatesConverter;
import com.elberex.core.services.MaintenanceException;
import com.elberex.core.services.RequestException;
import com.elberex.core.services.UpdateException;
import com.elberex.core.services.synchronization.fsm.BaseStateHandler;
import com.elberex.core.services.synchronization.fsm.SyncDoneException;

import java.sql.SQLException;
import java.util.Collections;

public class CertificatesStateHandler extends BaseStateHandler<CertificateSyncState> {

    private final CertificatesApi certificatesApi;
    private final CertificateProvider certificateProvider;
    private final CertificatesConverter converter;

    /**
     * @param appEventBus app event bus
     */
    public CertificatesStateHandler(AppEventBus appEventBus, CertificateProvider certificateProvider, CertificatesApi certificatesApi) {
        super(appEventBus);
        this.certificatesApi = certificatesApi;
        this.certificateProvider = certificateProvider;
        // The converter is created here rather than passed in, so every handler instance has its
        // own.
        this.converter = new CertificatesConverter();
    }

    @Override
    public CertificateSyncState createPayload() {
        // Starts with no changes and with no recorded send or receive exception.
        return new CertificateSyncState(Collections.emptyMap(), null, null);
    }

    @Override
    protected CertificateSyncState createPayloadWithSendException(CertificateSyncState payload, Exception e) {
        // Keeps the pending changes, puts the send error in the second slot and clears any receive
        // error, so these two builders each leave only one error recorded.
        return new CertificateSyncState(payload.getChanges(), e, null);
    }

    @Override
    protected CertificateSyncState createPayloadWithReceiveException(CertificateSyncState payload, Exception e) {
        return new CertificateSyncState(payload.getChanges(), null, e);
    }

    @Override
    protected CertificateSyncState handleReceiveErrors(CertificateSyncState payload) {
        return payload;
    }

    @Override
    protected CertificateSyncState handleSendErrors(CertificateSyncState payload) {
        return payload;
    }

    @Override
    protected CertificateSyncState sendData(CertificateSyncState payload) throws UpdateException, MaintenanceException, RequestException, SyncDoneException {
        // Certificates are only downloaded, so nothing is sent and the payload passes straight
        // through.
        return payload;
    }

    @Override
    protected CertificateSyncState receiveAllData(CertificateSyncState payload) throws MaintenanceException, UpdateException, RequestException {
        updateAllCertificates();
        return payload;
    }

    @Override
    protected CertificateSyncState receiveUpdates(CertificateSyncState payload) throws MaintenanceException, UpdateException, RequestException {
        // No delta is fetched; an update is a full replace, the same work as receiveAllData.
        updateAllCertificates();
        return payload;
    }

    @Override
    protected boolean isLocalDataInvalidOrEmpty(CertificateSyncState payload) {
        // Only emptiness is checked, so stale data that is not empty counts as valid.
        return certificateProvider.getList().size() == 0;
    }

    @Override
    public void onCancel() {

    }

    private void updateAllCertificates() throws MaintenanceException, UpdateException, RequestException {
        // The fetch runs before the delete, so if the API call throws, the stored certificates are
        // left untouched.
        Certificates certificates = callAsyncAndWaitCompletion(certificatesApi.getCertificates());
        try {
            certificateProvider.deleteAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        certificateProvider.addList(converter.responseToList(certificates));

    }

}
