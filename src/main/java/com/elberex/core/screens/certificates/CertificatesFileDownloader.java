package com.elberex.core.screens.certificates;

import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.NamingRule;
import com.elberex.downloadable.download.DownloadLifecycleController;
import com.elberex.downloadable.download.FileDownloader;

import io.reactivex.Observable;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

/**
 * Downloads certificate images to the files the certificate naming rule gives; emits that file's
 * path as the download goes on.
 */
public class CertificatesFileDownloader {

    private final FileDownloader fileDownloader;

    @Inject
    public CertificatesFileDownloader(OkHttpClient client, @CertificateNamingRule NamingRule namingRule) {
        fileDownloader = new FileDownloader(client, namingRule, new DownloadLifecycleController.AlwaysActual());
    }

    public Observable<String> downloadOne(Downloadable downloadable) {
        // Every progress item maps to the same file path, so a path can arrive before the file is
        // complete; wait for completion.
        return fileDownloader.downloadOne(downloadable)
                .map(progress -> fileDownloader.getFilePath(downloadable));
    }
}
