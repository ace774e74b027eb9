/*
 * Wraps the MessagesApi Retrofit interface for the admin channel. getServiceClass tells the
 * RetrofitInteractorService base which interface to use, and every request method goes through
 * getRetrofitService. requestForGetMessages turns the reactive response into database beans.
 * getAllMessage hands a plain Call to the synchronization state handler through
 * AdminChannelSyncRetrofitApiInterface. sendFeedback posts a JSON object with subject, body and
 * info properties.
 */
package com.elberex.message_chat.service.admin_channel;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.network.RetrofitInteractorService;
import com.elberex.message_chat.data.admin_channel.AdminChannelBean;
import com.elberex.message_chat.sync.AdminChannelSyncRetrofitApiInterface;
import com.google.gson.JsonObject;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import retrofit2.Call;

/**
 * Сервис для службы администрирования
 */
public class MessagesApiService extends RetrofitInteractorService<MessagesApi> implements AdminChannelSyncRetrofitApiInterface {

    @Inject
    public MessagesApiService(@BaseUrl String baseUrl,
                       OkHttpClient okHttpClient,
                       AppEventBus eventBus) {
        super(baseUrl, okHttpClient, eventBus);
    }

    @Override
    protected Class<MessagesApi> getServiceClass() {
        return MessagesApi.class;
    }

    public Single<List<AdminChannelBean>> requestForGetMessages(){
        // A response whose isError() is true becomes a Single error carrying a bare Exception with
        // no message. Otherwise each DTO in success.getMessages() is wrapped one-to-one in an
        // AdminChannelBean in server order, so an empty message list yields an empty list.
        return getRetrofitService().getMessagesAdminChannel().flatMap(adminChannelResponseBaseElberexBean -> {
            if (adminChannelResponseBaseElberexBean.isError())
            {
                return Single.error(new Exception());
            }
            List<AdminChannelBean> list = new ArrayList<>();

                    for (AdminChannelDto adminChannelDto: adminChannelResponseBaseElberexBean.success.getMessages()) {
                        list.add(new AdminChannelBean(adminChannelDto));
                    }
            return Single.just(list);
        });

    }

    @Override
    public Call<AdminChannelResponse> getAllMessage() {
        return getRetrofitService().getMessagesAdminChannelCallForStateHandler();
    }

    public Single<BaseElberexBean<Integer, Object>> sendFeedback(String subject, String bodyText, String info) {
        JsonObject transaction = new JsonObject();
        transaction.addProperty("subject", subject);
        transaction.addProperty("body", bodyText);
        transaction.addProperty("info", info);
        return getRetrofitService().sendFeedback(transaction);
    }

}
