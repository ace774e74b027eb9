/*
 * Shows a dual-pane screen with a tab strip and passes the user's tab choices to its presenter;
 * the title comes from the injected module description. The tab strip is found in bindView, so
 * initTabs does nothing until the view is bound, and it selects the starting tab before it
 * registers the listener.
 */
package com.elberex.results.screens.dual_learn_stat_common;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.elberex.results.R;
import com.elberex.results.ResultsModuleDescription;
import com.elberex.screens.android.screen.dualpane.DualPaneView;

import javax.inject.Inject;

public class DualPaneStatAndroidView extends DualPaneView<DualPaneStatPresenter> implements TabLayout.OnTabSelectedListener {
    private final ResultsModuleDescription resultsModuleDescription;
    private TabLayout tabLayout;

    @Inject
    public DualPaneStatAndroidView(ResultsModuleDescription resultsModuleDescription){
        super();
        this.resultsModuleDescription = resultsModuleDescription;
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        tabLayout = view.findViewById(R.id.tabs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_horizontal_stat_dual_pane;
    }

    @Override
    public String getTitle() {
        return resultsModuleDescription.getTitle();
    }

    public void initTabs(int tabPosition) {
        if(tabLayout == null) return;
        // Selecting before adding the listener keeps this first selection from reaching the
        // presenter through onTabSelected. tabPosition must be a valid index among the layout's
        // tabs, because getTabAt returns null otherwise.
        tabLayout.getTabAt(tabPosition).select();
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only the tab's zero-based index is passed on to the presenter.
        getPresenter().onTabSelected(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
