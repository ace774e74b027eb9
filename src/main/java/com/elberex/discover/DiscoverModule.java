/*
 * Ties the discover feature into the app: it hands incoming arguments to the router on start,
 * supplies its database and context service through a dependency container, syncs materials and
 * raises reminders for new ones. After a sync, updateLocalDataState reads every stored material
 * and fires a new-material reminder for each one flagged new. If no ReminderManager is attached
 * yet, the id is queued in newDiscoverIds and fired later by attachReminder. A DataDrop event
 * clears the three discover tables, and reminder type names from outside are mapped to the
 * module's numeric reminder types.
 */
package com.elberex.discover;

import android.content.Context;

import com.elberex.ReminderManager;
import com.elberex.core.app.BaseApp;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.module.ElberexModule;
import com.elberex.core.module.ReminderHandler;
import com.elberex.core.services.links.ElberexUri;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.services.reminder.ReminderParams;
import com.elberex.core.services.synchronization.ModuleSynchronizable;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.data.Reminder;
import com.elberex.discover.actions.GetAllMaterialsAction;
import com.elberex.discover.data.beans.DiscoverBean;
import com.elberex.discover.data.providers.DiscoverIsNewProvider;
import com.elberex.discover.data.providers.DiscoversCategoryProvider;
import com.elberex.discover.data.providers.DiscoversProvider;
import com.elberex.discover.services.DiscoverContextInteractorService;
import com.elberex.discover.services.IDiscoverContextInteractorService;
import com.elberex.downloadable.Downloadable;
import com.elberex.feather.Provides;
import com.elberex.objectstore.DaoProvider;
import com.elberex.screens.android.di.AppContext;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Singleton;

