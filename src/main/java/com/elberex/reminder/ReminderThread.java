/*
 * Builds a ReminderManager over the reminders database, subscribes one ElberexReminderListener to
 * it for each reminder type code, and keeps that manager working from a background loop. The
 * constructor hands the manager to an app-bus listener and registers two network reminders. run
 * fires the notification-config and full-sync events once, then repeats a pass every
 * TIME_LOCAL_CHECK_EVENT_STATUSES. Each pass lets every ReminderHandler module refresh its local
 * state, then the manager checks event statuses. stopThread ends the loop and detaches the bus
 * listener; updateConfigs attaches it again.
 */
package com.elberex.reminder;

import android.content.Context;

import com.elberex.ReminderManager;
import com.elberex.core.app.BaseApp;
import com.elberex.core.module.ReminderHandler;
import com.elberex.data.Reminder;
import com.elberex.modules.Module;
import com.elberex.modules.ModuleManager;
import com.elberex.reminder.db.EventsProvider;
import com.elberex.reminder.db.RemindersDbHelper;
import com.elberex.reminder.db.RemindersProvider;
import com.elberex.store.ReminderDataStore;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import static com.elberex.reminder.constants.ReminderTimes.TIME_LOCAL_CHECK_EVENT_STATUSES;
import static com.elberex.reminder.constants.ReminderTimes.TIME_NETWORK_CHECK_NOTIFICATION_CONFIG;
import static com.elberex.reminder.constants.ReminderTimes.TIME_NETWORK_FULL_SYNC;
import static com.elberex.reminder.constants.ReminderTypes.TYPE_CHECK_NOTIFICATION_CONFIG;
import static com.elberex.reminder.constants.ReminderTypes.TYPE_FULL_SYNC;
import static com.elberex.reminder.constants.ReminderTypes.TYPE_NOT_USING_APP;

class ReminderThread extends Thread {
    /**
     * Stays null if building the database helper or data store throws SQLException; the
     * constructor and run only report that case through checkReminderManager and carry on.
     */
    private ReminderManager reminderManager;
    private final ReminderAppEventListener appEventListener;
    private final ElberexReminderListener reminderListener;

    /**
     * Set by stopThread and read at the top of each loop pass, so the loop ends only once the
     * current pass finishes.
     */
    private boolean isStopped;

    ReminderThread(Context context){
        try {
            RemindersDbHelper dbHelper = new RemindersDbHelper(context);
            reminderManager = new ReminderManager(new ReminderDataStore.DataStore(new EventsProvider(dbHelper),new RemindersProvider(dbHelper)));
        } catch (SQLException e){
            e.printStackTrace();
        }
        checkReminderManager();

        // Registered on the app event bus and then given the manager and the reminder listener;
        // stopThread removes it from the bus and updateConfigs adds it back.
        appEventListener = new ReminderAppEventListener();
        BaseApp.getApplication().getAppEventBus().addListener(appEventListener);
        appEventListener.setReminderManager(reminderManager);

        reminderListener = new ElberexReminderListener(context, reminderManager);
        appEventListener.setReminderListener(reminderListener);

        addEventListeners(reminderListener);
        registerBackgroundReminders();
    }

    /**
     * Registers the two network reminders, with TIME_NETWORK_CHECK_NOTIFICATION_CONFIG = 30 * 60 =
     * 1800 and TIME_NETWORK_FULL_SYNC = 3600 as their times and no extra data.
     */
    private void registerBackgroundReminders(){
        registerSingleReminder(new Reminder(TIME_NETWORK_CHECK_NOTIFICATION_CONFIG, null), TYPE_CHECK_NOTIFICATION_CONFIG);
        registerSingleReminder(new Reminder(TIME_NETWORK_FULL_SYNC, null), TYPE_FULL_SYNC);
    }

    /**
     * Wraps one reminder in an immutable single-element list because registerReminders takes a
     * list per type code.
     */
    private void registerSingleReminder(Reminder reminder, int type){
        List<Reminder> list = Collections.singletonList(reminder);
        reminderManager.registerReminders(type, list);
    }

