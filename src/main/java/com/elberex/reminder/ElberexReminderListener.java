/*
 * Turns scheduled reminder events into system notifications and keeps reminder schedules in step
 * with a server configuration. On construction it attaches the reminder manager to every module
 * that handles reminders and requests the configuration. Later requests are skipped until an hour
 * has passed since the last successful load. When an event fires while the core activity is
 * hidden, it takes one of three paths: it shows the inactivity message, runs a configuration
 * refresh or full sync, or asks the module that claims the event's type for a link and title. Each
 * loaded configuration is split by type and registered with the matching modules.
 */
package com.elberex.reminder;

import android.content.Context;
import android.util.Log;

import com.elberex.ElberexApp;
import com.elberex.EventListener;
import com.elberex.R;
import com.elberex.ReminderManager;
import com.elberex.authorization.AuthModule;
import com.elberex.core.app.BaseApp;
import com.elberex.core.module.ReminderHandler;
import com.elberex.core.services.reminder.ReminderParams;
import com.elberex.core.services.synchronization.SyncProgressListener;
import com.elberex.core.services.synchronization.SyncState;
import com.elberex.core.utils.StringUtils;
import com.elberex.data.Event;
import com.elberex.data.Reminder;
import com.elberex.modules.Module;
import com.elberex.modules.ModuleManager;
import com.elberex.reminder.constants.ReminderTypes;
import com.elberex.reminder.network.ReminderConfigManager;
import com.elberex.reminder.network.ReminderResponse;

import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;

public class ElberexReminderListener implements EventListener {

    /** Таймаут между обновлениями напоминаний с сервера */
    private static final long TIMEOUT = 3600000;

    /**
     * Marker inside a reminder message that is replaced by the title from the module's parameters.
     */
    private static final String TITLE_PLACEHOLDER = "#TITLE#";

    private Context context;
    private ReminderManager reminderManager;
    /**
     * Time of the last successful configuration load, in milliseconds. It starts at 0, so the
     * first update request always goes out.
     */
    private long lastUpdateTime;
    private ReminderConfigManager configManager;
    
    ElberexReminderListener(Context context, ReminderManager reminderManager) {
        this.context = context;
        this.reminderManager = reminderManager;
        configManager = BaseApp.getApplication().getAssembly().getInstance(ReminderConfigManager.class);
        reattachToModules();
        updateNotificationsConfigs();
    }

    @Override
    public boolean onEvent(Event event, Reminder reminder) {
        final int type = event.type;
        String message = reminder.message;
        // Returns false without acting while the core activity is visible, so no reminder
        // notification appears while the app is in use.
        if (!((ElberexApp) BaseApp.getApplication()).isCoreActivityVisible()) {
            // Напоминание о неиспользовании приложения
            if (type == 2210) {
                return showNotification(context, null, null, message);
            } else if (type == 2200
                    || type == 2201) {
                // Периодическое обновление конфигурации или полная синхронизация
                return checkOrSync(type);
            } else {
                String typeName = ReminderTypes.getTypeNameFrom(type);
                // No parameters are obtained if no module handles the type name, because
                // getModuleForType then returns null.
                ReminderHandler handler = getModuleForType(typeName);
                ReminderParams params = handler == null ? null
                                        : handler.getObjectForType(typeName, event.objectId);

                // Returns false when no parameters were found, and nothing is shown.
                return params != null && showNotification(context, params.getUrl(), params.getTitle(), message);
            }
        }
        return false;
    }

    /**
     * Returns the first ReminderHandler module, in the module map's iteration order, that accepts
     * the type name.
     */
    private ReminderHandler getModuleForType(String type) {
        if (type == null) {
            return null;
        }

        Collection<Module> modules = BaseApp.getApplication().getModuleManager()
                .getModules().values();
        for (Module module : modules) {
            if (module instanceof ReminderHandler) {
                ReminderHandler handler= (ReminderHandler) module;
                if (handler.isTypeForModule(type)) {
                    return handler;
                }
            }
        }
        return null;
    }

