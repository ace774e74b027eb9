/*
 * Tablet layout for the learning results list, with a material list in the left pane and details
 * in the right pane. The right pane is hidden while the list reports it is empty. bindView finds
 * the empty stub and wraps its text view in a ChangeStubTextReceiver, which the owning screen
 * hands to the left list. The options menu and the action bar title are taken from the left
 * screen's view.
 */
package com.elberex.results.screens.dual_trainings_list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elberex.core.screens.material_list.ChangeStubTextReceiver;
import com.elberex.results.R;
import com.elberex.results.ResultsModuleDescription;
import com.elberex.results.screens.material_list.MaterialListAndroidScreen;
import com.elberex.screens.Screen;
import com.elberex.screens.android.app.activity.MenuActivity;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.android.screen.dualpane.DualPanePresenter;
import com.elberex.screens.android.screen.dualpane.DualPaneView;
import com.elberex.screens.android.screen.list.OnEmptyListener;

import javax.inject.Inject;

public class TabletTrainingsListAndroidView extends DualPaneView<DualPanePresenter> implements OnEmptyListener {

    private ViewGroup leftContainer;
    private ViewGroup rightContainer;

    private final ResultsModuleDescription description;

    @Inject
    public TabletTrainingsListAndroidView(ResultsModuleDescription description) {
        this.description = description;
    }

    private View empty;

    private ChangeStubTextReceiver changeStubTextReceiver;

    @Override
    protected void bindView(View rootView) {
        super.bindView(rootView);
        empty = rootView.findViewById(R.id.empty_stub);

        // Looked up here because the onEmpty call at the end of this method needs the right pane.
        rightContainer = rootView.findViewById(R.id.screen_right);

        changeStubTextReceiver = new ChangeStubTextReceiver((TextView) empty.findViewById(R.id.materials_stub_text));

        // The right pane starts hidden and is shown only once onNotEmpty is called.
        onEmpty();
    }

    @Override
    protected void collectContainersFromRootView(View rootView) {
        super.collectContainersFromRootView(rootView);
        leftContainer = rootView.findViewById(R.id.screen_left);
        rightContainer = rootView.findViewById(R.id.screen_right);
    }

    @Override
    protected ViewGroup getContainerForScreen(Class<? extends Screen> screen) {
        // Only the material list screen class goes to the left pane; every other screen class goes
        // to the right pane.
        return screen.equals(MaterialListAndroidScreen.class) ? leftContainer : rightContainer;
    }

    @Override
    public void onEmpty() {
        // GONE rather than INVISIBLE, so the hidden pane takes no layout space.
        rightContainer.setVisibility(View.GONE);
    }

    @Override
    public void onNotEmpty() {
        rightContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_tablet_results_list;
    }

    /**
     * Returns the receiver made in bindView, which is null until the view has been bound.
     */
    public ChangeStubTextReceiver getChangeStubTextReceiver() {
        return changeStubTextReceiver;
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.myresults_learning_subsection_title);
    }

    @Override
    protected AndroidView menuView() {
        // The cast assumes this view belongs to a TabletTrainingsListScreen, whose left screen
        // supplies the menu.
        TabletTrainingsListScreen screen = (TabletTrainingsListScreen)getScreen();
        return screen.getLeft().getView();
    }

    /**
     * Puts the left screen view's menu resource, menu controller and title on the hosting
     * activity, which must be a MenuActivity. invalidateOptionsMenu makes Android rebuild the
     * options menu so that the new resource takes effect.
     */
    public void forceMenuFromLeftScreen(AndroidView leftScreenView) {
        MenuActivity activity = (MenuActivity)getActivity();
        activity.setMenuResourceId(leftScreenView.getMenuResourceId());
        activity.setMenuController(leftScreenView);
        activity.invalidateOptionsMenu();
        getActionBar().setTitle(leftScreenView.getTitle());
    }
}
