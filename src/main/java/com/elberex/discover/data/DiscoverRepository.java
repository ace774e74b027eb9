/*
 * Puts three providers (discover beans, categories and is-new records) behind one repository used
 * by the actions. Categories and discovers are stored separately and linked only by each bean's
 * categoryId; getAllMaterials rejoins them on read. Most methods delegate directly. deleteAll and
 * dropIsNewBeans catch SQLException and only print the stack trace, so callers never see that
 * failure.
 */
package com.elberex.discover.data;

import com.elberex.core.services.isnew.IsNewDto;
import com.elberex.discover.data.beans.DiscoverBean;
import com.elberex.discover.data.beans.DiscoverCategoryBean;
import com.elberex.discover.data.dto.get.DiscoverUpdateDTO;
import com.elberex.discover.data.providers.DiscoverIsNewProvider;
import com.elberex.discover.data.providers.DiscoversCategoryProvider;
import com.elberex.discover.data.providers.DiscoversProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DiscoverRepository {

    private final DiscoversProvider discoversProvider;
    private final DiscoverIsNewProvider isNewBeansProvider;
    private final DiscoversCategoryProvider discoversCategoryProvider;

    @Inject
    DiscoverRepository(DiscoversProvider discoversProvider,
                       DiscoverIsNewProvider isNewBeansProvider,
                       DiscoversCategoryProvider discoversCategoryProvider) {
        this.discoversProvider = discoversProvider;
        this.isNewBeansProvider = isNewBeansProvider;
        this.discoversCategoryProvider = discoversCategoryProvider;
    }

    boolean isEmpty() {
        return discoversProvider.getList().size() == 0;
    }

    public void saveDiscovers(List<DiscoverBean> discovers) {
        discoversProvider.addList(discovers);
    }

    public void saveCategories(List<DiscoverCategoryBean> categories) {
        discoversCategoryProvider.addList(categories);
    }

    public List<DiscoverBean> getDiscovers() {
        return discoversProvider.getList();
    }

    /**
     * Nested loop over categories times discovers; each bean is appended to the list returned by
     * getDiscovers on every category whose id matches its categoryId. Beans whose category is not
     * stored are left out of the result.
     */
    public List<DiscoverCategoryBean> getAllMaterials() {
        List<DiscoverCategoryBean> categories = discoversCategoryProvider.getList();
        List<DiscoverBean> discovers = discoversProvider.getList();

        for (DiscoverCategoryBean category : categories) {
            for (DiscoverBean discover : discovers) {
                if (discover.getCategoryId() == category.getId()) {
                    category.getDiscovers().add(discover);
                }
            }
        }

        return categories;
    }

    public List<DiscoverBean> getChangedDiscovers() {
        return discoversProvider.getChanged();
    }

    /**
     * Any exception, including the one thrown when getObject finds nothing and returns null,
     * yields 0, so a missing bean and a zero timestamp look the same.
     */
    public long getUpdatedAt(int discoverId) {
        try {
            return discoversProvider.getObject(discoverId).getUpdateAt();
        } catch (Exception e) {
            return 0L;
        }
    }

    void removeDiscover(int discoverId) {
        discoversProvider.deleteObject(discoverId);
    }

    /**
     * Deletes in the order discovers, categories, is-new records; if one throws, the later ones
     * are skipped and the exception is only printed.
     */
    public void deleteAll() {
        try {
            discoversProvider.deleteAll();
            discoversCategoryProvider.deleteAll();
            isNewBeansProvider.deleteAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    void delete(Integer id) {
        discoversProvider.deleteObject(id);
    }

    /**
     * Updates whose id is not found locally are skipped. Flags arrive as ints and only 1 counts as
     * true: for example isNew 1, isViwed 0, isLiked 2 give new true, viewed false, liked false.
     * The found beans are written back in one addList call.
     */
    void saveUpdates(List<DiscoverUpdateDTO> discoversUpdates) {
        List<DiscoverBean> discoversBeans = new ArrayList<>();
        DiscoverBean temp;

        for (DiscoverUpdateDTO discoverUpdates : discoversUpdates) {
            temp = discoversProvider.getObject(discoverUpdates.getId());
            if (temp != null) {
                temp.setNew(discoverUpdates.isNew() == 1);
                temp.setViewed(discoverUpdates.isViwed() == 1);
                temp.setLiked(discoverUpdates.isLiked() == 1);
                discoversBeans.add(temp);
            }
        }

        discoversProvider.addList(discoversBeans);
    }

    /**
     * Pending is-new changes, which ViewAction sends before dropIsNewBeans clears them.
     */
    public List<IsNewDto> getIsNewChanges() {
        return isNewBeansProvider.getChanges();
    }

    public void dropIsNewBeans() {
        try {
            isNewBeansProvider.deleteAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateDiscover(DiscoverBean discover) {
        discoversProvider.addObject(discover);
    }

}
