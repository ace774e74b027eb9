/*
 * Builds and caches, per category id, a CategoryDownloadable that bundles the category's HTML file
 * with every PDF attachment and image of the materials under its subcategories.
 * getCategoryDownloadableFromCacheOrCreate checks the map first. On a miss it reads the category
 * bean and picks the HTML variant for the device type. It then has getPdfsAndImages walk
 * subcategories and their materials, totals each list with collectSize, and stores the assembled
 * result. Nothing in this class removes cache entries, so a category is built at most once per
 * provider instance.
 */
package com.elberex.info.services;

import com.elberex.core.data.api.ApiFile;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.dataset.Pair;
import com.elberex.downloadable.Downloadable;
import com.elberex.info.data.beans.downloadable.CategoryDownloadable;
import com.elberex.info.data.beans.downloadable.InfoImage;
import com.elberex.info.data.beans.downloadable.MaterialDownloadable;
import com.elberex.info.data.beans.local.InfoCategoryBean;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.info.data.beans.local.InfoSubCategoryBean;
import com.elberex.info.data.providers.InfoCategoryProvider;
import com.elberex.info.data.providers.InfoMaterialProvider;
import com.elberex.info.data.providers.InfoSubCategoryProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class DownloadsProvider {

    private final InfoCategoryProvider categoryProvider;

    private final InfoSubCategoryProvider subCategoryProvider;

    private final InfoMaterialProvider materialProvider;

    private final boolean isTablet;

    /**
     * Keyed by category id and filled only by getCategoryDownloadableFromCacheOrCreate; later
     * calls for the same id get the same object back.
     */
    private final Map<Integer, CategoryDownloadable> cachedDownloadable;

    @Inject
    public DownloadsProvider(
            InfoCategoryProvider categoryProvider,
            InfoSubCategoryProvider subCategoryProvider,
            InfoMaterialProvider materialProvider,
            @IsTablet boolean isTablet
    ) {
        this.categoryProvider = categoryProvider;
        this.subCategoryProvider = subCategoryProvider;
        this.materialProvider = materialProvider;
        this.isTablet = isTablet;
        cachedDownloadable = new HashMap<>();
    }

    /**
     * The category bean must exist for the id: if getObject returned null, the getHtml call below
     * would throw a NullPointerException.
     */
    public CategoryDownloadable getCategoryDownloadableFromCacheOrCreate(int categoryId) {
        CategoryDownloadable downloadable = cachedDownloadable.get(categoryId);

        if(downloadable != null) {
            return downloadable;
        }

        InfoCategoryBean categoryBean = categoryProvider.getObject(categoryId);

        // These defaults remain when the bean has no html block or the chosen variant is empty,
        // giving a downloadable with a null HTML url and an HTML size of 0.
        String htmlUrl = null;
        long htmlSize = 0;
        if(categoryBean.getHtml() != null) {
            // Tablets take only the desktop file and phones only the mobile one; there is no
            // fallback to the other variant when the chosen one is empty.
            if(isTablet) {
                if(!ApiFile.isEmpty(categoryBean.getHtml().getDesktop())) {
                    htmlUrl = categoryBean.getHtml().getDesktop().url;
                    htmlSize = categoryBean.getHtml().getDesktop().size;
                }
            } else {
                if(!ApiFile.isEmpty(categoryBean.getHtml().getMobile())) {
                    htmlUrl = categoryBean.getHtml().getMobile().url;
                    htmlSize = categoryBean.getHtml().getMobile().size;
                }
            }
        }

        Pair<List<Downloadable>, List<Downloadable>> pdfsAndImages = getPdfsAndImages(categoryId);
        // Sizes are summed per list, e.g. two PDFs of 1000 and 2500 bytes give pdfSize 3500.
        long pdfSize = collectSize(pdfsAndImages.left);
        long imageSize = collectSize(pdfsAndImages.right);

        // The constructor takes imageSize before pdfSize but the PDF list before the image list,
        // so keep this argument order when editing.
        CategoryDownloadable categoryDownloadable = new CategoryDownloadable(
                categoryId,
                categoryBean.getTitle(),
                htmlUrl,
                htmlSize,
                imageSize,
                pdfSize,
                pdfsAndImages.left,
                pdfsAndImages.right
        );

        cachedDownloadable.put(categoryId, categoryDownloadable);

        return categoryDownloadable;
    }

    /**
     * A null or empty list yields 0; otherwise the result is the plain long sum of each item's
     * getSize().
     */
    private long collectSize(List<Downloadable> list) {
        long size = 0;
        if (list != null) {
            for (Downloadable l : list) {
                size += l.getSize();
            }
        }
        return size;
    }

    /**
     * Returns PDFs on the left and images on the right, both in subcategory order and then
     * material order. A material with both an attachment and an image adds one entry to each list.
     * A material with neither adds nothing.
     */
    private Pair<List<Downloadable>, List<Downloadable>> getPdfsAndImages(int categoryId) {
        List<InfoSubCategoryBean> subCategories = subCategoryProvider.getSubCategories(categoryId);

        List<Downloadable> pdfs = new ArrayList<>();
        List<Downloadable> images = new ArrayList<>();

        for (InfoSubCategoryBean subCategory : subCategories) {
            List<InfoMaterialBean> materials = materialProvider.getMaterialListWithParentId(subCategory.getId());

            for (InfoMaterialBean material : materials) {
                if (material.getAttachment() != null) {
                    pdfs.add(
                            new MaterialDownloadable(
                                    material.getId(),
                                    material.getAttachment().url,
                                    material.getAttachment().size
                            )
                    );
                }
                if (material.getImage() != null) {
                    if (material.getImage() != null) {
                        // Only the medium and large references are copied into a new InfoImage; no
                        // other image fields are carried over.
                        InfoImage img = new InfoImage();
                        img.medium = material.getImage().medium;
                        img.large = material.getImage().large;
                        images.add(img);
                    }
                }
            }
        }

        return new Pair<>(pdfs, images);
    }
}
