/*
 * Drives the material details screen: it decides whether the material is available locally, syncs
 * when it is not, and then fills the view from the material bean and its statistic bean, both kept
 * as fields. fillDetails chooses between a full redraw and a refresh of only the favorite and PDF
 * controls, depending on whether the material id is the one already shown. While the screen is
 * showing, favoriteListener is registered on the event bus so that favorite events for the same
 * material refresh the screen. toggleFavorite fires such an event itself.
 */
package com.elberex.info.screens.details;

import com.elberex.core.data.api.ApiFile;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.screens.details.BaseDetailsPresenter;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.info.InfoEvents;
import com.elberex.info.InfoRouter;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.info.data.beans.local.InfoMaterialStatisticBean;
import com.elberex.info.screens.FavoriteListener;
import com.elberex.info.screens.materials.MaterialsArguments;
import com.elberex.info.screens.tablet.search.MaterialSearchTabletScreen;
import com.elberex.info.services.sync.InfoSynchronizationService;

import io.reactivex.Scheduler;

import java.util.Collections;

import javax.inject.Inject;

public class DetailsPresenter extends BaseDetailsPresenter<InfoRouter, DetailsAndroidView, DetailsInteractor, MaterialsArguments> {

    private InfoMaterialBean materialBean;
    private InfoMaterialStatisticBean infoMaterialStatisticBean;
    private final AnalyticTracker tracker;
    private final boolean isTablet;
    private InfoSynchronizationService synchronizationService;
    /**
     * Reacts only to events for the material in the current arguments, reloading both beans
     * instead of using the event's favorite value.
     */
    private final FavoriteListener favoriteListener = new FavoriteListener() {
        @Override
        public void onFavoriteChanged(int materialId, boolean isFavorite) {
            if(getArguments() != null && materialId == getArguments().materialId) {
                updateOnlyFavorite(materialId);
            }
        }
    };
    private AppEventBus eventBus;

    @Inject
    public DetailsPresenter(AppEventBus eventBus, AnalyticTracker tracker, @IsTablet boolean isTablet, InfoSynchronizationService synchronizationService, ConfigurationManager configurationManager, @MainThread Scheduler mainScheduler) {
        super(mainScheduler, configurationManager);
        this.eventBus = eventBus;
        this.tracker = tracker;
        this.isTablet = isTablet;
        this.synchronizationService = synchronizationService;
    }

    @Override
    public void showed() {
        // Runs before super.showed so that an already loaded statistic bean has its new flag
        // cleared and the PDF badge redrawn when the screen comes back into view. On first show
        // both beans are still null and nothing happens.
        updateButtonIsNew();
        super.showed();
        eventBus.addListener(favoriteListener);
    }

    private void updateButtonIsNew() {
        if(materialBean != null && infoMaterialStatisticBean != null) {
            getInteractor().updateIsNew(infoMaterialStatisticBean);
            updateDocumentButton(materialBean, infoMaterialStatisticBean);
        }
    }

    @Override
    protected void onDataLoaded() {
        super.onDataLoaded();
        fillDetails(getArguments());
    }

    @Override
    protected boolean loadData() {
        updateButtonIsNew();
        InfoMaterialBean infoMaterialBean = getInteractor().getMaterialById(getArguments().materialId);
        boolean result = true;
        boolean isSearchScreen = getScreen().getModule().getRouter().getCurrentScreen() instanceof MaterialSearchTabletScreen;
        if(isSearchScreen) {
            return result;
        }
        // a missing material counts as loaded only in the special categories with negative ids
        if (infoMaterialBean == null && getArguments().categoryId != -100 &&
                getArguments().categoryId != -400 &&
                getArguments().categoryId != -200 &&
                getArguments().categoryId != -300) {
            result = false;
        }
        return result;
    }

    @Override
    protected void receiveData() {
        // Shows progress while a synchronization runs. Success and failure both hide the progress
        // again, and failure also shows the network message.
        getView().fadeInProgress();
        synchronizationService.syncAndWaitOnMainThread(new UpdateListener() {
            @Override
            public void onEndUpdate() {
                onReceiveSuccess();
                getView().fadeOutProgress();
            }

            @Override
            public void onError(Exception e) {
                onReceiveFailed();
                getView().fadeOutProgress();
                getView().showNoNetworkToast();
            }
        });
    }

    @Override
    public void hided() {
        // Undoes the registration made in showed, so favorite events are only handled while the
        // screen is visible.
        eventBus.removeListener(favoriteListener);
    }

    @Override
    public void setArguments(MaterialsArguments arguments) {
        // On tablets, when arguments are already set, the new arguments are drawn before
        // super.setArguments stores them, and fillDetails compares the new id with the bean
        // already shown.
        if(isTablet && getArguments() != null) {
            fillDetails(arguments);
        }
        super.setArguments(arguments);
    }

    /**
     * A material id of 0 or less shows the empty stub and drops the current bean. A positive id
     * equal to the shown bean's id refreshes only the favorite and PDF controls; any other id
     * redraws everything. Afterwards, if the material exists, its title goes to the base view and
     * its statistic is updated.
     */
    private void fillDetails(MaterialsArguments arguments) {
        if(arguments != null && arguments.materialId > 0) {
            int materialId;
                materialId = arguments.materialId;
                if(materialBean != null && materialBean.getId() == materialId) {
                    updateOnlyFavorite(materialId);
                } else {
                    updateWholeView(materialId);
                }
                InfoMaterialBean material = getInteractor().getMaterialById(arguments.materialId);
                if( material != null ) {
                    getView().setTitle(material.getTitle());
                    getInteractor().updateStatistic(materialBean.getId());
                }
        } else {
            getView().showEmptyStub();
            materialBean = null;
        }
    }

