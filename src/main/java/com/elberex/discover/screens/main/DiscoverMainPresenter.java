/*
 * Drives the filter state of the main discover screen on top of DiscoverCommonPresenter, using the
 * inherited tags list and lastSort index. showDialog prepares the tags and hands them to the view,
 * whose Save button writes the new choices straight into the same FilteredTag objects. isFiltered
 * then reads them to decide whether the filter icon in the menu is tinted.
 */
package com.elberex.discover.screens.main;

import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.discover.actions.GetAllMaterialsAction;
import com.elberex.discover.actions.LikeAction;
import com.elberex.discover.actions.ViewAction;
import com.elberex.discover.data.beans.DiscoverCategoryBean;

import io.reactivex.Scheduler;

import javax.inject.Inject;

public class DiscoverMainPresenter extends DiscoverCommonPresenter<DiscoverMainAndroidView> {

    @Inject
    public DiscoverMainPresenter(AppEventBus eventBus, AnalyticTracker tracker, @MainThread Scheduler mainThreadScheduler, NetworkStateProvider networkStateProvider, GetAllMaterialsAction getAllMaterialsAction, LikeAction likeAction, ViewAction viewAction) {
        super(eventBus, tracker, mainThreadScheduler, networkStateProvider, getAllMaterialsAction, likeAction, viewAction);
    }

    public void showDialog() {
        // Does nothing while a filter dialog is already open, so repeated menu taps don't stack
        // dialogs.
        if (!getView().isDialogShowed()) {
            // When every tag is checked, the dialog shows them all unchecked
            boolean allTagsSelected = true;
            // All-selected becomes false at the first unchecked tag; an empty list stays
            // all-selected.
            for (FilteredTag<DiscoverCategoryBean> tag : tags) {
                if (allTagsSelected && !tag.isChecked) {
                    allTagsSelected = false;
                }
            }
            if (allTagsSelected) {
                // Changes the shared tag objects in place before the dialog opens; Cancel does not
                // restore them.
                for (FilteredTag<DiscoverCategoryBean> tag : tags) {
                    tag.isChecked = false;
                }
            }
            getView().showDialog(tags, lastSort);
        }
    }

    @Override
    public boolean isFiltered() {
        // Any sort index other than 3 counts as filtered; with index 3 only an unchecked tag does,
        // and an empty tag list returns false.
        if (lastSort != 3) {
            return true;
        } else {
            for (FilteredTag tag : tags) {
                if (!tag.isChecked) {
                    return true;
                }
            }
        }
        return false;
    }

    public void onTagClick() {
        // Only records an analytics action; the tag's state is read later from the dialog's
        // checkbox.
        tracker.sendAction("discover_filters_btn");
    }
}
