/*
 * Builds a JSON body from a mixed list of items and POSTs it to a path chosen by the caller plus
 * an action fixed at construction. Subclasses pick a different action through the protected
 * constructor. send hands the body to Retrofit, subscribes on the io scheduler and reports success
 * only. toBody is static and package-private, so the body can be built without a network call.
 */
package com.elberex.core.services.isnew;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.network.RetrofitInteractorService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Tells the server which items are no longer new, by POSTing to "{path}/clear-is-new". Items are
 * either {@link IsNewDto}s, sent as {"type": [ids], ...}, or plain ids, sent as {"ids": [ids]}; an
 * empty list clears every message under "messages" and nothing elsewhere. The request runs in the
 * background; the listener is called only when the server accepted it.
 */
@Singleton
public class IsNewService extends RetrofitInteractorService<IsNewService.IsNewApi> {

    public interface IsNewApi {
        /**
         * path is marked encoded, so slashes in it stay separators: "trainings/results" gives two
         * segments; action is encoded as a single segment.
         */
        @POST("{path}/{action}")
        Single<BaseElberexBean<Object, Object>> send(@Path(value = "path", encoded = true) String path,
                                                     @Path("action") String action,
                                                     @Body JsonObject body);
    }

    /**
     * Second path segment: "clear-is-new" by default, "clear-is-checked" in IsCheckedService.
     */
    private final String action;

    @Inject
    public IsNewService(@BaseUrl String baseUrl, OkHttpClient client, AppEventBus eventBus) {
        this(baseUrl, client, eventBus, "clear-is-new");
    }

    protected IsNewService(String baseUrl, OkHttpClient client, AppEventBus eventBus, String action) {
        super(baseUrl, client, eventBus);
        this.action = action;
    }

    @Override
    protected Class<IsNewApi> getServiceClass() {
        return IsNewApi.class;
    }

    public void send(String path, List<?> items, SendIsNewCompletionListener listener) {
        getRetrofitService().send(path, action, toBody(items))
                .subscribeOn(Schedulers.io())
                .subscribe((bean, error) -> {
                    // Failures are swallowed: a transport error, a null bean or an error answer
                    // just skip the listener. With no observeOn, the listener runs on the thread
                    // that delivers the answer.
                    if (error == null && bean != null && !bean.isError() && listener != null) {
                        listener.onIdsSent();
                    }
                });
    }

    static JsonObject toBody(List<?> items) {
        JsonObject body = new JsonObject();
        JsonArray ids = new JsonArray();
        if (items != null) {
            for (Object item : items) {
                if (item instanceof IsNewDto) {
                    IsNewDto dto = (IsNewDto) item;
                    // Dtos of the same type are merged into one array: [dto("tests",[1,2]),
                    // dto("tests",[3])] gives {"tests":[1,2,3]}.
                    JsonArray typeIds = body.has(dto.getType()) ? body.getAsJsonArray(dto.getType()) : new JsonArray();
                    for (Integer id : dto.getIds()) {
                        typeIds.add(id);
                    }
                    body.add(dto.getType(), typeIds);
                } else if (item instanceof Number) {
                    ids.add((Number) item);
                }
            }
        }
        // Traces: [] gives {"ids":[]}; [5, dto("tests",[1])] gives {"tests":[1],"ids":[5]}; a list
        // of dtos only gives no "ids" key.
        if (ids.size() > 0 || body.size() == 0) {
            body.add("ids", ids);
        }
        return body;
    }
}
