/*
 * Network contract that InfoStateHandler depends on, so the sync logic never touches the
 * Retrofit-backed class directly. Each method returns a Retrofit Call that the caller executes.
 */
package com.elberex.info.services.api;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.info.data.beans.requests.GetAllInfoRequestBean;
import com.elberex.info.data.beans.requests.GetInfoByIdRequestBean;
import com.elberex.info.data.beans.requests.GetInfoUpdatesRequestBean;
import com.elberex.info.data.beans.requests.InfoSendViewedRequestBean;
import com.elberex.info.data.beans.requests.send.MaterialFavorite;
import com.elberex.info.data.beans.requests.send.ViewInfo;

import java.util.Collection;
import java.util.List;

import retrofit2.Call;

public interface InfoApiInteractorServiceInterface {

    Call<GetAllInfoRequestBean> getInfo();

    Call<GetInfoUpdatesRequestBean> getUpdatesInfo();

    /**
     * All three id groups go out in one request. The sync handler passes the category, subcategory
     * and material ids it wants fetched again.
     */
    Call<GetInfoByIdRequestBean> getInfoForIds(Collection<Integer> categories, Collection<Integer> subcategories, Collection<Integer> materials);

    Call<BaseElberexBean<Integer, Object>> sendFavoriteInfo(List<MaterialFavorite> favorites);

    /**
     * The reply carries per-item results for both groups, which the sync handler checks for
     * errors.
     */
    Call<InfoSendViewedRequestBean> sendInfoView(List<ViewInfo> categoryViews, List<ViewInfo> materialViews);

}
