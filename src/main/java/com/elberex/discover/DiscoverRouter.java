/*
 * Navigation for the discover feature, built on the learn router: the main screen becomes the
 * root, while the search and video screens are pushed forward. Learn-more and back-to-sections
 * navigation are left as no-ops here.
 */
package com.elberex.discover;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.services.links.UrlHandler;
import com.elberex.discover.screens.main.DiscoverMainAndroidScreen;
import com.elberex.discover.screens.search.DiscoverSearchAndroidScreen;
import com.elberex.discover.screens.video_screen.DiscoverVideoAndroidScreen;
import com.elberex.discover.screens.video_screen.DiscoverVideoArguments;
import com.elberex.learn.LearnAndroidRouter;
import com.elberex.router.Router;
import com.elberex.screens.Screen;

import javax.inject.Inject;

public class DiscoverRouter extends LearnAndroidRouter {

    @Inject
    public DiscoverRouter(Router<Screen> router, @IsTablet boolean isTablet, UrlHandler urlHandler) {
        super(router, isTablet, urlHandler);
    }

    @Override
    public void startMainScreen() {
        setRoot(DiscoverMainAndroidScreen.class);
    }

    @Override
    public void startLearnMoreScreen(int id) {
        //not supported
    }

    public void startSearchScreen() {
        forward(DiscoverSearchAndroidScreen.class);
    }

    public void startVideoScreen(int materialId){
        forward(DiscoverVideoAndroidScreen.class, new DiscoverVideoArguments(materialId));
    }

    private void replaceVideoScreen(int materialId) {
        replace(DiscoverVideoAndroidScreen.class, new DiscoverVideoArguments(materialId));
    }

    @Override
    public void goBackToSections() {
        //not supported
    }

    /**
     * Only the action "id" is handled, opening the video for the given material. Any other action
     * does nothing, and a null action makes the string switch throw NullPointerException.
     */
    public void handleModuleArguments(DiscoverModuleArguments arguments) {
        final int mid = arguments.getId();
        final String action = arguments.getAction();
        switch (action) {
            case "id":
                // With skipHomeScreen set, the video replaces the current screen instead of being
                // pushed on top of it.
                if(arguments.getSkipHomeScreen()){
                    replaceVideoScreen(mid);
                } else {
                    startVideoScreen(mid);
                }
                break;
        }
    }
}
