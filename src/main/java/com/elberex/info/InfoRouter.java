/*
 * Abstract base for navigation in the info module. handleModuleArguments turns start-up arguments
 * into screen transitions, and the abstract methods let subclasses decide how each screen is
 * started or replaced (isTablet is available to them). showDetailsScreen and hideDetailsScreen act
 * only on the tablet search screen's right pane.
 */
package com.elberex.info;

import com.elberex.core.data.Certificate;
import com.elberex.core.data.api.ApiFile;
import com.elberex.core.screens.BaseRouter;
import com.elberex.info.data.SubCategoryForView;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.info.data.beans.local.InfoSubCategoryBean;
import com.elberex.info.screens.tablet.search.SearchTabletScreen;
import com.elberex.router.Router;
import com.elberex.screens.Screen;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * InfoModule.beforeStart calls handleModuleArguments when the module starts with arguments.
 */
public abstract class InfoRouter extends BaseRouter {

    public InfoRouter(Router<Screen> router) {
        super(router);
    }

    public void handleModuleArguments(final InfoModuleArguments arguments) {
        // When the home screen is skipped, the target replaces the current screen. Otherwise
        // screens are started on top, and for INTERACTIVE and CATEGORY the arguments are first
        // handed to the main screen through setArgToMainScreen.
        if (arguments.getSkipHomeScreen()) {
            switch (arguments.getType()) {
                case INTERACTIVE:
                    replaceInteractiveCatalogScreen(arguments.getCategoryId());
                    break;
                case CATEGORY:
                    replaceMaterialsListScreen(arguments.getCategoryId());
                    break;
                case MATERIAL:
                    // The details screen gets only the category and material ids: a null materials
                    // map, position 0 and an empty subcategory list.
                    replaceMaterialDetailsScreen(
                            arguments.getCategoryId(),
                            arguments.getMaterialId(),
                            null,
                            0,
                            Collections.emptyList());
                    break;
            }

        } else {
            switch (arguments.getType()) {
                case INTERACTIVE:
                    setArgToMainScreen(arguments);
                    startInteractiveCatalogScreen(arguments.getCategoryId());
                    break;
                case CATEGORY:
                    setArgToMainScreen(arguments);
                    startMaterialsListScreen(arguments.getCategoryId());
                    break;
                case MATERIAL:
                    // The list screen is pushed before the details screen so going back lands on
                    // it; this branch does not call setArgToMainScreen.
                    startMaterialsListScreen(arguments.getCategoryId());
                    startMaterialDetailsScreen(arguments.getCategoryId(),
                            arguments.getMaterialId(),
                            null,
                            0,
                            Collections.emptyList());
                    break;
            }
        }
    }

    public void showDetailsScreen(){
        // A no-op unless the current screen is a SearchTabletScreen.
        if(getCurrentScreen() instanceof SearchTabletScreen){
            ((SearchTabletScreen)getCurrentScreen()).showRightScreen();
        }
    };
    public void hideDetailsScreen(){
        if(getCurrentScreen() instanceof SearchTabletScreen){
            ((SearchTabletScreen)getCurrentScreen()).hideRightScreen();
        }
    }

    /**
     * The parameter is named subCategoryId, but handleModuleArguments passes the arguments'
     * category id.
     */
    public abstract void startMaterialsListScreen(int subCategoryId);

    public abstract void replaceMaterialsListScreen(int subCategoryId);

    public abstract void startPdfScreen(String uri, int material_id, String sharedTheme, long readyPercent,
                                        boolean isFromOffline);

    /**
     * materials, initialPosition and subCategories describe the surrounding list for the details
     * screen; handleModuleArguments passes null, 0 and an empty list.
     */
    public abstract void startMaterialDetailsScreen(final int categoryId,
                                                    final int initialMaterialId,
                                                    final Map<InfoSubCategoryBean, List<InfoMaterialBean>> materials,
                                                    final int initialPosition,
                                                    final List<SubCategoryForView> subCategories);

    public abstract void replaceMaterialDetailsScreen(final int categoryId,
                                                      final int initialMaterialId,
                                                      final Map<InfoSubCategoryBean, List<InfoMaterialBean>> materials,
                                                      final int initialPosition,
                                                      final List<SubCategoryForView> subCategories);

    public abstract void startInteractiveCatalogScreen(int subCategoryId);

    public abstract void replaceInteractiveCatalogScreen(int subCategoryId);

    @Override
    public abstract void startCertificateShareScreen(Certificate certificate);

    public abstract void startEmptyMaterialsListScreen();

    /**
     * The longer overload mirrors startMaterialDetailsScreen's list context; the short one takes
     * only a category.
     */
    public abstract void startSearchScreen(int category, int materialId, Map<InfoSubCategoryBean, List<InfoMaterialBean>> materialsBySubCategory, int position, List<SubCategoryForView> subCategories);
    public abstract void startSearchScreen(int category);

    protected abstract boolean isTablet();

    public abstract void startFavoritesScreen();

    public abstract void startScreenshotsScreen();

    public abstract void startScreenshotsSearchScreen();

    public abstract void startImageScreen(final String imgStr);

    public abstract void startShareScreen(String mimeType, ApiFile file);

    /**
     * Called only from handleModuleArguments, and only when the home screen is not skipped and the
     * type is INTERACTIVE or CATEGORY.
     */
    protected abstract void setArgToMainScreen(final InfoModuleArguments arguments);
}
