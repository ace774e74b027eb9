/*
 * Reports that the user opened a material, pushes pending is-new changes, and marks the local bean
 * as viewed and no longer new. view must be called before execute, because it stores the bean and
 * its id, which execute reads.
 */
package com.elberex.discover.actions;

import com.elberex.core.services.isnew.IsNewService;
import com.elberex.discover.data.DiscoverRepository;
import com.elberex.discover.data.beans.DiscoverBean;
import com.elberex.discover.services.DiscoverRetrofitService;

import io.reactivex.Single;

import java.util.Collections;

import javax.inject.Inject;

public class ViewAction extends Action {

    private final DiscoverRepository repository;
    private final DiscoverRetrofitService api;
    private final IsNewService isNewService;
    /**
     * -1 means view has not been called; execute then emits a placeholder object without any
     * network call.
     */
    private int viewedMaterialId = -1;
    private DiscoverBean tempMaterial;

    @Inject
    public ViewAction(DiscoverRepository repository, DiscoverRetrofitService api, IsNewService isNewService) {
        this.repository = repository;
        this.api = api;
        this.isNewService = isNewService;
    }

    @Override
    public Single execute() {
        // Also skipped when the view was already sent and the bean is no longer new, so repeated
        // opens do not resend.
        if (viewedMaterialId == -1 || (tempMaterial.getViewWasSent() && !tempMaterial.isNew())) {
            return Single.just(new Object());
        }

        return api.sendViews(Collections.singletonList(viewedMaterialId))
                .map(voidElberexBeanWebResponse -> {
                    // Sends the is-new changes under the "discovers" key, with dropIsNewBeans
                    // passed as the callback that clears them.
                    isNewService.send("discovers", repository.getIsNewChanges(), repository::dropIsNewBeans);

                    return voidElberexBeanWebResponse;
                }).doOnEvent((result, error) -> {
                    tempMaterial.setChanged(true);
                    tempMaterial.setNew(false);

                    // The view count is raised only once per bean; later opens only clear the new
                    // flag.
                    if (!tempMaterial.isViewed()) {
                        tempMaterial.setViews(tempMaterial.getViews() + 1);
                        tempMaterial.setViewed(true);
                    }

                    repository.updateDiscover(tempMaterial);
                });
    }

    public void view(DiscoverBean tempMaterial) {
        this.tempMaterial = tempMaterial;

        viewedMaterialId = this.tempMaterial.getId();
    }
}