    /**
     * Removes the pending event of this type first, runs the matching work, then fires the same
     * type again. The result is always true.
     */
    private boolean checkOrSync(int type) {
        reminderManager.deleteEvent(type);
        if (type == 2201) {
            doFullSync();
        } else if (type == 2200) {
            updateNotificationsConfigs();
        }
        reminderManager.fireEvent(type);
        return true;
    }

    /**
     * The notification id is the hash of the final text, so a later message with identical text
     * replaces the earlier notification instead of stacking. The notification title is always the
     * app name.
     */
    private boolean showNotification(Context context, String url, String title, String description) {
        if (!StringUtils.isEmpty(title)) {
            description = description.replace(TITLE_PLACEHOLDER, title);
        }
        ReminderNotificationHelper.showNotification(
                context.getApplicationContext(),
                description.hashCode(),
                url,
                this.context.getString(R.string.app_name),
                description
        );
        return true;
    }

    public void updateNotificationsConfigs() {
        // lastUpdateTime advances only after a successful response, so a failed load is retried on
        // the next call rather than an hour later.
        if ((lastUpdateTime + TIMEOUT) <= System.currentTimeMillis()) {
            Log.e(getClass().getSimpleName(), "Making request for notification config");
            // The load is subscribed on the IO scheduler. The callback receives either a response
            // or an error.
            configManager.loadConfigs()
                         .subscribeOn(Schedulers.io())
                         .subscribe(getConfigRequestSubscriber());
        }
    }

    private BiConsumer<ReminderResponse, Throwable> getConfigRequestSubscriber() {
        return new BiConsumer<ReminderResponse, Throwable>() {
            @Override
            public void accept(ReminderResponse response, Throwable error) throws Exception {
                ModuleManager moduleManager = BaseApp.getApplication().getModuleManager();
                if (moduleManager == null) {
                    return;
                }
                // Reattaches before the response is checked, so modules present now get the
                // manager even when the load failed.
                reattachToModules();
                if (response != null && !response.isError() && response.success.config != null) {
                    lastUpdateTime = System.currentTimeMillis();
                    Collection<Module> modules = moduleManager.getModules().values();
                    for (ReminderResponse.RemindTypeDTO remindTypeDTO : response.success.config) {
                        if (remindTypeDTO.reminders == null) {
                            continue;
                        }

                        ArrayList<Reminder> reminders = new ArrayList<>();
                        for (ReminderResponse.ReminderDTO reminderDTO : remindTypeDTO.reminders) {
                            // Hours may be fractional: 1.5 hours gives 5400 seconds, and the cast
                            // drops any fraction of a second.
                            long seconds = (long) (reminderDTO.hours * 3600.0F);
                            reminders.add(new Reminder(seconds, reminderDTO.message));
                        }
                        // Every handler that accepts the type receives the same reminder list.
                        for (Module module : modules) {
                            if (module instanceof ReminderHandler) {
                                ReminderHandler handler = (ReminderHandler) module;
                                if (handler.isTypeForModule(remindTypeDTO.type)) {
                                    handler.registerPeriodsWithType(remindTypeDTO.type, reminders);
                                }
                            }
                        }

                        // The not_using_app list is also registered directly with the manager
                        // under event type 2210, which onEvent shows as the inactivity message.
                        if (remindTypeDTO.type.equals("not_using_app")) {
                            reminderManager.registerReminders(2210, reminders);
                        }
                    }
                }
            }
        };
    }

    private void doFullSync() {
        // The callbacks are empty, so sync progress and errors are not reported here.
        AuthModule.startUpdate(
                context,
                new SyncProgressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onProgress(SyncState syncState) {
                    }
                }
        );
    }

    /**
     * Public so it can be called again when the set of modules changes. It does nothing when
     * either the reminder manager or the module manager is missing.
     */
    public void reattachToModules() {
        if (reminderManager == null) {
            return;
        }
        ModuleManager moduleManager = BaseApp.getApplication().getModuleManager();
        if (moduleManager == null) {
            return;
        }

        Collection<Module> modules = moduleManager.getModules().values();
        for (Module module : modules) {
            if (module instanceof ReminderHandler) {
                ((ReminderHandler) module).attachReminder(reminderManager);
            }
        }
    }
}
