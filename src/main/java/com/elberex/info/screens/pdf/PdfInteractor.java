/*
 * Data side of the PDF screen. It records that a material was opened in its statistic bean, clears
 * its new flag, and syncs changes. It also checks connectivity and downloads or removes the PDF
 * file. updateStatistic loads or creates the bean, applies both updates, and saves and syncs only
 * if one of them changed something.
 */
package com.elberex.info.screens.pdf;

import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.info.data.beans.local.InfoMaterialStatisticBean;
import com.elberex.info.data.providers.InfoIsNewProvider;
import com.elberex.info.data.providers.InfoMaterialStatisticProvider;
import com.elberex.info.services.InfoContextInteractorServiceInterface;
import com.elberex.info.services.sync.InfoSynchronizationService;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.Single;

import javax.inject.Inject;

public class PdfInteractor extends Interactor {

    private final InfoMaterialStatisticProvider statisticProvider;
    private final InfoIsNewProvider isNewProvider;
    private final InfoSynchronizationService synchronizationService;
    private final InfoContextInteractorServiceInterface contextInteractor;

    @Inject
    public PdfInteractor(InfoContextInteractorServiceInterface contextInteractor,
                         InfoMaterialStatisticProvider statisticProvider,
                         InfoSynchronizationService synchronizationService,
                         InfoIsNewProvider isNewProvider) {
        this.contextInteractor = contextInteractor;
        this.statisticProvider = statisticProvider;
        this.synchronizationService = synchronizationService;
        this.isNewProvider = isNewProvider;
    }

    public void updateStatistic(int pdfId) {
        InfoMaterialStatisticBean stat = statisticProvider.getOrCreate(pdfId);
        boolean isChanged = updateViews(stat);
        // updateIsNew is placed before "||" so it always runs; with the operands swapped, a true
        // isChanged would skip it by short-circuit. Example: first opening of a new item gives
        // true from both, and the bean is saved once.
        isChanged = updateIsNew(stat) || isChanged;
        if(isChanged) {
            statisticProvider.addObject(stat);
            synchronizationService.sync(new EmptyUpdateListener());
        }
    }

    public boolean isOnline() {
        return contextInteractor.isOnline();
    }

    public Single<String> loadPdfFile(String url, long size) {
        return contextInteractor.loadFile(url, size);

    }

    public void deletePdfFile(String url) {
        contextInteractor.checkFileBeforeRemove(url);
    }

    private boolean updateViews(InfoMaterialStatisticBean stat) {
        // A date of 0 marks a material never opened; the first opening stamps the current time,
        // and later openings leave it unchanged.
        if (stat.getDate() == 0) {
            stat.setDate(System.currentTimeMillis());
            stat.setChanged(true);
            return true;
        }
        return false;
    }

    private boolean updateIsNew(InfoMaterialStatisticBean stat) {
        // The id is passed to isNewProvider before the flag is cleared, so each material is
        // reported there only once.
        if (stat.isNew()) {
            isNewProvider.addMaterial(stat.getId());
            stat.setNew(false);
            return true;
        }
        return false;
    }
}