    /**
     * Subscribes the same listener to the three named ReminderTypes constants plus the twelve
     * numeric codes that ReminderTypes.getTypeNameFrom maps to names, for example 2220 for
     * new_training and 2240 for new_test.
     */
    private void addEventListeners(ElberexReminderListener listener){
        reminderManager.addEventListener(TYPE_NOT_USING_APP,listener);
        reminderManager.addEventListener(TYPE_CHECK_NOTIFICATION_CONFIG,listener);
        reminderManager.addEventListener(TYPE_FULL_SYNC,listener);

        reminderManager.addEventListener(2220,listener);
        reminderManager.addEventListener(2221,listener);
        reminderManager.addEventListener(2222,listener);
        reminderManager.addEventListener(2223,listener);

        reminderManager.addEventListener(2230,listener);
        reminderManager.addEventListener(2231,listener);
        reminderManager.addEventListener(2260,listener);
        reminderManager.addEventListener(2263,listener);
        reminderManager.addEventListener(2262,listener);

        reminderManager.addEventListener(2250,listener);
        reminderManager.addEventListener(2240,listener);
        reminderManager.addEventListener(2241,listener);
    }

    /**
     * Reports a null manager by printing a NullPointerException stack trace and then returns
     * normally, so neither construction nor run is stopped here.
     */
    private void checkReminderManager(){
        if (reminderManager == null){
            try{
                throw new NullPointerException("reminderManager == null");
            } catch (NullPointerException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        super.run();
        checkReminderManager();
        // Fires the config check at once instead of waiting for its reminder time, so
        // TYPE_CHECK_NOTIFICATION_CONFIG listeners get it as soon as the thread starts.
        reminderManager.fireEvent(TYPE_CHECK_NOTIFICATION_CONFIG);

        reminderManager.deleteEvent(TYPE_FULL_SYNC);//удаляем, чтобы потом точно получить событие TYPE_FULL_SYNC
        reminderManager.fireEvent(TYPE_FULL_SYNC);

        // Each pass sleeps first, so the first module refresh and status check come 15 * 60000 =
        // 900000 ms, fifteen minutes, after the thread starts.
        while (!isStopped){
            try {
                sleep(TIME_LOCAL_CHECK_EVENT_STATUSES);
            } catch (InterruptedException e) {
                // An interrupt only prints a trace; the pass goes on and the loop keeps running
                // until isStopped is set.
                e.printStackTrace();
            }

            ModuleManager manager = BaseApp.getApplication().getModuleManager();
            // Without a module manager the whole pass is skipped, including checkEventsStatus, and
            // the loop goes back to sleep.
            if (manager == null){
                continue;
            }
            for (Module module : manager.getModules().values()){
                if (module instanceof ReminderHandler){
                    // Attaches the manager before asking the module to update, and catches
                    // NullPointerException per module so one failing module neither skips the rest
                    // nor ends the thread.
                    try {
                        ReminderHandler reminderModule = (ReminderHandler) module;
                        reminderModule.attachReminder(reminderManager);
                        reminderModule.updateLocalDataState();
                    } catch (NullPointerException e){
                        e.printStackTrace();
                    }
                }
            }
            // Runs after every ReminderHandler module has had its updateLocalDataState call in
            // this pass.
            reminderManager.checkEventsStatus();
        }
    }

    /**
     * Removes the bus listener immediately, but the thread is not interrupted, so a loop in its
     * sleep stops only after up to fifteen more minutes and one last pass.
     */
    public void stopThread(){
        isStopped = true;
        BaseApp.getApplication().getAppEventBus().removeListener(appEventListener);
    }

    /**
     * Refreshes the listener's notification settings and puts the bus listener back, reversing the
     * removal that stopThread makes.
     */
    public void updateConfigs(){
        reminderListener.updateNotificationsConfigs();
        BaseApp.getApplication().getAppEventBus().addListener(appEventListener);
    }
}