public class DiscoverModule extends ElberexModule<DiscoverRouter, DiscoverModuleArguments>
        implements ModuleSynchronizable, ReminderHandler {

    /**
     * Parameter name that carries the material id in reminder links built by getObjectForType.
     */
    public static final String REMINDER_FIELD_ID = "id";

    public static final int TYPE_MATERIAL_NEW = 2230;

    public static final String CAN_IMPROVE_MATERIAL_STATISTICS = "can_improve_material_statistics";
    public static final String NEW_MATERIAL = "new_material";


    public static final int MODULE_ID = 43784;
    public static final int TYPE_MATERIAL_CAN_IMPROVE = 2231;
    public static final String LINK_DISCOVERS = "discovers";

    /**
     * Ids of new materials found while no ReminderManager was attached; emptied once
     * attachReminder fires them.
     */
    private List<Integer> newDiscoverIds = new ArrayList<>();
    private ReminderManager reminderManager;

    public DiscoverModule(DiscoverRouter router, Assembly assembly, AppEventBus appEventBus) {
        super(router, assembly, appEventBus);
    }

    @Override
    public void build() {

    }

    @Override
    public int getId() {
        return MODULE_ID;
    }

    @Override
    public void beforeStart() {
        super.beforeStart();

        final DiscoverModuleArguments arguments = getArguments();
        if(arguments != null){
            getRouter().handleModuleArguments(arguments);
        }
    }

    @Override
    public void attachReminder(ReminderManager reminderManager) {
        // Only the first manager passed in is kept; later calls still flush the queue through that
        // first one.
        if (this.reminderManager == null) {
            this.reminderManager = reminderManager;
        }

        // Queued ids are fired and then dropped, so a later attachment does not raise them again.
        fireIfNeed(newDiscoverIds, TYPE_MATERIAL_NEW);
        newDiscoverIds.clear();
    }

    @Override
    public boolean isTypeForModule(String type) {
        return type.equals(NEW_MATERIAL) || type.equals(CAN_IMPROVE_MATERIAL_STATISTICS);
    }

    @Override
    public void registerPeriodsWithType(String type, List<Reminder> remindersList) {
        // Any type other than the two names listed leaves fireType at -1, which is passed to
        // registerReminders as is.
        int fireType = -1;
        switch (type) {
            case NEW_MATERIAL:
                fireType = TYPE_MATERIAL_NEW;
                break;
            case CAN_IMPROVE_MATERIAL_STATISTICS:
                fireType = TYPE_MATERIAL_CAN_IMPROVE;
                break;
        }

        reminderManager.registerReminders(fireType, remindersList);
    }

    @Override
    public void updateLocalDataState() {
        // Any failure while reading materials is swallowed, stopping the loop where it failed and
        // leaving already queued ids untouched.
        try {
            DiscoversProvider provider = BaseApp.getApplication().getAssembly().getInstance(DiscoversProvider.class);
            List<DiscoverBean> discovers = provider.getList();

            for (DiscoverBean discover : discovers) {
                // fire returns false only when no manager is attached, and only then is the id
                // queued for attachReminder.
                if (discover.isNew() && !fire(discover.getId(), TYPE_MATERIAL_NEW)) {
                    newDiscoverIds.add(discover.getId());
                }
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public ReminderParams getObjectForType(String type, int objectId) {
        DiscoversProvider provider = assembly.getInstance(DiscoversProvider.class);
        String name = provider.getDiscoverName(objectId);
        // A null name means no stored material has this id, so no reminder parameters are
        // produced.
        if (name != null) {
            ElberexUri uri = new ElberexUri("discovers");
            uri.addParam(REMINDER_FIELD_ID, String.valueOf(objectId));
            return new ReminderParams(name, uri.toString());
        } else {
            return null;
        }
    }

    @Override
    public void syncData(final UpdateListener updateListener) {
        final GetAllMaterialsAction action = assembly.getInstance(GetAllMaterialsAction.class);

        // Reminder checks run only after the materials action succeeds, before the listener is
        // told the update ended; an error goes to onError, cast to Exception.
        action.execute()
                .subscribe(ret -> {
                    updateLocalDataState();
                    updateListener.onEndUpdate();
                }, (e) -> updateListener.onError((Exception) e));
    }

    @Override
    public List<? extends Downloadable> getDataForPreload() {
        return Collections.emptyList();
    }

    private void fireIfNeed(List<Integer> list, int eventType) {
        if (list.size() > 0) {
            for (int objectId : list) {
                reminderManager.fireEvent(eventType, objectId);
            }
        }
    }

    private boolean fire(Integer id, int type) {
        if (reminderManager != null) {
            reminderManager.fireEvent(type, id);
            return true;
        }
        return false;
    }

    @Override
    protected List<AppEventListener> getModuleEventListener() {
        List<AppEventListener> appEventListeners = super.getModuleEventListener();
        // The listener is added to the base list, so DataDrop clears the discover tables alongside
        // whatever the parent listens for.
        appEventListeners.add(new AppEventListener() {
            @Override
            public void onEvent(AppEvent event) {
                if(event instanceof CoreEvents.DataDrop){
                    dropData();
                }
            }
        });
        return appEventListeners;
    }

    @Override
    protected int recalculateNewMaterialsCount() {
        return assembly.getInstance(DiscoversProvider.class).getNewMaterialsCount();
    }

    private void dropData(){
        // Deletion stops at the first failing provider: the exception is printed and the remaining
        // tables are left as they were.
        try {
            assembly.getInstance(DiscoversProvider.class).deleteAll();
            assembly.getInstance(DiscoversCategoryProvider.class).deleteAll();
            assembly.getInstance(DiscoverIsNewProvider.class).deleteAll();
        } catch (SQLException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public DependencyContainer getDependencies() {
        return new DependencyContainer() {

            // Singleton database provider, qualified with DiscoverDao so discover classes get this
            // store rather than another DaoProvider.
            @Provides
            @Singleton
            @DiscoverDao
            DaoProvider provideDiscoverDB(@AppContext Context context){
                return new DiscoverDaoProvider(context);
            }

            @Provides
            @Singleton
            IDiscoverContextInteractorService providesContextService(@AppContext Context context, NetworkStateProvider networkStateProvider){
                return new DiscoverContextInteractorService(context, networkStateProvider);
            }
        };
    }
}
