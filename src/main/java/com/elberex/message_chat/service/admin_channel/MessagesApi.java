package com.elberex.message_chat.service.admin_channel;

import com.elberex.core.data.api.BaseElberexBean;
import com.google.gson.JsonObject;

import io.reactivex.Single;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Api сервис для работы с уведомлениями администрирования
 *
 */
public interface MessagesApi {

    /**
     * Возвращает сообщения администрирования
     */
    @GET("messages")
    Single<AdminChannelResponse> getMessagesAdminChannel();

    /**
     * Same endpoint as above, but as a blocking Call so the sync state handler can wait on it
     * inside its own thread.
     */
    @GET("messages")
    Call<AdminChannelResponse> getMessagesAdminChannelCallForStateHandler();

    /**
     * Отправляет отзыв: subject - тема, body - текст, info - дополнительная информация
     */
    @POST("feedback")
    Single<BaseElberexBean<Integer, Object>> sendFeedback(@Body JsonObject jsonObject);


}
