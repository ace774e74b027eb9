/*
 * Gives the Info main screen's presenter one place to reach category data, new-material
 * statistics, download control and synchronization, mostly by forwarding to injected providers and
 * the context interactor. Category lists come from InfoCategoryProvider with two extra entries
 * inserted at the front. New counts come either from a per-category flag or from the materials of
 * a category's subcategories. Each id-based download call first turns the id into a
 * CategoryDownloadable through DownloadsProvider, so status, progress, cancel and free-space
 * checks all act on the object that provider returns for that id. The fields are all final and set
 * once in the constructor.
 */
package com.elberex.info.screens.main;

import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.downloadable.Downloadable;
import com.elberex.info.data.beans.downloadable.CategoryDownloadable;
import com.elberex.info.data.beans.local.InfoCategoryBean;
import com.elberex.info.data.beans.local.InfoSubCategoryBean;
import com.elberex.info.data.providers.InfoCategoryProvider;
import com.elberex.info.data.providers.InfoCategoryStatisticProvider;
import com.elberex.info.data.providers.InfoMaterialStatisticProvider;
import com.elberex.info.data.providers.InfoSubCategoryProvider;
import com.elberex.info.services.DownloadProgressListener;
import com.elberex.info.services.DownloadsProvider;
import com.elberex.info.services.InfoContextInteractorServiceInterface;
import com.elberex.info.services.sync.InfoSynchronizationService;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Интерактор для главного экрана раздела Информация.
 */
public class MainInteractor extends Interactor {

    /**
     * Owns connectivity, download state, progress listeners and free-space checks; most methods
     * below forward straight to it.
     */
    private final InfoContextInteractorServiceInterface contextInteractor;

    private final InfoCategoryProvider infoCategoryProvider;

    private final InfoMaterialStatisticProvider infoMaterialStatisticProvider;

    private final InfoCategoryStatisticProvider infoCategoryStatisticProvider;

    private final InfoSubCategoryProvider infoSubCategoryProvider;

    private final KeyValueStore store;

    /**
     * Turns category ids into the CategoryDownloadable objects that every download-related call
     * here works on.
     */
    private final DownloadsProvider downloadsProvider;

    private final InfoSynchronizationService synchronizationService;

    @Inject
    public MainInteractor(final InfoContextInteractorServiceInterface contextInteractor,
                   final InfoCategoryProvider infoCategoryProvider,
                   final InfoMaterialStatisticProvider infoMaterialStatisticProvider,
                   final InfoCategoryStatisticProvider infoCategoryStatisticProvider,
                   final InfoSubCategoryProvider infoSubCategoryProvider,
                   final KeyValueStore store,
                   final DownloadsProvider downloadsProvider,
                   final InfoSynchronizationService synchronizationService) {
        this.contextInteractor = contextInteractor;
        this.infoCategoryProvider = infoCategoryProvider;
        this.infoMaterialStatisticProvider = infoMaterialStatisticProvider;
        this.infoCategoryStatisticProvider = infoCategoryStatisticProvider;
        this.infoSubCategoryProvider = infoSubCategoryProvider;
        this.store = store;
        this.downloadsProvider = downloadsProvider;
        this.synchronizationService = synchronizationService;
    }

    public boolean isOnline() {
        return contextInteractor.isOnline();
    }

    public boolean isDownloaded(String downloadPath, long size) {
        return contextInteractor.isDownloaded(downloadPath, size);
    }

    /**
     * No id is passed, so the pause applies to whatever the context interactor is downloading, not
     * to one chosen category.
     */
    public void onPauseClick() {
        contextInteractor.pauseDownloading();
    }

    public void cancelDownloadCategory(int id) {
        // Cancel, download and getStatus all resolve the id through
        // getCategoryDownloadableFromCacheOrCreate, so they act on the same object the presenter
        // later matches by id in progress callbacks.
        contextInteractor.cancelDownloading(getCategoryDownloadableFromCacheOrCreate(id));
    }

    public void downloadCategory(int id) {
        contextInteractor.downloadCategory(getCategoryDownloadableFromCacheOrCreate(id));
    }