    private void updateWholeView(int materialId) {
        tracker.sendScreenName("\u041f\u0440\u043e\u0441\u043c\u043e\u0442\u0440_\u0434\u0435\u0442\u0430\u043b\u0435\u0439_\u0438\u043d\u0444\u043e\u0440\u043c\u0430\u0446\u0438\u0438");
        materialBean = getInteractor().getMaterialById(materialId);
        infoMaterialStatisticBean = getInteractor().getStatisticById(materialId);
        eventBus.fireEventOnUiThread(new CoreEvents.IsNewChanged(43781));
        // A missing material leads to the details screen being replaced rather than filled, so the
        // update methods below never receive a null bean.
        if (materialBean == null) {
            getRouter().replaceMaterialDetailsScreen(-1,-1, Collections.emptyMap(), 0, Collections.emptyList());
        } else {
            updateTitle(materialBean);
            updateDescription(materialBean);
            updateImage(materialBean);
            updateIsFavorite(infoMaterialStatisticBean);
            updateDocumentButton(materialBean, infoMaterialStatisticBean);
            getView().showContent();
        }
    }

    private void updateTitle(InfoMaterialBean materialBean) {
        if (materialBean.getTitle() != null) {
            getView().titleVisible(materialBean.getTitle());
        } else {
            getView().titleInvisible();
        }
    }

    private void updateDescription(InfoMaterialBean materialBean) {
        if(materialBean.getDescription() != null) {
            getView().descriptionVisible(materialBean.getDescription());
        } else {
            getView().descriptionInvisible();
        }
    }

    private void updateImage(InfoMaterialBean materialBean) {
        if (materialBean.getImage() != null) {
            getView().setImageUrl(materialBean.getImage());
        }
    }

    private void updateIsFavorite(InfoMaterialStatisticBean statisticBean) {
        if(statisticBean.isFavorite()) {
            getView().setFavorite();
        } else {
            getView().setUnfavorite();
        }
    }

    private void updateDocumentButton(InfoMaterialBean materialBean, InfoMaterialStatisticBean statisticBean) {
        // The PDF button appears only for a non-empty attachment. For example, an attachment whose
        // statistic is new shows both the button and the badge, one with isNew false shows the
        // button alone, and no attachment hides the whole PDF layout.
        if (!ApiFile.isEmpty(materialBean.getAttachment())) {
            getView().pdfButtonVisible();
            if (statisticBean.isNew()) {
                getView().showIsNewBadge();
            } else {
                getView().hideIsNewBadge();
            }
        } else {
            getView().pdfButtonInvisible();
        }
    }

    /**
     * Reloads both beans from the providers so that favorite state written elsewhere is picked up,
     * then redraws only the favorite and PDF controls.
     */
    private void updateOnlyFavorite(int materialId) {
        materialBean = getInteractor().getMaterialById(materialId);
        infoMaterialStatisticBean = getInteractor().getStatisticById(materialId);
        updateIsFavorite(infoMaterialStatisticBean);
        updateDocumentButton(materialBean, infoMaterialStatisticBean);
        setFavoriteStateInView(infoMaterialStatisticBean.isFavorite());
    }

    /**
     * Flips the favorite on the presenter's bean for the view, asks the interactor to flip and
     * save the stored flag, then announces the new state on the event bus. The event carries the
     * id from the arguments, so this presenter's own registered listener also matches it.
     */
    public void toggleFavorite() {
        tracker.sendAction("info_add_to_favorite_btn");
        infoMaterialStatisticBean.setFavorite(!infoMaterialStatisticBean.isFavorite());
        getInteractor().toggleFavorite(materialBean.getId());
        setFavoriteStateInView(infoMaterialStatisticBean.isFavorite());
        eventBus.fireEventOnUiThread(new InfoEvents.InfoFavoriteChanged(getArguments().materialId, infoMaterialStatisticBean.isFavorite()));
    }

    /**
     * Opens the PDF when the device is online or the file is already downloaded; free space is
     * checked only for a file that still needs downloading. For example, offline and not
     * downloaded shows the network message, online without room for the attachment size shows the
     * space message, and offline but downloaded opens it with isDownloaded true.
     */
    public void startPdfScreen() {
        tracker.sendAction("info_material_pdf_open_btn");
        boolean isDownloaded = getInteractor().isDownloaded(materialBean.getAttachment().url, materialBean.getAttachment().size);
        if((getInteractor().isOnline() || isDownloaded)) {
            if(!isDownloaded && !getInteractor().hasFreeSpace(materialBean.getAttachment().size)) {
                getView().showNoFreeSpaceToast();
            } else {
                getRouter().startPdfScreen(materialBean.getTitle(), materialBean.getId(), materialBean.getAttachment().url, materialBean.getAttachment().size, isDownloaded);
            }
        } else {
            getView().showNoNetworkToast();
        }
    }

    private void setFavoriteStateInView(boolean isFavorite) {
        if(isFavorite) {
            getView().setFavorite();
        } else {
            getView().setUnfavorite();
        }
    }

}
