/*
 * Shows the screenshots list through an adapter and offers rename and remove dialogs that pass
 * user input to the presenter. It also drives a search menu whose debounced query text goes to the
 * presenter's filter. The isSearch flag is set and cleared by the search item's expand and
 * collapse callbacks. onEmpty and onNotEmpty read that flag to choose between the base empty view
 * and a search-specific one. bindView must run before either callback fires during search, because
 * it is what assigns the search empty view.
 */
package com.elberex.info.screens.screenshots;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.screens.ElberexListView;
import com.elberex.core.services.Notifier;
import com.elberex.core.utils.StringUtils;
import com.elberex.core.view.CustomSearchView;
import com.elberex.info.InfoModuleDescription;
import com.elberex.info.R;
import com.elberex.info.data.beans.InfoScreenshotsBean;
import com.elberex.info.screens.screenshots.adapters.ScreenshotsAdapter;
import com.jakewharton.rxbinding2.support.v7.widget.RxSearchView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class ScreenshotsAndroidView extends ElberexListView<ScreenshotsPresenter, ScreenshotsAdapter> {

    private final boolean isTablet;

    private final InfoModuleDescription moduleDescription;

    /**
     * True between expanding and collapsing the search item; while true, empty-state handling only
     * toggles searchEmptyView.
     */
    private boolean isSearch;

    private View searchEmptyView;

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        // Stays null until bindView runs; onEmpty, onNotEmpty and the collapse callback
        // dereference it while searching.
        searchEmptyView = view.findViewById(R.id.empty_search);
    }

    @Inject
    public ScreenshotsAndroidView(@IsTablet boolean isTablet, InfoModuleDescription moduleDescription) {
        this.isTablet = isTablet;
        this.moduleDescription = moduleDescription;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_screenshots;
    }

    @Override
    protected ScreenshotsAdapter createAdapter() {
        return new ScreenshotsAdapter(getPresenter());
    }

    @Override
    public void onEmpty() {
        // While searching, the base class's empty handling is skipped entirely, so only the
        // search-specific placeholder is shown or hidden.
        if (isSearch) {
            searchEmptyView.setVisibility(View.VISIBLE);
        } else {
            super.onEmpty();
        }
    }

    @Override
    public void onNotEmpty() {
        if (isSearch) {
            searchEmptyView.setVisibility(View.GONE);
        } else {
            super.onNotEmpty();
        }
    }

    public void setData(List<InfoScreenshotsBean> data) {
        getAdapter().set(data);
    }

    public void showRenameDialog(String screenshotPath, String currentName) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getContext().getString(R.string.info_screenshot_rename_button));

        final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_screenshot_rename, (ViewGroup) getRoot(), false);
        final EditText editName = (EditText) view.findViewById(R.id.screenshot_edit_name);
        editName.setText(currentName);
        // Puts the cursor after the last character, e.g. a current name "shot" gives selection
        // index 4.
        editName.setSelection(currentName.length());
        editName.requestFocus();
        builder.setView(view);

        // The positive listener is null here and attached after show(), because builder listeners
        // dismiss the dialog automatically and getButton only returns the button once the dialog
        // is shown.
        builder.setPositiveButton(android.R.string.ok, null);
        builder.setNegativeButton(android.R.string.cancel, null);

        final AlertDialog dialog = builder.show();

        // The dialog stays open when the rename fails
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            // The name is trimmed before the presenter sees it; the presenter returns false for a
            // name over its length limit or a failed file rename, after showing an error toast.
            if (getPresenter().renameScreenshot(screenshotPath, editName.getText().toString().trim()))
                dialog.dismiss();
        });
    }

    public void showRemoveDialog(String screenshotPath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(getContext().getString(R.string.info_screen_confirm_delete_alert_text));

        // Deletion runs only on confirmation; the dialog closes whatever the outcome, and a failed
        // delete is reported by the presenter through showToastErrorRemove.
        builder.setPositiveButton(R.string.info_screen_confirm_alert_delete_button, (dialog, which) -> getPresenter().removeScreenshot(screenshotPath));

        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    /**
     * isLongName picks the length-limit message; otherwise the generic rename-failure message is
     * shown.
     */
    public void showToastErrorRename(boolean isLongName) {
        Notifier.notify(getRoot(), isLongName ?
                R.string.info_screenshot_name_exceeded_error_text :
                R.string.info_screens_unable_rename_alert_text, Notifier.Length.LONG);
    }

    public void showToastErrorRemove() {
        Notifier.notify(getRoot(), R.string.info_screenshot_remove_error, Notifier.Length.LONG);
    }

    /**
     * Updates the adapter in place; the presenter reloads its source list right after a successful
     * delete.
     */
    public void removeByPath(String screenshotPath) {
        getAdapter().removeByPath(screenshotPath);
    }

    /**
     * Changes the matching item in the adapter without reloading; the presenter reloads its own
     * source list afterwards.
     */
    public void renameByPath(String screenshotPath, String newName) {
        getAdapter().renameByPath(screenshotPath, newName);
    }

    @Override
    public int getMenuResourceId() {
        return R.menu.info_search_menu;
    }

    @Override
    public void prepareMenu(Menu menu) {
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Each expansion builds a fresh subscription and registers it with the screen
                // through addDisposable.
                final CustomSearchView searchView = (CustomSearchView) item.getActionView();
                searchView.onActionViewExpanded();
                setScrolableEnable(false);
                isSearch = true;
                // queryTextChanges emits the current text on subscribe, then each change; with the
                // 400 ms debounce, typing "abc" quickly gives one setFilter call after the pause.
                // debounce emits on a background scheduler, hence observeOn before touching the
                // presenter and view.
                RxSearchView.queryTextChanges(searchView)
                        .debounce(400, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> getScreen().addDisposable(disposable))
                        .subscribe(
                                textSearch -> getPresenter().setFilter(textSearch.toString())
                        );
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing leaves the presenter's stored filter as it is, so reopening the menu
                // later can restore it.
                isSearch = false;
                searchEmptyView.setVisibility(View.GONE);
                setScrolableEnable(true);
                return true;
            }
        });

        final CustomSearchView searchView = (CustomSearchView) searchItem.getActionView();
        // Returning true consumes the close event, so the search view's own close handling, which
        // clears the query and iconifies, does not run.
        searchView.setOnCloseListener(() -> true);

        final String lastFilter = getPresenter().getLastFilter();
        // Restores a filter kept from earlier. Expanding fires the expand callback, which sets
        // isSearch and subscribes. setQuery without submit then fills the text, which reaches
        // setFilter through the debounce.
        if (!StringUtils.isEmpty(lastFilter)) {
            searchItem.expandActionView();
            setScrolableEnable(false);
            searchView.setQuery(lastFilter, false);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // Selecting the search item opens a separate search screen through the router and
            // returns true to mark the event handled.
            getPresenter().onSearchClick();
            return true;
        }
        return super.onMenuItemSelected(item);
    }

    @Override
    public String getTitle() {
        // Tablets show the module's title, phones a fixed catalog string.
        return isTablet ? moduleDescription.getTitle() : getContext().getString(R.string.info_screens_catalog_name_text);
    }
}