    public Single<List<InfoCategoryBean>> getCategories() {
        // The list emitted by the provider is changed in place by the map below, so it must be a
        // mutable list.
        return infoCategoryProvider.getSingle()
                .map(items -> {
                    // Screenshots (-300) and favorites (-100) go to the top of the list
                    items.add(0, getCategory(-300));
                    // Inserted after -300 at index 0, so -100 ends up first and -300 second in
                    // this list; the presenter re-sorts by order afterwards, and that sort decides
                    // the final position.
                    items.add(0, getCategory(-100));
                    return items;
                });
    }

    public DownloadStatus getStatus(int id) {
        return contextInteractor.getDownloadStatus(getCategoryDownloadableFromCacheOrCreate(id));
    }

    /**
     * A yes/no flag per category; the presenter uses it only for categories that have HTML
     * content.
     */
    public boolean isNew(int id) {
        return infoCategoryStatisticProvider.isNew(id);
    }

    /**
     * The presenter adds itself here in showed and removes itself in hided, receiving start,
     * progress, stop, complete, remove and error callbacks in between.
     */
    public void addDownloadProgressListener(DownloadProgressListener downloadProgressListener) {
        contextInteractor.addDownloadProgressListener(downloadProgressListener);
    }

    public void removeDownloadProgressListener(DownloadProgressListener downloadProgressListener) {
        contextInteractor.removeDownloadProgressListener(downloadProgressListener);
    }

    public InfoCategoryBean getCategory(int id) {
        return infoCategoryProvider.getObject(id);
    }

    /**
     * The category's own id is not counted: only the ids of its subcategories are collected and
     * passed in one call to the material statistic provider, which returns the total of new
     * materials.
     */
    public int isNewCounter(int id) {
        List<InfoSubCategoryBean> infoSubCategoryBeans = infoSubCategoryProvider.getSubCategories(id);
        List<Integer> integers = new ArrayList<>();
        for (InfoSubCategoryBean infoSubCategoryBean : infoSubCategoryBeans) {
            integers.add(infoSubCategoryBean.getId());
        }
        return infoMaterialStatisticProvider.getCountNewMaterialForCategories(integers);
    }

    public CategoryDownloadable getCategoryDownloadableFromCacheOrCreate(int id) {
        return downloadsProvider.getCategoryDownloadableFromCacheOrCreate(id);
    }

    /**
     * Treated as a percentage by hasFreeSpace and by the presenter's progress math.
     */
    public int getActualProgressForDownloadable(Downloadable downloadable) {
        return contextInteractor.getActualProgressForDownloadable(downloadable);
    }

    /**
     * Not tied to a category id; the presenter checks it after a cancel to decide whether to call
     * startDownload.
     */
    public boolean isDownloadablePaused() {
        return contextInteractor.isDownloadablePaused();
    }

    public boolean hasFreeSpace(int id) {
        final CategoryDownloadable categoryDownloadable = getCategoryDownloadableFromCacheOrCreate(id);

        // Only a paused download is credited with what it already fetched; any other status,
        // including one already downloaded, checks the full category size.
        if (getStatus(id).equals(DownloadStatus.PAUSED)) {
            final long fullSizeCategory = categoryDownloadable.getSize();
            // Percent of the full size already fetched, truncated by integer division: size 999 at
            // progress 33 gives 32967 / 100 = 329, so needSize is 670.
            final long downloadSize = fullSizeCategory * getActualProgressForDownloadable(categoryDownloadable) / 100;
            final long needSize = fullSizeCategory - downloadSize;
            return contextInteractor.hasFreeSpace(needSize);
        } else {
            final long fullSizeCategory = categoryDownloadable.getSize();
            return contextInteractor.hasFreeSpace(fullSizeCategory);
        }
    }

    public void startDownload() {
        contextInteractor.startDownload();
    }

    /**
     * The presenter reads this before and after a cancel to see which download was current and
     * which one is current now.
     */
    public Downloadable getCurrentDownloading() {
        return contextInteractor.getLastDownloadable();
    }

    /**
     * Persists the category's state; the presenter calls it only when a row's status, new count or
     * size actually changed.
     */
    public void updateCategory(InfoCategoryBean category) {
        infoCategoryProvider.updateCategoryStatus(category);
    }

    public void sync() {
        // Completion is not reported through this call, since the listener passed is empty; the
        // presenter instead reloads when onEvent receives a SyncDone event.
        synchronizationService.sync(new EmptyUpdateListener());
    }
}
