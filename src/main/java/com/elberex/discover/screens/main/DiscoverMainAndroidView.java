/*
 * Renders the main discover list screen and its filter dialog, and passes user choices to
 * DiscoverMainPresenter. The presenter calls showDialog with its tag list and sort index. On Save,
 * the dialog writes each checkbox state back into those same FilteredTag objects and hands them to
 * the presenter with the chosen sort. It then invalidates the options menu, so prepareMenu runs
 * again, as it also does after refreshData. prepareMenu shows filter and search only while the
 * adapter has items, and tints the filter icon when the presenter reports a filter. The dialog
 * field lets the presenter skip opening a second dialog while one is showing.
 */
package com.elberex.discover.screens.main;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.dialogs.NetworkDialogWrapper;
import com.elberex.core.formatters.TimeFormatter;
import com.elberex.core.utils.DialogUtils;
import com.elberex.core.utils.TintUtils;
import com.elberex.discover.DiscoverModuleDescription;
import com.elberex.discover.R;
import com.elberex.discover.data.beans.DiscoverBean;
import com.elberex.discover.data.beans.DiscoverCategoryBean;

import java.util.List;

import javax.inject.Inject;

public class DiscoverMainAndroidView extends DiscoverCommonAndroidView<DiscoverMainPresenter> {

    private final DiscoverModuleDescription moduleDescription;
    /**
     * Most recently built filter dialog; it is null until showDialog first runs, and
     * isDialogShowed reads it.
     */
    private Dialog dialog;

    @Inject
    public DiscoverMainAndroidView(@IsTablet boolean isTablet, TimeFormatter timeFormatter, DiscoverModuleDescription moduleDescription, NetworkDialogWrapper networkDialogWrapper) {
        super(isTablet, timeFormatter, networkDialogWrapper);
        this.moduleDescription = moduleDescription;
    }

    @Override
    protected int getEmptyViewLayoutId() {
        return R.layout.discover_placeholder;
    }

    public void showDialog(List<FilteredTag<DiscoverCategoryBean>> availableTags, int sortBy) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_discover_filter, null, false);
        RadioGroup radioGroup = view.findViewById(R.id.radioGroup_1);
        LinearLayout linearLayout = view.findViewById(R.id.view_tags);
        // Clears any old rows so each call shows exactly one checkbox per entry in availableTags,
        // in list order.
        linearLayout.removeAllViews();
        for (FilteredTag<DiscoverCategoryBean> tag : availableTags) {
            linearLayout.addView(getFilteredView(tag, linearLayout));
        }
        // sortBy is used as a child index of the radio group, so it must lie between 0 and the
        // child count minus 1; otherwise getChildAt returns null and the setChecked call throws.
        // For example, sortBy 2 checks the third radio button.
        Checkable radioButton = (Checkable) radioGroup.getChildAt(sortBy);
        radioButton.setChecked(true);
        dialog = new AlertDialog.Builder(getContext())
                .setView(view)
                .setPositiveButton(R.string.common_save_button, (dialog, which) -> {
                    View tmp = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                    // The sort passed on is the position of the checked button, the same indexing
                    // that showDialog received, not the button's view id.
                    int sort = radioGroup.indexOfChild(tmp);
                    for (int i = 0; i < linearLayout.getChildCount(); i++) {
                        // Each row's checkbox is matched to tags by its displayed text, so every
                        // tag whose name equals that text takes the box's state; with duplicate
                        // names, the last matching row wins.
                        CheckBox currentCheckBox = linearLayout.getChildAt(i).findViewById(R.id.item);
                        for (FilteredTag<DiscoverCategoryBean> tag : availableTags) {
                            if (tag.tagObject.getName().equals(currentCheckBox.getText().toString())) {
                                tag.isChecked = currentCheckBox.isChecked();
                            }
                        }
                    }
                    getPresenter().sortDataAndApplyToView(availableTags, sort);
                    // Makes prepareMenu run again so the filter icon reflects the new sort and tag
                    // choices.
                    getActivity().invalidateOptionsMenu();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        // On tablets DialogUtils adjusts the already-shown window to the inflated view; phones
        // keep the default dialog size.
        if (isTablet)
            DialogUtils.resizeDialogWindow(dialog, view, false);
    }

    @Override
    public void refreshData(List<DiscoverBean> data) {
        super.refreshData(data);
        // Menu visibility depends on the adapter's item count, so the menu is rebuilt whenever new
        // data arrives.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void showNetworkDialog(DiscoverBean bean, int position) {
        // Shows the charge-limit alert; only confirming it calls showVideo for this bean and
        // position.
        networkDialogWrapper.showNetworkDialog(getContext(),
                R.string.common_3g_charge_limit_alert_text,
                (dialog, which) -> getPresenter().showVideo(bean, position)
        );
    }

    public boolean isDialogShowed() {
        // False before any dialog has been built and after it is dismissed, which lets the
        // presenter avoid stacking dialogs.
        return dialog != null && dialog.isShowing();
    }

    private View getFilteredView(FilteredTag<DiscoverCategoryBean> tag, LinearLayout linearLayout) {
        // Inflated against the container to get its layout params but not attached, because
        // showDialog adds the view itself.
        CheckBox checkBox = (CheckBox) LayoutInflater.from(linearLayout.getContext())
                .inflate(R.layout.item_learn_discover_filter, linearLayout, false);
        checkBox.setText(tag.tagObject.getName());
        checkBox.setChecked(tag.isChecked);
        // A click only sends an analytics action; the checked state is read from the box when Save
        // is pressed, so toggles made before Cancel are not applied.
        checkBox.setOnClickListener(v -> getPresenter().onTagClick());
        return checkBox;
    }

    @Override
    public int getMenuResourceId() {
        return R.menu.menu_discover;
    }

    @Override
    public void prepareMenu(Menu menu) {
        super.prepareMenu(menu);
        // Filter and search are shown only while the list has at least one item; with an empty
        // list both are hidden.
        boolean isVisible = getAdapter().getItemCount() > 0;
        MenuItem filter = menu.findItem(R.id.action_filter);
        MenuItem search = menu.findItem(R.id.action_search);
        if (filter != null) {
            changeFilterAndSearchMenuVisibility(menu, isVisible);
            // The icon gets the active tint when the presenter reports a sort other than its
            // default or an unchecked tag.
            if (getPresenter().isFiltered()) {
                filter.setIcon(TintUtils.setDrawableTint(getContext(), R.drawable.ic_filter, R.color.navBarElementActive));
            }
            filter.setVisible(isVisible);
        }
        if (search != null)
            search.setVisible(isVisible);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // Returns true only for search, filter and refresh; any other id returns false to the
        // caller.
        int i = item.getItemId();
        if (i == R.id.action_search) {
            getPresenter().startSearchScreen();
            return true;
        } else if (i == R.id.action_filter) {
            getPresenter().showDialog();
            return true;
        } else if (i == R.id.action_refresh) {
            getPresenter().onRefresh();
            return true;
        }
        return false;
    }

    @Override
    public String getTitle() {
        return moduleDescription.getTitle();
    }

    private void changeFilterAndSearchMenuVisibility(Menu menu, boolean isVisible) {
        menu.findItem(R.id.action_filter).setVisible(isVisible);
        menu.findItem(R.id.action_search).setVisible(isVisible);
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected boolean useFixedSize() {
        return true;
    }
}
