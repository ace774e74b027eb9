// Stand-in for RemoteMessage of Firebase Cloud Messaging (Google), written for this project: a
// push message's data payload and the time it was sent.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.Map;

public final class RemoteMessage {

    private final Map<String, String> data;
    private final long sentTime;

    RemoteMessage(Map<String, String> data, long sentTime) {
        this.data = Collections.unmodifiableMap(data);
        this.sentTime = sentTime;
    }

    public Map<String, String> getData() {
        return data;
    }

    /** Milliseconds since the epoch. */
    public long getSentTime() {
        return sentTime;
    }
}
