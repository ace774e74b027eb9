/*
 * Routes app lifecycle and learning events to the reminder manager and the notification helper.
 * Opening the app cancels the inactivity reminder, and closing it fires that reminder again.
 * Logout clears every reminder and stops the reminder service, and opening a training removes its
 * pending reminders. setReminderManager must be called before events arrive, because every handler
 * other than the one for IsNewChanged may use the manager.
 */
package com.elberex.reminder;

import android.content.Context;
import android.content.Intent;

import com.elberex.ReminderManager;
import com.elberex.core.app.BaseApp;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.learn.LearnEvents;

public class ReminderAppEventListener implements AppEventListener {

    private ReminderManager mReminderManager;
    private ElberexReminderListener mReminderListener;

    @Override
    public void onEvent(AppEvent event) {
        BaseApp application = BaseApp.getApplication();
        if (event instanceof CoreEvents.ApplicationOpened) {
            removeNotUsingApp(application);
        } else if (event instanceof CoreEvents.ApplicationClosed) {
            addNotUsingApp();
        } else if (event instanceof CoreEvents.Logout){
            clearResourcesAndStopService(application);
        } else if (event instanceof LearnEvents.TrainingOpened) {
            handleTrainingOpen((LearnEvents.TrainingOpened) event, application);
        } else if (event instanceof CoreEvents.IsNewChanged) {
            handleDiscoverOpen((CoreEvents.IsNewChanged) event);
        }
    }

    private void handleDiscoverOpen(CoreEvents.IsNewChanged event) {
        event.getModuleId();
    }

    // Обработка событий открытия материала, который мы напоминали проходить
    private void handleTrainingOpen(LearnEvents.TrainingOpened event, Context context) {
        // Each notification id is one of the four reminder types multiplied by the training id;
        // for training 7 the ids are 15540, 15554, 15561 and 15547.
        int objectId = event.getTrainingId();
        ReminderNotificationHelper.cancelIds(
                context,
                2220 * objectId,
                2222 * objectId,
                2223 * objectId,
                2221 * objectId
        );
        // Pending events of the same four types are deleted only for this training's object id.
        mReminderManager.deleteEvent(2220, objectId);
        mReminderManager.deleteEvent(2222, objectId);
        mReminderManager.deleteEvent(2223, objectId);
        mReminderManager.deleteEvent(2221, objectId);
    }

    /**
     * Отключает все обработки для напоминаний, стопит службу.
     */
    private void clearResourcesAndStopService(Context context) {
        mReminderManager.deleteAll();
        ReminderNotificationHelper.cancelAll(context);
        context.stopService(
                new Intent(context, ReminderService.class)
        );
    }

    // Пользователь закрыл приложение
    private void addNotUsingApp() {
        // Nothing is fired until setReminderListener has been called; the listener is used only
        // for this check.
        if (mReminderListener != null) {
            mReminderManager.deleteEvent(2210);
            mReminderManager.fireEvent(2210);
        }
    }

    // Пользователь заходит в приложение
    private void removeNotUsingApp(Context context) {
        // Cancels notification id 2210 and removes the pending event of type 2210.
        ReminderNotificationHelper.cancelIds(context, 2210);
        mReminderManager.deleteEvent(2210);
    }

    public void setReminderManager(ReminderManager reminderManager) {
        this.mReminderManager = reminderManager;
    }

    public void setReminderListener(ElberexReminderListener reminderListener) {
        this.mReminderListener = reminderListener;
    }
}
