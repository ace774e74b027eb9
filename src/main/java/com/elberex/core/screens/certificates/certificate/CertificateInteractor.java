/*
 * Resolves a certificate's image to a local file path, downloading it only when needed. loadPhoto
 * maps the URL through the certificate naming rule to a file name. An existing non-empty file is
 * emitted at once. Otherwise the downloader fetches it and the same name is emitted on completion.
 * Download errors pass to the subscriber, and the work is subscribed on the IO scheduler.
 */
package com.elberex.core.screens.certificates.certificate;

import com.elberex.core.data.Certificate;
import com.elberex.core.screens.certificates.CertificateNamingRule;
import com.elberex.core.screens.certificates.CertificatesFileDownloader;
import com.elberex.downloadable.NamingRule;
import com.elberex.downloadable.SimpleUrlDownloadable;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import javax.inject.Inject;

public class CertificateInteractor extends Interactor {

    private final NamingRule namingRule;
    private final CertificatesFileDownloader downloadFileHandler;

    @Inject
    public CertificateInteractor(@CertificateNamingRule NamingRule namingRule, CertificatesFileDownloader downloader) {
        this.namingRule = namingRule;
        this.downloadFileHandler = downloader;
    }

    public Single<String> loadPhoto(Certificate certificate) {
        return Single.<String>create(emitter -> {
            // The same URL and second argument always give the same file name, so later loads find
            // the cached file.
            SimpleUrlDownloadable downloadable = new SimpleUrlDownloadable(certificate.getUrl(), 1L);
            String filename = namingRule.getFilenameFromDownloadable(downloadable);
            File file = new File(filename);
            // A zero-length file is treated like a missing one and downloaded again.
            if(file.exists() && file.length() > 0L) {
                // The cached path is made absolute, while the downloaded path below is emitted
                // exactly as the naming rule returned it.
                emitter.onSuccess(file.getAbsolutePath());
            } else {
                downloadFileHandler.downloadOne(downloadable)
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String s) {

                            }

                            @Override
                            public void onError(Throwable t) {
                                emitter.onError(t);
                            }

                            @Override
                            public void onComplete() {
                                // Intermediate onNext values are ignored. The Single succeeds with
                                // the precomputed filename only when the download completes.
                                emitter.onSuccess(filename);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io());
    }
}
