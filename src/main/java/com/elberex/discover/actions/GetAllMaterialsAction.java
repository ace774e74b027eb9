/*
 * Loads discovery materials grouped by category, either straight from the local repository or from
 * the remote service. On the remote path the response is turned into beans, filtered by a
 * validator, and written back to local storage before the list is emitted. The flag set through
 * useLocalStorageOnly decides which path execute takes. The instance keeps the last flag value, so
 * callers set it before each execute.
 */
package com.elberex.discover.actions;

import com.elberex.core.services.synchronization.synchronizer.validation.ReflectiveClassChecker;
import com.elberex.core.services.synchronization.synchronizer.validation.Validator;
import com.elberex.discover.data.DiscoverRepository;
import com.elberex.discover.data.beans.DiscoverBean;
import com.elberex.discover.data.beans.DiscoverCategoryBean;
import com.elberex.discover.data.dto.get.DiscoverCategoryDTO;
import com.elberex.discover.data.dto.get.DiscoverDTO;
import com.elberex.discover.services.DiscoverRetrofitService;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class GetAllMaterialsAction extends Action<List<DiscoverCategoryBean>> {
    private final DiscoverRepository repository;
    private final DiscoverRetrofitService api;
    private final Validator<DiscoverBean> validator;

    /**
     * Defaults to false, so a fresh instance fetches from the network.
     */
    private boolean useLocalOnly;

    @Inject
    public GetAllMaterialsAction(DiscoverRepository repository, DiscoverRetrofitService api) {
        this.repository = repository;
        this.api = api;

        // Built once per instance with a single checker over DiscoverBean; only beans it reports
        // valid are kept and stored.
        this.validator = new Validator<>();
        this.validator.addChecker(new ReflectiveClassChecker<>(DiscoverBean.class));
    }

    public GetAllMaterialsAction useLocalStorageOnly(boolean bool) {
        this.useLocalOnly = bool;
        return this;
    }

    @Override
    public Single<List<DiscoverCategoryBean>> execute() {
        if (this.useLocalOnly) {
            // Single.just evaluates its argument eagerly, so this local read runs on the thread
            // that calls execute, not on subscription.
            return Single.just(repository.getAllMaterials());
        }

        return api.getDiscovers()
                .subscribeOn(Schedulers.io())
                .map(response -> {
                    List<DiscoverCategoryBean> categories = new ArrayList<>();

                    // Without a success payload nothing is deleted or written and an empty list is
                    // emitted, so the local data stays as it was.
                    if (response.success != null) {
                        List<DiscoverBean> discovers = new ArrayList<>();

                        for (DiscoverCategoryDTO category : response.success.categories) {
                            List<DiscoverBean> categoryDiscovers = new ArrayList<>();
                            DiscoverCategoryBean bean = new DiscoverCategoryBean(category);

                            for (DiscoverDTO dto : category.getDiscovers()) {
                                DiscoverBean discover = new DiscoverBean(dto);
                                // The parent category's id is copied onto each bean so the
                                // repository can regroup beans by category on local reads.
                                discover.setCategoryId(category.getId());

                                if (validator.checkValid(discover).isValid) {
                                    discovers.add(discover);
                                    categoryDiscovers.add(discover);
                                }
                            }

                            // Invalid beans are dropped from both the flat list and the category,
                            // but the category itself is still kept even when it ends up with no
                            // beans.
                            bean.getDiscovers().addAll(categoryDiscovers);
                            categories.add(bean);
                        }

                        // Discovers, categories and is-new records are cleared before saving, so
                        // the store holds only this response; these writes run inside map on the
                        // io scheduler.
                        repository.deleteAll();
                        repository.saveCategories(categories);
                        repository.saveDiscovers(discovers);
                    }

                    return categories;
                });
    }

}
