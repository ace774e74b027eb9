/*
 * Carries out the share screen's device-side actions on a PDF whose downloaded copy sits at the
 * path the injected naming rule derives from its URL. Saving first asks for the external-storage
 * write permission through RxPermissions. It then copies the cached file into the public Downloads
 * folder under a transliterated name and reports the outcome through the callback. Printing hands
 * the cached path to a PdfAdapter for the print manager. Emailing copies the cached file to a
 * transliterated .pdf name in the app cache and offers it to mail apps through a FileProvider URI.
 */
package com.elberex.core.screens.share_screen.service;

import android.Manifest;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.print.PrintManager;
import android.support.v4.content.FileProvider;

import com.elberex.core.data.api.ApiFile;
import com.elberex.core.di.ShareHelperProvider;
import com.elberex.core.screens.share_screen.ShareSaveToGalleryCallback;
import com.elberex.core.screens.share_screen.utils.FileUtilsKt;
import com.elberex.core.screens.share_screen.utils.Transliterate;
import com.elberex.core.screens.share_screen.utils.pdf.PdfAdapter;
import com.elberex.downloadable.AndroidCacheFilesDirNamingRule;
import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.NamingRule;
import com.elberex.downloadable.SimpleUrlDownloadable;
import com.elberex.screens.android.module.interactor.ContextInteractorService;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;

import javax.inject.Inject;

public class ShareContextInteractorService
        extends ContextInteractorService
        implements ShareContextInteractorServiceInterface {

    /**
     * Supplies the current activity, used for permission requests and for starting the chooser,
     * and the print manager.
     */
    private final ShareHelperProvider shareHelper;
    /**
     * Maps a download URL to its cached local path; printPdf, sendEmail and savePdf all find the
     * downloaded file through it, so each looks in the same place for a given URL.
     */
    private final NamingRule namingRule;

    @Inject
    public ShareContextInteractorService(
            Context context,
            ShareHelperProvider shareHelper,
            NamingRule namingRule
    ) {
        super(context);
        this.shareHelper = shareHelper;
        this.namingRule = namingRule;
    }

    @Override
    public void saveToDirectory(
            String title,
            ApiFile file,
            ShareSaveToGalleryCallback callback
    ) {
        final RxPermissions rxPermissions = new RxPermissions(shareHelper.getActivity());

        // When the permission is already granted, the save runs straight away. Otherwise the
        // answer arrives later, and a denial does nothing, so the callback is never called in that
        // case.
        if (rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            savePdf(title, file, callback);
        } else {
            rxPermissions
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(
                            granted -> {
                                if (granted) {
                                    savePdf(title, file, callback);
                                }
                            }
                    );
        }
    }

    @Override
    public void printPdf(
            String url,
            String fileName
    ) {
        final PrintManager printManager = shareHelper.getPrintManager();

        // The job name and the adapter's display name are both fileName, and no print attributes
        // are passed.
        printManager.print(
                fileName,
                new PdfAdapter(
                        getFileName(
                                new SimpleUrlDownloadable(url)),
                        fileName
                ),
                null
        );
    }

    @Override
    public void sendEmail(
            String url,
            String title
    ) {
        String fileName;
        SimpleUrlDownloadable downloadable = new SimpleUrlDownloadable(url);
        fileName = getFileName(downloadable);
        // The copy's path comes from a cache-directory naming rule built with the transliterated
        // title, and then gets a .pdf suffix, so the attachment carries a readable Latin name.
        String name = Transliterate.translit(title);
        String path = new AndroidCacheFilesDirNamingRule(getContext(), name).getFilenameFromDownloadable(downloadable);
        path += ".pdf";
        FileUtilsKt.copy(fileName, path);
        // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps, and no recipient
        // is filled in.
        final Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        // The mail app reads the copy through a content URI that the intent grants it.
        Uri attachment = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", new File(path));
        intent.putExtra(Intent.EXTRA_STREAM, attachment);
        // The clip data holds the same URI as EXTRA_STREAM so that the read-grant flag covers the
        // attachment, since grants apply to the intent's data and clip data.
        intent.setClipData(ClipData.newRawUri(null, attachment));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareHelper.getActivity().startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Expects the write permission to be held already, because saveToDirectory checks it before
     * calling. A missing cached download is reported as failure through the callback.
     */
    public void savePdf(
            String title,
            ApiFile file,
            ShareSaveToGalleryCallback callback
    ) {
        String fileNameTemp;
        fileNameTemp = getFileName(new SimpleUrlDownloadable(file.url));
        final File fileTemp = new File(fileNameTemp);
        if (fileTemp.exists()) {
            try {
                // A null or empty title falls back to the file's own name before transliteration.
                String name = title == null || title.isEmpty() ? file.getFileName() : title;
                name = Transliterate.translit(name);
                // Files go to Downloads/elbeRex/. Saving twice under the same title targets the same
                // path.
                String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "elbeRex" + File.separator;
                File dir = new File(filePath);
                dir.mkdirs();
                FileUtilsKt.copy(fileNameTemp, filePath + name + ".pdf");

                // Success is reported only from the scanner's completion callback after the copy,
                // so callers hear of it asynchronously.
                MediaScannerConnection.scanFile(
                        getContext(),
                        new String[]{filePath},
                        null,
                        (path, uri) -> callback.isSuccessful(true)
                );
            } catch (Exception e) {
                // Any exception from naming, copying or starting the scan is reported as failure.
                callback.isSuccessful(false);
                e.printStackTrace();
            }
        } else {
            callback.isSuccessful(false);
        }
    }

    private String getFileName(Downloadable downloadable) {
        return namingRule.getFilenameFromDownloadable(downloadable);
    }
}
