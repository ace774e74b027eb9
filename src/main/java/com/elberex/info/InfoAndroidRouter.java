/*
 * Maps the info module's navigation requests onto concrete screen classes, choosing phone or
 * tablet variants by the isTablet flag injected at construction. On phones most requests push a
 * screen with forward or swap the top one with replace. On tablets many requests instead load a
 * screen into a container with replaceOnContainer, or, for material details, hand new arguments to
 * the right pane of the dual-pane screen on top. Several methods inspect getCurrentScreen, so
 * their effect depends on which screen the underlying router showed last.
 */
package com.elberex.info;

import com.elberex.core.data.Certificate;
import com.elberex.core.data.api.ApiFile;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.screens.certificates.certificate_share.ShareCertificateAndroidScreen;
import com.elberex.core.screens.certificates.certificate_share.ShareCertificateArguments;
import com.elberex.core.screens.share_screen.ShareAndroidScreen;
import com.elberex.core.screens.share_screen.ShareArguments;
import com.elberex.info.data.SubCategoryForView;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.info.data.beans.local.InfoSubCategoryBean;
import com.elberex.info.screens.details.DetailsAndroidScreen;
import com.elberex.info.screens.empty.EmptyStubScreen;
import com.elberex.info.screens.favorite.FavoritesAndroidScreen;
import com.elberex.info.screens.images.ImageAndroidScreen;
import com.elberex.info.screens.images.ImageArguments;
import com.elberex.info.screens.interactive.InteractiveCatalogAndroidScreen;
import com.elberex.info.screens.interactive.InteractiveCatalogArguments;
import com.elberex.info.screens.main.MainAndroidScreen;
import com.elberex.info.screens.materials.MaterialsAndroidScreen;
import com.elberex.info.screens.materials.MaterialsArguments;
import com.elberex.info.screens.pdf.PdfAndroidScreen;
import com.elberex.info.screens.pdf.PdfArguments;
import com.elberex.info.screens.screenshots.ScreenshotsAndroidScreen;
import com.elberex.info.screens.search.SearchAndroidScreen;
import com.elberex.info.screens.tablet.details.DetailsTabletScreen;
import com.elberex.info.screens.tablet.main.MainTabletScreen;
import com.elberex.info.screens.tablet.search.MaterialSearchTabletScreen;
import com.elberex.router.Router;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screen.dualpane.DualPaneScreen;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class InfoAndroidRouter extends InfoRouter {

    /**
     * Read directly in most methods and through the isTablet() override by the base router.
     */
    public boolean isTablet;

    @Inject
    public InfoAndroidRouter(Router<Screen> router, @IsTablet boolean isTablet) {
        super(router);
        this.isTablet = isTablet;
    }

    @Override
    public void startMainScreen() {
        // The root screen class comes from getMainScreenClass, so tablets start on the dual-pane
        // MainTabletScreen.
        setRoot(getMainScreenClass());
    }

    @Override
    public void startInteractiveCatalogScreen(int categoryId) {
        // On tablets an empty stub is placed in the container first, and the catalog is then still
        // pushed with forward on both layouts.
        if(isTablet) {
            replaceOnContainer(EmptyStubScreen.class);
        }
        forward(InteractiveCatalogAndroidScreen.class, new InteractiveCatalogArguments(categoryId));
    }

    @Override
    public void replaceInteractiveCatalogScreen(int categoryId) {
        // Tablets behave exactly as in startInteractiveCatalogScreen; phones swap the top screen
        // instead of pushing a new one.
        if(isTablet) {
            replaceOnContainer(EmptyStubScreen.class);
            forward(InteractiveCatalogAndroidScreen.class, new InteractiveCatalogArguments(categoryId));
        } else {
            replace(InteractiveCatalogAndroidScreen.class, new InteractiveCatalogArguments(categoryId));
        }
    }

    @Override
    public void startPdfScreen(String url, int materialId, String title, long userId, boolean preview) {
        forward(PdfAndroidScreen.class, new PdfArguments(url, materialId, title, userId, preview));
    }

    @Override
    public void startSearchScreen(int categoryId) {
        // Delegates with -1 as the subcategory, no preloaded subcategories, material 0 and an
        // empty view list, so the search starts from the category alone.
        startSearchScreen(categoryId, -1, Collections.emptyMap(), 0, Collections.emptyList());
    }

    @Override
    public void startSearchScreen(int categoryId, int subCategoryId, Map<InfoSubCategoryBean, List<InfoMaterialBean>> subCategories, int materialId, List<SubCategoryForView> subCategoriesForView) {
        // Both layouts receive the same MaterialsArguments; only the screen class differs.
        forward((isTablet ? MaterialSearchTabletScreen.class : SearchAndroidScreen.class), new MaterialsArguments(categoryId, subCategoryId, subCategories, materialId, subCategoriesForView, false));
    }

    @Override
    public void startImageScreen(String image) {
        forward(ImageAndroidScreen.class, new ImageArguments(image));
    }

    @Override
    public void startCertificateShareScreen(Certificate certificate) {
        forward(ShareCertificateAndroidScreen.class, new ShareCertificateArguments(certificate));
    }

    @Override
    public void startShareScreen(String title, ApiFile file) {
        forward(ShareAndroidScreen.class, new ShareArguments(title, file));
    }

    @Override
    public void startScreenshotsScreen() {
        // Tablets show screenshots in the container; phones push them as a new screen.
        if(isTablet) {
            replaceOnContainer(ScreenshotsAndroidScreen.class);
        } else {
            forward(ScreenshotsAndroidScreen.class);
        }
    }

    @Override
    public void startScreenshotsSearchScreen() {

    }

    @Override
    public void startMaterialDetailsScreen(int categoryId, int parentCategoryId, Map<InfoSubCategoryBean, List<InfoMaterialBean>> categories, int materialId, List<SubCategoryForView> subCategories) {
        // Built once and used by the forward paths; the right-pane updates for details or search
        // screens build reduced arguments instead.
        MaterialsArguments arguments = new MaterialsArguments(categoryId, parentCategoryId, categories, materialId, subCategories, false);
        if(isTablet()) {
            // From the tablet main screen details are pushed; from a details or search screen
            // nothing is pushed and only the two category ids, without the map, material id or
            // view list, go to the right pane; on any other top screen nothing happens.
            Screen current = getCurrentScreen();
            if (current instanceof MainTabletScreen) {
                // getCurrentScreen is read again after forward, so the cast expects the freshly
                // pushed DetailsTabletScreen to be on top.
                forward(DetailsTabletScreen.class, arguments);
                ((DualPaneScreen) getCurrentScreen()).setArgumentsToRight(arguments);
            } else if (current instanceof DetailsTabletScreen) {
                ((DetailsTabletScreen) current).setArgumentsToRight(new MaterialsArguments(categoryId, parentCategoryId, false));
            } else if(current instanceof MaterialSearchTabletScreen) {
                ((MaterialSearchTabletScreen) current).setArgumentsToRight(new MaterialsArguments(categoryId, parentCategoryId, false));
            }
        } else {
            // Phones always push the single-pane details screen with the full arguments.
            forward(DetailsAndroidScreen.class, arguments);
        }
    }

    @Override
    public void replaceMaterialDetailsScreen(int categoryId, int parentCategoryId, Map<InfoSubCategoryBean, List<InfoMaterialBean>> categories, int materialId, List<SubCategoryForView> subCategories) {
        // A parentCategoryId of -1 skips the layout check entirely, so even tablets then get
        // DetailsAndroidScreen replaced in with both ids set to -1.
        if(parentCategoryId != -1) {
            MaterialsArguments arguments = new MaterialsArguments(categoryId, parentCategoryId, categories, materialId, subCategories, false);
            if(isTablet()) {
                Screen current = getCurrentScreen();
                if (current instanceof MainTabletScreen) {
                    // Same branching as startMaterialDetailsScreen, but the main screen is swapped
                    // out with replace instead of pushed over.
                    replace(DetailsTabletScreen.class, arguments);
                    ((DualPaneScreen) getCurrentScreen()).setArgumentsToRight(arguments);
                } else if (current instanceof DetailsTabletScreen) {
                    ((DetailsTabletScreen) current).setArgumentsToRight(new MaterialsArguments(categoryId, parentCategoryId, false));
                } else if(current instanceof MaterialSearchTabletScreen) {
                    ((MaterialSearchTabletScreen) current).setArgumentsToRight(new MaterialsArguments(categoryId, parentCategoryId, false));
                }
            } else {
                replace(DetailsAndroidScreen.class, arguments);
            }
        } else {
            replace(DetailsAndroidScreen.class, new MaterialsArguments(-1, -1, false));
        }
    }

    /**
     * Exposes the injected flag to the base router.
     */
    @Override
    protected boolean isTablet() {
        return isTablet;
    }

    @Override
    protected void setArgToMainScreen(InfoModuleArguments arguments) {
        // Finds the phone main screen either as the left pane of the tablet main screen or as the
        // top screen itself; with any other top screen the arguments are dropped.
        Screen current = getCurrentScreen();
        MainAndroidScreen main = null;
        if(current instanceof MainTabletScreen) {
            main = ((MainTabletScreen) current).getLeft();
        } else if (current instanceof MainAndroidScreen) {
            main = (MainAndroidScreen) current;
        }
        if(main != null) {
            // Only the category id is carried over from the module arguments.
            main.setArguments(new MaterialsArguments(
                    arguments.getCategoryId(),
                    false));
        }
    }

    @Override
    public void startMaterialsListScreen(int categoryId) {
        MaterialsArguments arguments = new MaterialsArguments(categoryId, false);
        // Tablets load the list into the container; phones push it.
        if(isTablet) {
            replaceOnContainer(MaterialsAndroidScreen.class, arguments);
        } else {
            forward(MaterialsAndroidScreen.class, arguments);
        }
    }

    @Override
    public void replaceMaterialsListScreen(int categoryId) {
        // With -1 both layouts replace in an empty materials list. On tablets with a real id no
        // screen changes: the category click is replayed on the left pane's presenter, which
        // requires the top screen to be MainTabletScreen or the cast throws ClassCastException.
        if(categoryId != -1) {
            if(isTablet) {
                MainTabletScreen screen = (MainTabletScreen) getCurrentScreen();
                screen.getLeft().getPresenter().onCategoryClick(categoryId, true);
            } else {
                replace(MaterialsAndroidScreen.class, new MaterialsArguments(categoryId, true));
            }
        } else {
            replace(MaterialsAndroidScreen.class, new MaterialsArguments(-1, false));
        }
    }

    @Override
    public void startEmptyMaterialsListScreen() {
        // Same -1 arguments as the empty branch of replaceMaterialsListScreen, but pushed with
        // forward on both layouts.
        forward(MaterialsAndroidScreen.class, new MaterialsArguments(-1, false));
    }

    @Override
    public void startFavoritesScreen() {
        // Favorites are addressed by the negative pseudo-category id and placed in the container
        // on tablets or pushed on phones.
        MaterialsArguments arguments = new MaterialsArguments(InfoConstants.CATEGORY_FAVORITES, false);
        if(isTablet) {
            replaceOnContainer(FavoritesAndroidScreen.class, arguments);
        } else {
            forward(FavoritesAndroidScreen.class, arguments);
        }
    }

    protected Class<? extends Screen> getMainScreenClass() {
        return isTablet ? MainTabletScreen.class : MainAndroidScreen.class;
    }
}
