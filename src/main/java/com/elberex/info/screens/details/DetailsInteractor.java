/*
 * Reads and updates what is stored about one info material for the details screen. Material data
 * comes from InfoMaterialProvider. Per-material favorite, new and view-date state lives in
 * statistic beans that getOrCreate makes on demand. Every change to a statistic bean follows the
 * same steps: mark it changed, store it with addObject, then start a synchronization that reports
 * to an EmptyUpdateListener. Storage space, network and download checks are passed straight to the
 * context interactor.
 */
package com.elberex.info.screens.details;

import com.elberex.core.data.api.ApiFile;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.info.data.beans.local.InfoMaterialStatisticBean;
import com.elberex.info.data.providers.InfoIsNewProvider;
import com.elberex.info.data.providers.InfoMaterialProvider;
import com.elberex.info.data.providers.InfoMaterialStatisticProvider;
import com.elberex.info.services.InfoContextInteractorServiceInterface;
import com.elberex.info.services.sync.InfoSynchronizationService;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

public class DetailsInteractor extends Interactor {

    private final InfoContextInteractorServiceInterface contextInteractor;
    private final InfoIsNewProvider infoIsNewProvider;
    private InfoMaterialProvider infoMaterialProvider;
    private InfoMaterialStatisticProvider infoMaterialStatisticProvider;
    private InfoSynchronizationService synchronizationService;

    @Inject
    public DetailsInteractor(InfoContextInteractorServiceInterface contextInteractor, InfoIsNewProvider infoIsNewProvider, InfoMaterialProvider infoMaterialProvider, InfoMaterialStatisticProvider infoMaterialStatisticProvider, InfoSynchronizationService synchronizationService) {
        this.contextInteractor = contextInteractor;
        this.infoIsNewProvider = infoIsNewProvider;
        this.infoMaterialProvider = infoMaterialProvider;
        this.infoMaterialStatisticProvider = infoMaterialStatisticProvider;
        this.synchronizationService = synchronizationService;
    }

    public InfoMaterialBean getMaterialById(int materialId) {
        return infoMaterialProvider.getObject(materialId);
    }

    public InfoMaterialStatisticBean getStatisticById(int materialId) {
        return infoMaterialStatisticProvider.getOrCreate(materialId);
    }

    /**
     * Flips the stored favorite flag and returns the saved bean. For a material with no statistic
     * yet, getOrCreate supplies one first, and its initial flag is what gets flipped.
     */
    public InfoMaterialStatisticBean toggleFavorite(int materialId) {
        InfoMaterialStatisticBean statisticBean = infoMaterialStatisticProvider.getOrCreate(materialId);
        statisticBean.setFavorite(!statisticBean.isFavorite());
        statisticBean.setChanged(true);
        infoMaterialStatisticProvider.addObject(statisticBean);
        synchronizationService.sync(new EmptyUpdateListener());
        return statisticBean;
    }

    /**
     * Only materials without an attachment are marked as viewed and no longer new here; for
     * materials with an attachment this method changes nothing. The material must exist, because
     * getAttachment is called on the result directly.
     */
    public void updateStatistic(int materialId) {
        InfoMaterialBean materialBean = getMaterialById(materialId);
        if(ApiFile.isEmpty(materialBean.getAttachment())) {
            InfoMaterialStatisticBean statisticBean = getStatisticById(materialId);
            updateViews(statisticBean);
            updateIsNew(statisticBean);
        }
    }

    public boolean hasFreeSpace(long length) {
        return contextInteractor.hasFreeSpace(length);
    }

    public boolean isOnline() {
        return contextInteractor.isOnline();
    }

    public boolean isDownloaded(String url, long length) {
        return contextInteractor.isDownloaded(url, length);
    }

    /**
     * A date of 0 is treated as not yet set. The first call stores the current time in
     * milliseconds and saves it; later calls find a non-zero date and store nothing.
     */
    private void updateViews(InfoMaterialStatisticBean statisticBean) {
        boolean isChanged = false;
        if(statisticBean.getDate() == 0) {
            statisticBean.setDate(System.currentTimeMillis());
            statisticBean.setChanged(true);
            isChanged = true;
        }
        if(isChanged){
            infoMaterialStatisticProvider.addObject(statisticBean);
            synchronizationService.sync(new EmptyUpdateListener());
        }
    }

    /**
     * The material id is handed to the is-new provider before the flag is cleared. A bean that is
     * already not new is left untouched and nothing is synced.
     */
    public void updateIsNew(InfoMaterialStatisticBean statisticBean) {
        if (statisticBean.isNew()) {
            infoIsNewProvider.addMaterial(statisticBean.getId());
            statisticBean.setNew(false);
            statisticBean.setChanged(true);
            infoMaterialStatisticProvider.addObject(statisticBean);
            synchronizationService.sync(new EmptyUpdateListener());
        }
    }


}
