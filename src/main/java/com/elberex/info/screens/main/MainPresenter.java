/*
 * Drives the Info section's main list. It loads categories on the io scheduler, wraps them in
 * CategoryForView rows sorted by order, and keeps those rows in step with download progress,
 * download status and counts of new material. Rows live in the categories field, which is replaced
 * on the main thread after each load and is the list that download callbacks search by id. Between
 * showed and hided the presenter is registered on the app event bus and as a download progress
 * listener. Clicks route to screenshots, favorites, an interactive catalog or a materials list,
 * and download actions pass through confirmation dialogs before reaching MainInteractor.
 */
package com.elberex.info.screens.main;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.downloadable.Downloadable;
import com.elberex.info.InfoRouter;
import com.elberex.info.data.beans.downloadable.CategoryDownloadable;
import com.elberex.info.data.beans.local.InfoCategoryBean;
import com.elberex.info.screens.materials.MaterialsArguments;
import com.elberex.info.services.CategoryProcessCallback;
import com.elberex.info.services.DownloadProgressListener;
import com.elberex.screens.android.screen.list.ListPresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Презентер главного экрана раздела Информация.
 */
public class MainPresenter extends ListPresenter<InfoRouter, MainAndroidView, MainInteractor, MaterialsArguments>
        implements DownloadProgressListener, AppEventListener, CategoryProcessCallback {

    /**
     * Rows currently given to the view, in display order; updateDownloadProgress looks rows up
     * here by id, so progress for a category that is not loaded yet changes nothing.
     */
    private final List<CategoryForView> categories = new ArrayList<>();
    /**
     * Step values set on a row by updateDownloadProgress: images while the downloaded bytes are
     * below the images size, PDF once past it if the category has PDFs.
     */
    public static final int STEP_DOWNLOAD_IMAGES = 1;
    public static final int STEP_DOWNLOAD_PDF = 2;
    /**
     * Category to scroll to and report as selected; taken from arguments or from a click, and 0
     * until either happens.
     */
    private int selectedCategoryId = 0;
    private final boolean isTablet;
    private final AnalyticTracker tracker;
    private final AppEventBus eventBus;
    private final Scheduler mainThread;
    /**
     * Set only by a forced-refresh click and called after each successful load; it stays set, so
     * later loads call it again until hided clears it.
     */
    private CategoryProcessCallback categoryProcessCallback;

    @Inject
    public MainPresenter(final @IsTablet boolean isTablet,
                  final AnalyticTracker tracker,
                  final AppEventBus eventBus,
                  final @MainThread Scheduler mainThread) {
        this.eventBus = eventBus;
        this.isTablet = isTablet;
        this.tracker = tracker;
        this.mainThread = mainThread;
    }

    @Override
    public void onStart(Downloadable downloadable) {
        // Start, complete and remove all show progress 0; the row's status is read again from the
        // interactor inside updateDownloadProgress, so it still changes.
        updateDownloadProgress(downloadable, 0);
    }

    @Override
    public void onComplete(Downloadable downloadable) {
        updateDownloadProgress(downloadable, 0);
    }

    @Override
    public void onStop(Downloadable downloadable) {
        // A stop keeps the row at the progress the interactor reports rather than 0, so a paused
        // row still shows how far it got.
        updateDownloadProgress(downloadable, getInteractor().getActualProgressForDownloadable(downloadable));
    }

    @Override
    public void onProgress(Downloadable downloadable, int allProgress) {
        updateDownloadProgress(downloadable, allProgress);
    }

    @Override
    public void onRemove(Downloadable downloadable) {
        updateDownloadProgress(downloadable, 0);
    }

    @Override
    public void onError(Downloadable downloadable, Throwable error) {
        // An error updates the row exactly as a stop does.
        onStop(downloadable);
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        // Sends the screen name to analytics once the view exists.
        tracker.sendScreenName("\u0413\u043b\u0430\u0432\u043d\u044b\u0439_\u044d\u043a\u0440\u0430\u043d_\u0440\u0430\u0437\u0434\u0435\u043b\u0430_\u0418\u043d\u0444\u043e\u0440\u043c\u0430\u0446\u0438\u044f");
    }

    @Override
    public void setArguments(MaterialsArguments arguments) {
        super.setArguments(arguments);
        // Null arguments leave the current selection untouched.
        if (arguments != null) {
            selectedCategoryId = arguments.categoryId;
        }
    }

    @Override
    public void showed() {
        // The event bus listener and the progress listener added here are both removed again in
        // hided.
        eventBus.addListener(this);

        getCategories();
        getInteractor().addDownloadProgressListener(this);
    }

    @Override
    public void onRefresh() {
        // When offline the error is shown but the list is still reloaded from the provider; when
        // online, sync starts, the list reloads now, and again when onEvent sees SyncDone.
        if (!getInteractor().isOnline()) {
            getView().showConnectionError();
        } else {
            getInteractor().sync();
        }

        getCategories();
    }

    private void getCategories() {
        // The provider call and wrapping run on io, then results are handled on mainThread. The
        // progress indicator fades in on subscribe and fades out in doFinally, on both success and
        // error.
        addDisposable(getInteractor().getCategories()
                .subscribeOn(Schedulers.io())
                .map(categories -> {
                    final List<CategoryForView> forViews = new ArrayList<>();

                    for (InfoCategoryBean category : categories) {
                        forViews.add(new CategoryForView(category));
                    }

                    // Highest order first, by comparing value2 to value1: orders 1, 5 and 3 become
                    // 5, 3, 1. Comparing boxed values avoids the overflow that subtracting ints
                    // could cause.
                    Collections.sort(forViews, (value1, value2) -> ((Integer) value2.getOrder()).compareTo(value1.getOrder()));
                    return forViews;
                })
                .observeOn(mainThread)
                .doOnSubscribe(subscription -> getView().fadeInProgress())
                .doFinally(() -> getView().fadeOutProgress())
                .subscribe(categories -> {
                    // The field is final, so its contents are swapped in place before the view
                    // gets the same rows.
                    MainPresenter.this.categories.clear();
                    MainPresenter.this.categories.addAll(categories);
                    getView().setCategories(categories);
                    // Scrolling happens only after setCategories, so the selected id can be found
                    // among the new rows.
                    getView().scrollToCategory(selectedCategoryId);

                    // Sizes, new counts and statuses are refreshed after the rows are shown, so
                    // rows first display the values their beans carried.
                    updateStatusAndIsNewAsync();

                    if (categoryProcessCallback!= null) {
                        // Carries out the click deferred by a forced refresh now that the rows are
                        // current.
                        categoryProcessCallback.categoryProcessCall(selectedCategoryId);
                    }

                }, throwable -> {
                }));
    }

    @Override
    public void hided() {
        eventBus.removeListener(this);
        getInteractor().removeDownloadProgressListener(this);
        // Clearing the callback here stops a deferred click from running after the screen is
        // hidden.
        categoryProcessCallback = null;
    }

    private void updateStatusAndIsNewAsync() {
        // Queries run on the io scheduler over a copy of the list taken on the main thread; the
        // items are changed on the main thread, and only changed items are pushed back to the view
        // and persisted.
        final List<CategoryForView> snapshot = new ArrayList<>(categories);
        // storedStatuses lines up with snapshot by index, so index i on the io thread reads the
        // status of row i as it was on the main thread.
        final List<DownloadStatus> storedStatuses = new ArrayList<>();
        for (CategoryForView stored : snapshot) {
            storedStatuses.add(stored.getDownloadStatusInfo());
        }
        addDisposable(Observable.create((ObservableEmitter<Runnable> emitter) -> {
            for (int i = 0; i < snapshot.size(); i++) {
                final CategoryForView item = snapshot.get(i);
                final int newCount = getIsNew(item);
                final long fullSize = getDownloadableSize(item.getId());
                final DownloadStatus storedStatus = storedStatuses.get(i);
                // Only rows whose stored status is neither NONE nor DOWNLOADED are queried again;
                // for the others downloadStatus stays null and their status is left as it is
                // below.
                final DownloadStatus downloadStatus = (storedStatus != DownloadStatus.NONE && storedStatus != DownloadStatus.DOWNLOADED)
                        ? getInteractor().getStatus(item.getId()) : null;

                // Each row's result is sent as a Runnable and executed on mainThread by
                // Runnable::run in subscribe, so the row is changed on the main thread.
                emitter.onNext(() -> {
                    boolean update = newCount != item.getNewCount();

                    item.setNewCount(newCount);

                    update |= item.getFullSize() != fullSize;
                    item.setFullSize(fullSize);
                    if (downloadStatus != null) {
                        update |= item.getDownloadStatusInfo() != downloadStatus;
                        item.setDownloadStatus(downloadStatus);
                    }

                    // The row is redrawn and persisted only if its new count, full size or, when
                    // queried, its status changed.
                    if (update) {
                        getView().refreshItem(item);
                        getInteractor().updateCategory(item);
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .subscribe(Runnable::run, throwable -> {
                }));
    }

    public void onSearchClick() {
        getRouter().startSearchScreen(-400);
    }

    public void onCategoryClick(final int categoryId, final boolean forceRefresh) {
        selectedCategoryId = categoryId;
        // The selection changes before routing, and every row is redrawn so both the old and the
        // new selection reflect isItemSelected.
        getView().refreshAll();

        switch (categoryId) {
            // -300 and -100 are the entries MainInteractor.getCategories puts in front of the
            // list; they open their own screens and never reach categoryProcessing.
            case -300:
                getRouter().startScreenshotsScreen();
                break;
            case -100:
                getRouter().startFavoritesScreen();
                break;
            default: {
                // With forceRefresh the click is deferred: the presenter registers itself,
                // refreshes, and handles the click in categoryProcessCall after a successful
                // reload. If the load fails, the callback stays registered for a later load.
                if (forceRefresh) {
                    registerCategoryProcessing(this);
                    onRefresh();
                } else {
                    categoryProcessing(categoryId);
                }
                break;
            }
        }
    }

    private void registerCategoryProcessing(CategoryProcessCallback categoryProcessCallback) {
        this.categoryProcessCallback = categoryProcessCallback;
    }

    /**
     * A missing category opens the empty materials screen, a category with HTML goes through the
     * interactive catalog checks, and any other opens its materials list.
     */
    private void categoryProcessing(int categoryId) {
        final InfoCategoryBean category = getInteractor().getCategory(categoryId);
        if (category != null) {
            if (category.getHtml() != null) {
                onInteractiveCatalogClick(category);
            } else {
                getRouter().startMaterialsListScreen(category.getId());
            }
        } else {
            getRouter().startEmptyMaterialsListScreen();
        }
    }

    private void onInteractiveCatalogClick(InfoCategoryBean category) {
        tracker.sendAction("info_interact_catalog_open_btn");
        // Tablets use the desktop file and other devices the mobile one, and that file's presence
        // decides isDownloaded.
        final String filePath = isTablet ? category.getHtml().getDesktop().url : category.getHtml().getMobile().url;
        final long fileSize = getDownloadableSize(category.getId());
        boolean isDownloaded = getInteractor().isDownloaded(filePath, fileSize);
        // Checks run in order: offline without the file, then a download already running, then
        // missing space when not downloaded. A downloaded catalog therefore opens offline and
        // skips the space check.
        if (!getInteractor().isOnline() && !isDownloaded) {
            getView().showConnectionError();
        } else if (getInteractor().getStatus(category.getId()).equals(DownloadStatus.DOWNLOADING)) {
            getView().showDownloadingError();
        } else if (!isDownloaded && !getInteractor().hasFreeSpace(category.getId())) {
            getView().showNoFreeSpaceError();
        } else {
            getRouter().startInteractiveCatalogScreen(category.getId());
        }
    }

    private long getDownloadableSize(int categoryId) {
        return getInteractor().getCategoryDownloadableFromCacheOrCreate(categoryId).getSize();
    }

    private void downloadCategory(int categoryId) {
        final InfoCategoryBean category = getInteractor().getCategory(categoryId);
        if (category != null) {
            if (category.getHtml() != null) {
                tracker.sendAction("info_interact_catalog_download_btn");
            } else {
                tracker.sendAction("info_catalog_download_btn");
            }
        }
        // The row is updated at 0 right after the request so its status is read again without
        // waiting for a progress callback.
        getInteractor().downloadCategory(categoryId);
        updateDownloadProgress(getInteractor().getCategoryDownloadableFromCacheOrCreate(categoryId), 0);
    }

    public void onDownloadClick(final CategoryForView downloadable) {
        // Offline shows an error first; then a space check that counts only the remaining part for
        // a paused download; only then does the confirm dialog appear, and declining it does
        // nothing.
        if (getInteractor().isOnline()) {
            if (!(getInteractor().hasFreeSpace(downloadable.getId()))) {
                getView().showNoFreeSpaceError();
            } else {
                getView().downloadDialog(new OnDialogResult() {
                    @Override
                    public void onAccept() {
                        downloadCategory(downloadable.getId());
                    }

                    @Override
                    public void onDecline() {

                    }
                });
            }
        } else {
            getView().showConnectionError();
        }
    }

    public void onPauseDownload(CategoryForView downloadable) {
        // The pause is not tied to this row's id, and the row is redrawn right away rather than
        // waiting for the stop callback.
        getInteractor().onPauseClick();
        getView().refreshItem(downloadable);
    }

    public void onCancelDownload(final CategoryForView downloadable) {
        // Cancel, remove and stop differ only in their dialog; each accepted dialog ends in
        // cancelDownload.
        getView().downloadCancelDialog(new OnDialogResult() {
            @Override
            public void onAccept() {
                cancelDownload(downloadable);
            }

            @Override
            public void onDecline() {

            }
        });
    }

    public void onRemoveDownload(final CategoryForView downloadable) {
        getView().downloadRemoveDialog(new OnDialogResult() {
            @Override
            public void onAccept() {
                cancelDownload(downloadable);
            }

            @Override
            public void onDecline() {

            }
        });
    }

    public void onStopDownload(final CategoryForView downloadable) {
        getView().downloadStopDialog(downloadable.getTitle(), new OnDialogResult() {
            @Override
            public void onAccept() {
                cancelDownload(downloadable);
            }

            @Override
            public void onDecline() {

            }
        });
    }


    private void cancelDownload(CategoryForView downloadable) {
        if (downloadable != null) {
            if (downloadable.getHtml() != null) {
                tracker.sendAction("info_interact_catalog_delete_btn");
            } else {
                tracker.sendAction("info_catalog_delete_btn");
            }
            // Read before cancelling so the download that was current can still be compared and
            // reset afterwards.
            final Downloadable current = getInteractor().getCurrentDownloading();
            getInteractor().cancelDownloadCategory(downloadable.getId());
            // The previous current download's row is reset to 0 even when it is not the one being
            // cancelled; the else branch below restores the right value for whichever download is
            // now current.
            updateDownloadProgress(current, 0);
            // Downloading restarts only when the cancelled category was the one running and
            // downloads are not paused.
            if ((current != null) && !getInteractor().isDownloadablePaused() &&
                    (current.getId() == downloadable.getId())) {
                getInteractor().startDownload();
            } else {
                final Downloadable newCurrent = getInteractor().getCurrentDownloading();
                if (newCurrent != null) {
                    updateDownloadProgress(newCurrent, getInteractor().getActualProgressForDownloadable(newCurrent));
                }
            }
        }
    }

    public boolean isItemSelected(int id) {
        return id == selectedCategoryId;
    }

    private void updateDownloadProgress(Downloadable downloadable, int allProgress) {
        // Only CategoryDownloadable progress is shown, and only the first row with a matching id
        // is updated.
        if (downloadable instanceof CategoryDownloadable) {
            final CategoryDownloadable dwn = (CategoryDownloadable) downloadable;
            for (CategoryForView category : categories) {
                if (category.getId() == dwn.getId()) {
                    final DownloadStatus status = getInteractor().getStatus(downloadable.getId());
                    category.setProgress(allProgress);
                    category.setImageSize(dwn.getImagesSize());
                    category.setPdfSize(dwn.getPdfsSize());
                    // allProgress is a percent of the row's full size: 40 with a full size of 1000
                    // gives 400 bytes downloaded. With an images size of 500 that is still the
                    // image step, and 10 images give a count of 10 * (400 / 500) = 8.
                    final long currentProgress = (long) ((allProgress / 100F) * category.getFullSize());
                    if (currentProgress < dwn.getImagesSize()) {
                        category.setStep(STEP_DOWNLOAD_IMAGES);
                        category.setCountMax(dwn.getImages().size());
                        // This division is reached only when currentProgress is below the images
                        // size, so for non-negative progress the images size is positive here.
                        category.setCount((int) (category.getCountMax() * ((float) currentProgress / category.getImageSize())));
                    } else {
                        // Past the image bytes with no PDFs, the step keeps its previous value.
                        if (dwn.getPdfsSize() > 0) {
                            category.setStep(STEP_DOWNLOAD_PDF);
                        }
                    }
                    // The status is persisted only when it changed, but the row is redrawn on
                    // every call.
                    if (category.getDownloadStatusInfo() != status) {
                        category.setDownloadStatus(status);
                        getInteractor().updateCategory(category);
                    }
                    getView().refreshItem(category);
                    break;
                }
            }
        }
    }

    private int getIsNew(CategoryForView item) {
        // Categories with HTML count as 1 or 0 from the per-category new flag; others use the
        // number of new materials in their subcategories.
        return (item.getHtml() != null) ? getInteractor().isNew(item.getId()) ? 1 : 0 : getInteractor().isNewCounter(item.getId());
    }

    @Override
    public void onEvent(AppEvent event) {
        if (event instanceof CoreEvents.SyncDone) {
            // This check runs only for events that are also SyncDone; either way the list reloads.
            if (event instanceof CoreEvents.SyncError) {
                getView().showConnectionError();
            }
            getCategories();
        }
    }

    @Override
    public void categoryProcessCall(int categoryId) {
        categoryProcessing(categoryId);
    }

    /**
     * Result of the download, cancel, remove and stop confirmation dialogs; every decline handler
     * here is empty.
     */
    public interface OnDialogResult {
        void onAccept();

        void onDecline();
    }
}
