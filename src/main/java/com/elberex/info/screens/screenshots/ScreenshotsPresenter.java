/*
 * Keeps the full screenshot list loaded from the interactor, together with the last filter text.
 * Each filter change runs over that list through SearchHelper and sends the result to the view's
 * adapter. showed reloads the list and reapplies the stored filter. hided locks the stored filter
 * so that query changes made while the screen is hidden do not overwrite it. Rename and remove go
 * to the interactor; on success the view's adapter is updated and the source list reloaded,
 * otherwise an error toast is shown.
 */
package com.elberex.info.screens.screenshots;

import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.utils.StringUtils;
import com.elberex.info.InfoRouter;
import com.elberex.info.data.beans.InfoScreenshotsBean;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.list.ListPresenter;
import com.elberex.searchable.SearchHelper;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class ScreenshotsPresenter extends ListPresenter<InfoRouter, ScreenshotsAndroidView, ScreenshotsInteractor, ScreenArguments> {

    private final SearchHelper mSearchHelper;

    private final AnalyticTracker tracker;

    /**
     * Null until the first showed() call; filter returns this list unfiltered for short queries.
     */
    private List<InfoScreenshotsBean> mSourceData;

    private String mLastFilter;

    /**
     * Set by hided and cleared by showed.
     */
    private boolean mLockFilterChanges;

    /**
     * Character limit checked in renameScreenshot.
     */
    private final int MAX_SCREENSHOT_NAME_LENGTH = 17;

    @Inject
    public ScreenshotsPresenter(SearchHelper searchHelper, AnalyticTracker tracker) {
        mSearchHelper = searchHelper;
        this.tracker = tracker;
        mSearchHelper.setFilteringIgnoreCase(true);
    }

    @Override
    public void showed() {
        tracker.sendScreenName("Информация_скриншоты");
        mLockFilterChanges = false;
        loadData();
        // Reapplies the stored filter to the freshly loaded list; a null filter shows everything.
        setFilter(mLastFilter);
    }

    @Override
    public void hided() {
        mLockFilterChanges = true;
    }

    public void showImage(String imagePath) {
        tracker.sendAction("info_screens_open_btn");
        getRouter().startImageScreen(imagePath);
    }

    public void renameImage(String imagePath) {
        // E.g. "/d/shot.png" gives "shot".
        String currentName = imagePath.substring(imagePath.lastIndexOf("/") + 1, imagePath.lastIndexOf("."));
        getView().showRenameDialog(imagePath, currentName);
    }

    public void removeImage(String imagePath) {
        getView().showRemoveDialog(imagePath);
    }

    public boolean renameScreenshot(String screenshotPath, String newName) {
        tracker.sendAction("info_screens_rename_btn");
        // An 18-character name is rejected here; an empty name passes on to renameFile, which
        // returns false for it.
        if (!StringUtils.isEmpty(newName) && newName.length() >  MAX_SCREENSHOT_NAME_LENGTH) {
            getView().showToastErrorRename(true);
            return false;
        }
        boolean isSuccess = getInteractor().renameFile(screenshotPath, newName);
        if (isSuccess) {
            getView().renameByPath(screenshotPath, newName);
            // Reloads the source list so the next filter pass sees the new name; the list shown
            // now is not filtered again.
            loadData();
        } else {
            getView().showToastErrorRename(false);
        }
        return isSuccess;
    }

    public void removeScreenshot(String screenshotPath) {

        boolean isSuccess = getInteractor().removeFile(screenshotPath);
        if (isSuccess) {
            getView().removeByPath(screenshotPath);
            loadData();
        } else {
            getView().showToastErrorRemove();
        }
    }

    public void setFilter(String filter) {
        // While locked, the view is still filtered, but the stored filter stays unchanged.
        if (!mLockFilterChanges) {
            mLastFilter = filter;
        }
        final List<InfoScreenshotsBean> data = filter(filter);
        getView().setData(data);
    }

    public String getLastFilter() {
        return mLastFilter;
    }

    private void loadData() {
        mSourceData = getInteractor().getScreenshotsList();
    }

    private List<InfoScreenshotsBean> filter(String filter) {
        // Filtering starts from three characters
        if (filter == null || filter.length() < 3) {
            return mSourceData;
        }

        final List<InfoScreenshotsBean> infoScreenshotsBeans = mSearchHelper.filterByOneString(mSourceData, filter);
        // The matches are sorted again by the bean's natural ordering.
        Collections.sort(infoScreenshotsBeans);
        return infoScreenshotsBeans;
    }

    public void onSearchClick() {
        getRouter().startScreenshotsSearchScreen();
    }

}
