/*
 * Gives the state handler a Retrofit Call for the full message list.
 */
package com.elberex.message_chat.sync;

import com.elberex.message_chat.service.admin_channel.AdminChannelResponse;

import retrofit2.Call;

public interface AdminChannelSyncRetrofitApiInterface {

    Call<AdminChannelResponse> getAllMessage();

}
