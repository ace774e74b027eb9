/*
 * Builds Retrofit calls for the info endpoints on top of the shared RetrofitInteractorService
 * base. getServiceClass names the Retrofit interface that getRetrofitService() is typed to. Each
 * method either forwards straight to that interface or first packs its arguments into a hand-built
 * Gson JsonObject body. No call is executed here; each method returns the Call for the caller to
 * run.
 */
package com.elberex.info.services.api;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.network.RetrofitInteractorService;
import com.elberex.info.data.beans.requests.GetAllInfoRequestBean;
import com.elberex.info.data.beans.requests.GetInfoByIdRequestBean;
import com.elberex.info.data.beans.requests.GetInfoUpdatesRequestBean;
import com.elberex.info.data.beans.requests.InfoSendViewedRequestBean;
import com.elberex.info.data.beans.requests.send.MaterialFavorite;
import com.elberex.info.data.beans.requests.send.ViewInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import retrofit2.Call;

/**
 * Сервис для работы с сетью (info API)
 */
public class InfoApiInteractorService extends RetrofitInteractorService<InfoRetrofitInterface>
        implements InfoApiInteractorServiceInterface {

    @Inject
    public InfoApiInteractorService(@BaseUrl String baseUri, OkHttpClient client, AppEventBus eventBus) {
        super(baseUri, client, eventBus);
    }

    @Override
    public Class<InfoRetrofitInterface> getServiceClass() {
        // The class returned here must match the type parameter InfoRetrofitInterface given to the
        // base class.
        return InfoRetrofitInterface.class;
    }

    @Override
    public Call<GetAllInfoRequestBean> getInfo() {
        return getRetrofitService().getInfo();
    }

    @Override
    public Call<GetInfoUpdatesRequestBean> getUpdatesInfo() {
        return getRetrofitService().getUpdatesInfo();
    }

    @Override
    public Call<GetInfoByIdRequestBean> getInfoForIds(Collection<Integer> categories, Collection<Integer> subcategories, Collection<Integer> materials) {
        // Each collection becomes a JSON array under its own key. For example, categories [1, 2],
        // subcategories [] and materials [7] give
        // {"categories":[1,2],"subcategories":[],"materials":[7]}.
        JsonObject object = new JsonObject();
        object.add("categories", new Gson().toJsonTree(categories));
        object.add("subcategories", new Gson().toJsonTree(subcategories));
        object.add("materials", new Gson().toJsonTree(materials));

        return getRetrofitService().getInfoByIds(object);
    }

    @Override
    public Call<BaseElberexBean<Integer, Object>> sendFavoriteInfo(List<MaterialFavorite> favorites) {
        JsonObject object = new JsonObject();
        // The whole favorites list is wrapped under the single key "items", and Gson serializes
        // each MaterialFavorite.
        object.add("items", new Gson().toJsonTree(favorites));

        return getRetrofitService().sendFavoriteInfo(object);
    }

    @Override
    public Call<InfoSendViewedRequestBean> sendInfoView(List<ViewInfo> categoryViews, List<ViewInfo> materialViews) {
        // Category and material views travel in one body under separate keys, so the reply can
        // report per-item results for each group.
        JsonObject object = new JsonObject();
        object.add("categories", new Gson().toJsonTree(categoryViews));
        object.add("materials", new Gson().toJsonTree(materialViews));

        return getRetrofitService().sendInfoViews(object);
    }
}
