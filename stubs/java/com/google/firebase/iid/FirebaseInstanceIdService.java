// Stand-in for FirebaseInstanceIdService of Firebase Instance ID (Google), written for this
// project: a service that accepts no bindings; tokens come from the messaging service stand-in.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseInstanceIdService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
