/*
 * Provides the interactive catalog screen with its data and file operations. Catalog lookup comes
 * from the category provider. View statistics are updated through the statistic and is-new
 * providers, followed by a background sync. Online checks, file downloads, file removal,
 * download-state checks and free-space checks go to the shared context service. Downloads are
 * piped through an unzip step, so callers get a path to the unpacked content rather than the
 * archive.
 */
package com.elberex.info.screens.interactive;

import com.elberex.core.screens.share_screen.utils.UnzipMapper;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.info.data.beans.local.InfoCategoryBean;
import com.elberex.info.data.beans.local.InfoCategoryStatisticBean;
import com.elberex.info.data.providers.InfoCategoryProvider;
import com.elberex.info.data.providers.InfoCategoryStatisticProvider;
import com.elberex.info.data.providers.InfoIsNewProvider;
import com.elberex.info.services.InfoContextInteractorServiceInterface;
import com.elberex.info.services.sync.InfoSynchronizationService;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.Single;

import javax.inject.Inject;

public class InteractiveCatalogInteractor extends Interactor {

    private final InfoCategoryStatisticProvider categoryStatisticProvider;
    private final InfoContextInteractorServiceInterface contextInteractor;
    private final InfoIsNewProvider infoIsNewProvider;
    private final InfoCategoryProvider categoryProvider;
    private final InfoSynchronizationService synchronizationService;

    @Inject
    public InteractiveCatalogInteractor(
            InfoContextInteractorServiceInterface contextInteractor,
            InfoCategoryStatisticProvider categoryStatisticProvider,
            InfoSynchronizationService synchronizationService,
            InfoIsNewProvider infoIsNewProvider, InfoCategoryProvider categoryProvider){
        this.contextInteractor = contextInteractor;
        this.categoryStatisticProvider = categoryStatisticProvider;
        this.synchronizationService = synchronizationService;
        this.infoIsNewProvider = infoIsNewProvider;
        this.categoryProvider = categoryProvider;
    }

    /**
     * Marks the catalog as seen and records when it was first viewed; if there is no statistics
     * record for the id, it does nothing.
     */
    public void updateViews(int id) {
        final InfoCategoryStatisticBean object = categoryStatisticProvider.getObject(id);
        if (object != null) {
            boolean changed = false;
            // Clearing the new flag also records the id with the is-new provider, so the change is
            // tracked there as well.
            if (object.isNew()){
                object.setNew(false);
                infoIsNewProvider.addCategory(id);
                changed = true;
            }
            // A view date of zero means never viewed, so only the first viewing sets the time.
            if (object.getViewDate() == 0){
                object.setViewDate(System.currentTimeMillis());
                changed = true;
            }

            // It saves and syncs only when something changed, so repeat views of an already seen
            // catalog cause no writes or sync.
            if (changed){
                categoryStatisticProvider.addObject(object);
                synchronizationService.sync(new EmptyUpdateListener());
            }
        }
    }

    public boolean isOnline() {
        return contextInteractor.isOnline();
    }

    /**
     * The Single emits the path of the unpacked content after downloading the file and unzipping
     * it with UnzipMapper, and a failure in either step ends it with an error.
     */
    public Single<String> fileLoadTask(String url, long fileSize) {
        return contextInteractor.loadFile(url, fileSize)
                .flatMap(new UnzipMapper());
    }

    /**
     * The presenter passes the file URL here; the context service's check decides what is actually
     * removed.
     */
    public void deleteFile(String path) {
        contextInteractor.checkFileBeforeRemove(path);
    }

    public boolean isDownloaded(String url, long fileSize) {
        return contextInteractor.isDownloaded(url, fileSize);
    }

    public boolean hasFreeSpace(long fileSize) {
        return contextInteractor.hasFreeSpace(fileSize);
    }

    /**
     * Returns null when no interactive catalog exists for the id, and callers must check for that.
     */
    public InfoCategoryBean getInteractive(int id) {
        return categoryProvider.getInteractive(id);
    }
}
