/*
 * Gives the authorization screens Android-side facts and actions: installed packages, network
 * state, the unknown-sources install setting, presence of su binaries and the restart flag, plus
 * downloading an update package. update starts a download through a FileDownloader built once in
 * the constructor. apkDownloadDisposable is non-null only while that download runs, which blocks a
 * second start and lets getUpdateFileState report progress. Download events go to at most one
 * listener, read at each event, so a screen can attach or detach mid-download.
 */
package com.elberex.authorization.services;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.elberex.authorization.AuthModule;
import com.elberex.authorization.screens.update.UpdateFileState;
import com.elberex.core.app.BaseApp;
import com.elberex.core.services.DownloadProgressListener;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.services.synchronization.SyncProgressListener;
import com.elberex.downloadable.AndroidExternalCacheFilesDirNamingRule;
import com.elberex.downloadable.Progress;
import com.elberex.downloadable.SimpleUrlDownloadable;
import com.elberex.downloadable.download.DownloadLifecycleController;
import com.elberex.downloadable.download.FileDownloader;
import com.elberex.screens.android.di.AppContext;
import com.elberex.screens.android.module.interactor.ContextInteractorService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

public class AuthAndroidContextInteractorService extends ContextInteractorService implements AuthContextInteractorService {

    private final NetworkStateProvider networkStateManager;
    private DownloadProgressListener progressListener;
    private FileDownloader apkDownlodHandler;
    private Disposable apkDownloadDisposable;

    /**
     * The downloader is created once and shared by getUpdateFileState and downloadApp, so both
     * resolve file paths with the same naming rule.
     */
    @Inject
    public AuthAndroidContextInteractorService(@AppContext Context context, NetworkStateProvider networkStateManager, OkHttpClient okHttpClient) {
        super(context);
        this.networkStateManager = networkStateManager;
        apkDownlodHandler =
                new FileDownloader(okHttpClient,
                        new AndroidExternalCacheFilesDirNamingRule(getContext()),
                        new DownloadLifecycleController.AlwaysActual());
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that isn't installed, and that
     * exception becomes false.
     */
    @Override
    public boolean checkAvailableApp(String appId) {
        try {
            getContext().getPackageManager().getPackageInfo(appId, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean isOnline() {
        return networkStateManager.isConnected();
    }

    @Override
    public boolean isConnectedWifi() {
        return networkStateManager.isConnectedWifi();
    }

    /**
     * From API level 21 this returns true without any check; below it, the INSTALL_NON_MARKET_APPS
     * secure setting must equal 1, and a missing setting also yields true.
     */
    @Override
    public boolean canInstallApp() {
        if (Build.VERSION.SDK_INT >= 21) {
            return true;
        } else {
            try {
                return Settings.Secure.getInt(getContext().getContentResolver(),
                                Settings.Secure.INSTALL_NON_MARKET_APPS) == 1;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return true;
            }
        }
    }

    @Override
    public void makeUpdate(SyncProgressListener syncProgressListener) {
        AuthModule.startUpdate(getContext(), syncProgressListener);
    }

    /**
     * The URL is passed on as the downloadable's name, and normsizeApk as the expected size that
     * getUpdateFileState compares with the file length.
     */
    @Override
    public void update(String urlUpdate, long normsizeApk) {
        downloadApp(urlUpdate, normsizeApk);
    }

    /**
     * Clears the slot only when the given listener is the one held, so a screen that detaches late
     * cannot drop a listener registered after it; registering always replaces the previous one.
     */
    @Override
    public void unregisterDownloadProgressListener(DownloadProgressListener downloadProgressListener) {
        if (this.progressListener == downloadProgressListener) this.progressListener = null;
    }

    @Override
    public void registerDownloadProgressListener(DownloadProgressListener downloadProgressListener) {
        this.progressListener = downloadProgressListener;
    }

    /**
     * Returns true as soon as any listed su or Superuser path exists, and the loop stops at the
     * first hit.
     */
    @Override
    public boolean isRootEnabled() {
        boolean isRooted = false;
        for (String path : new String[]{"/system/app/Superuser.apk", "/sbin/su",
                "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su",
                "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"}) {
            File file = new File(path);
            if (file.exists()) {
                isRooted = true;
                break;
            }
        }
        return isRooted;
    }

    @Override
    public boolean isApplicationRestartNeeded() {
        return BaseApp.getApplication().isApplicationRestartNeeded();
    }

    /**
     * inProgress turns false once doFinally runs after completion, error or disposal. The
     * downloadable is built as in downloadApp so the path lookup asks about the same file.
     * Completion needs the length to equal normsizeApk exactly, and File.length gives 0 for a
     * missing file.
     */
    @Override
    public UpdateFileState getUpdateFileState(String fileName, long normsizeApk) {
        boolean inProgress = apkDownloadDisposable != null;
        SimpleUrlDownloadable downloadable = new SimpleUrlDownloadable(fileName, normsizeApk) {
            @Override
            public boolean neededForSizeCalculation() {
                return true;
            }
        };
        final String filePath = apkDownlodHandler.getFilePath(downloadable);
        final boolean isCompleted = new File(filePath).length() == normsizeApk;
        return new UpdateFileState(isCompleted, inProgress, filePath);
    }


    /**
     * Returns at once while a download runs, so repeated update calls never start a second one.
     */
    private void downloadApp(String fileName, long normsizeApk) {
        if (apkDownloadDisposable != null) {
            return;
        }
        final SimpleUrlDownloadable downloadable = new SimpleUrlDownloadable(fileName, normsizeApk) {
            @Override
            public boolean neededForSizeCalculation() {
                return true;
            }
        };
        // sample passes at most one progress event per 300 ms, work runs on the io scheduler with
        // callbacks on the main thread, and doFinally clears the disposable so a later call can
        // start again.
        apkDownloadDisposable = apkDownlodHandler
                .downloadOne(downloadable)
                .sample(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> apkDownloadDisposable = null)
                .subscribe((Progress p) -> {
                    if (progressListener != null) {
                        // Percent is bytes read over expected size, truncated: 2,500,000 of
                        // 10,000,000 gives 0.25, then 25.
                        float currentProgress = (float) p.read / (float) downloadable.getSize();
                        int progress = (int) (currentProgress * 100);
                        progressListener.onProgress(downloadable, progress);
                    }
                }, (Throwable e) -> {
                    if (progressListener != null) {
                        progressListener.onError(downloadable, e);
                    }
                }, () -> {
                    if (progressListener != null) {
                        progressListener.onComplete(downloadable);
                    }
                });
    }
}
