/*
 * Tablet two-pane screen with the employee list on the left and employee details on the right.
 * construct links the list's empty state to this screen's view, and setArguments passes the
 * selection argument on to the list. Only the details screen class is routed to the right pane.
 * While shown, the screen listens for sync events and fades a progress indicator in at sync start
 * and out at completion. It stops listening when hidden. Public helpers forward search unlocking
 * and empty-view toggling to the two panes.
 */
package com.elberex.myteam.screens.tablet.employees;

import com.elberex.modules.ModuleArguments;
import com.elberex.myteam.MyTeamAndroidRouter;
import com.elberex.myteam.screens.employee_details.EmployeeDetailsScreen;
import com.elberex.myteam.screens.employees.EmployeesAndroidScreen;
import com.elberex.myteam.screens.employees.EmployeesSelectedArgument;
import com.elberex.myteam.services.sync.SyncListener;
import com.elberex.myteam.services.sync.SyncListenerRegistrator;
import com.elberex.myteam.services.sync.SyncResults;
import com.elberex.myteam.services.sync.SyncType;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.screen.dualpane.DualPaneScreen;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

public class EmployeesAndroidTabletScreen extends DualPaneScreen<
        MyTeamAndroidRouter,
        EmployeesTabletPresenter,
        EmployeesTabletView,
        Interactor,
        ScreenArguments>
    implements SyncListener {

    /**
     * Subscribes this screen to sync events, only between showed and hided.
     */
    private final SyncListenerRegistrator syncListenerRegistrator;

    @Inject
    public EmployeesAndroidTabletScreen(EmployeesTabletPresenter presenter, EmployeesTabletView view,
                                        Interactor interactor, SyncListenerRegistrator syncListenerRegistrator) {
        super(presenter, view, interactor);
        this.syncListenerRegistrator = syncListenerRegistrator;
    }

    @Override
    public void bind(ScreenModule<MyTeamAndroidRouter, ? extends ModuleArguments> router) {
        super.bind(router);
    }

    @Override
    public void construct() {
        super.construct();
        // Lets this screen's view react when the left employee list becomes empty or non-empty.
        getLeft().getView().registerEmptyListener(getView());
    }

    @Override
    protected Class<? extends Screen> getLeftScreenClass() {
        return EmployeesAndroidScreen.class;
    }

    @Override
    protected Class<? extends Screen> getRightScreenClass() {
        return EmployeeDetailsScreen.class;
    }

    @Override
    public void setArguments(ScreenArguments arguments) {
        super.setArguments(arguments);
        // Because of the cast, any argument given to this screen must be an
        // EmployeesSelectedArgument, or a ClassCastException is thrown.
        getLeft().setArguments((EmployeesSelectedArgument) arguments);
    }

    @Override
    public boolean isScreenForRightContainer(Class aClass) {
        // equals is an exact class match, so only EmployeeDetailsScreen itself qualifies and
        // subclasses do not.
        return aClass.equals(EmployeeDetailsScreen.class);
    }

    @Override
    public EmployeesAndroidScreen getLeft() {
        return (EmployeesAndroidScreen) super.getLeft();
    }

    @Override
    public EmployeeDetailsScreen getRight() {
        return (EmployeeDetailsScreen) super.getRight();
    }

    @Override
    public void showed() {
        super.showed();
        // Registered under SyncType.NONE. hided unregisters by the same type, so both calls must
        // use matching types.
        syncListenerRegistrator.register(SyncType.NONE, this);
    }

    @Override
    public void hided() {
        super.hided();
        syncListenerRegistrator.unregister(SyncType.NONE);
    }

    @Override
    public void onSyncStart() {
        // Called at sync start, paired with the fade-out in onSyncComplete.
        getView().fadeInProgress();
    }

    @Override
    public void onSyncComplete(SyncResults results) {
        getView().fadeOutProgress();
    }

    public void unlockSearchScreen() {
        getLeft().unlockSearch();
    }

    public void hideEmptyView() {
        getRight().hideEmptyView();
    }

    public void showEmptyView() {
        getRight().showEmptyView();
    }
}
