/*
 * Declares the single GET request to the notifications path, relative to the base URL.
 */
package com.elberex.reminder.network;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface ReminderRetrofitInterface {
    @GET("notifications")
    Single<ReminderResponse> getNotificationsConfig();
}
