/*
 * Keeps one background reminder thread for the life of the service: the first start launches it,
 * each later start asks it to reload its configuration, and destroying the service stops it.
 */
package com.elberex.reminder;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ReminderService extends Service {

    private ReminderThread mThread;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initThread();
        // Returns the base class's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service is driven only by start requests.
        return null;
    }

    private void initThread() {
        if (mThread == null) {
            mThread = new ReminderThread(getApplicationContext());
            mThread.start();
        } else {
            // Обновляет конфигурации напоминаний
            mThread.updateConfigs();
        }
    }

    @Override
    public void onDestroy() {
        if (mThread != null) {
            mThread.stopThread();
            mThread = null;
        }
        super.onDestroy();
    }
}
