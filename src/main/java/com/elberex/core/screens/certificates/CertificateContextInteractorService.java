/*
 * Carries out certificate actions that need an Android context: saving a downloaded certificate
 * image to the public Pictures folder, printing it, and attaching it to an e-mail. Each action
 * finds the local image by passing a SimpleUrlDownloadable built from the URL through the injected
 * NamingRule. The ShareHelperProvider supplies the current activity for permission requests and
 * intents, and supplies the print helper. Saving to the gallery checks or requests storage
 * permission first, then reports the outcome through a SaveToGalleryCallback.
 */
package com.elberex.core.screens.certificates;

import android.Manifest;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.print.PrintHelper;

import com.elberex.core.data.Certificate;
import com.elberex.core.di.ShareHelperProvider;
import com.elberex.core.screens.certificates.certificate_share.SaveToGalleryCallback;
import com.elberex.core.screens.share_screen.utils.FileUtilsKt;
import com.elberex.core.screens.share_screen.utils.Transliterate;
import com.elberex.downloadable.AndroidCacheFilesDirNamingRule;
import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.NamingRule;
import com.elberex.downloadable.SimpleUrlDownloadable;
import com.elberex.screens.android.module.interactor.ContextInteractorService;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;

import javax.inject.Inject;

public class CertificateContextInteractorService extends ContextInteractorService implements CertificateContextInteractorServiceInterface {

    private final ShareHelperProvider shareHelper;
    /**
     * Maps a downloadable to the local path where the certificate image is expected. All three
     * actions depend on it through getFileName.
     */
    private final NamingRule namingRule;

    @Inject
    public CertificateContextInteractorService(Context context,
                                               ShareHelperProvider shareHelper,
                                               NamingRule namingRule) {
        super(context);
        this.shareHelper = shareHelper;
        this.namingRule = namingRule;
    }

    @Override
    public void saveToGallery(Certificate certificate, SaveToGalleryCallback callback) {
        // RxPermissions is tied to the current activity, so the activity from shareHelper must be
        // available when saving starts.
        RxPermissions rxPermissions = new RxPermissions(shareHelper.getActivity());
        boolean isGranted = rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (isGranted) {
            saveCertificate(certificate, callback);
        } else {
            // The request is asynchronous. Only a granted result leads to saveCertificate, so the
            // callback fires later, after the user answers.
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(aBoolean -> {
                        if(aBoolean) {
                            saveCertificate(certificate, callback);
                        }
                    });
        }
    }

    @Override
    public void printBitmap(String url, String certificateTitle) {
        PrintHelper photoPrinter = shareHelper.getPrintHelper();
        photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        // The image is read from the path the naming rule gives for this URL. No download happens
        // here, so the file must already exist.
        String filename = getFileName(new SimpleUrlDownloadable(url));
        Bitmap certificateBitmap = BitmapFactory.decodeFile(filename);
        // Printing is skipped silently on devices without print support.
        if (PrintHelper.systemSupportsPrint()) {
            photoPrinter.printBitmap(certificateTitle, certificateBitmap);
        }
    }

    @Override
    public void sendEmail(String url) {
        SimpleUrlDownloadable downloadable = new SimpleUrlDownloadable(url);
        String filename = getFileName(downloadable);
        // The attachment is a copy in the location chosen by AndroidCacheFilesDirNamingRule, with
        // ".png" appended to that name. The FileProvider URI below is built for this copy, not for
        // the original file.
        String filenameToSave = new AndroidCacheFilesDirNamingRule(getContext())
                .getFilenameFromDownloadable(downloadable) + ".png";
        FileUtilsKt.copy(filename, filenameToSave);
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(Uri.parse("mailto:"));
        // The mail app reads the copy through a content URI that the intent grants it.
        Uri attachment = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", new File(filenameToSave));
        sendIntent.putExtra(Intent.EXTRA_STREAM, attachment);
        // The same URI is also set as ClipData because the read-grant flag applies to URIs in the
        // intent's data and ClipData, not to extras alone.
        sendIntent.setClipData(ClipData.newRawUri(null, attachment));
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareHelper.getActivity().startActivity(Intent.createChooser(sendIntent, null));
    }

    /**
     * Reports false when the image file is missing or when any step throws. It reports true only
     * from the media scanner's completion listener.
     */
    public void saveCertificate(Certificate certificate, SaveToGalleryCallback saveToGalleryCallback) {
        String filename = getFileName(new SimpleUrlDownloadable(certificate.getUrl()));
        File certificatePicture = new File(filename);
        if (certificatePicture.exists()) {
            try {
                String titleTranslit = Transliterate.translit(certificate.getTitle());
                // The destination name is the transliterated certificate title plus ".png", placed
                // in the shared Pictures directory.
                String destPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + titleTranslit + ".png";
                FileUtilsKt.copy(filename, destPath);
                // Scanning registers the copied file with the media store. Success is signalled
                // only once the scan completes.
                MediaScannerConnection.scanFile(getContext(), new String[]{destPath}, null, (s, uri) -> saveToGalleryCallback.isSuccessful(true));
            } catch (Exception e) {
                saveToGalleryCallback.isSuccessful(false);
                e.printStackTrace();
            }
        } else {
            saveToGalleryCallback.isSuccessful(false);
        }
    }

    private String getFileName(Downloadable downloadable) {
        return namingRule.getFilenameFromDownloadable(downloadable);
    }
}
