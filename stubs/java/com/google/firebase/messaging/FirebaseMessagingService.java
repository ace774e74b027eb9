// Stand-in for FirebaseMessagingService of Firebase Cloud Messaging (Google), written for this
// project. There is no push server: the service keeps a registration token of its own (made up
// once and stored in the app's preferences, and handed to onNewToken when it is new), and every
// Intent that starts it is a delivered message whose String extras are the data payload
// (the optional long extra "sent_time" gives its send time). Messages are handled one at a time
// on a worker thread, as pushes are, and the service stops itself when it has nothing left to do.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class FirebaseMessagingService extends Service {

    private static final String PREFERENCES = "push_stand_in";
    private static final String TOKEN = "token";
    private static final String SENT_TIME = "sent_time";

    private ExecutorService worker;

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor();
            worker.execute(this::ensureToken);
        }
        Bundle extras = intent != null ? intent.getExtras() : null;
        worker.execute(() -> {
            if (extras != null) onMessageReceived(toMessage(extras));
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (worker != null) worker.shutdown();
        super.onDestroy();
    }

    private void ensureToken() {
        SharedPreferences preferences = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
        if (preferences.getString(TOKEN, null) != null) return;
        String token = UUID.randomUUID().toString();
        preferences.edit().putString(TOKEN, token).apply();
        onNewToken(token);
    }

    private static RemoteMessage toMessage(Bundle extras) {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            String value = SENT_TIME.equals(key) ? null : extras.getString(key);
            if (value != null) data.put(key, value);
        }
        return new RemoteMessage(data, extras.getLong(SENT_TIME, System.currentTimeMillis()));
    }
}
