/*
 * Each method calls one RatingRetrofitApi endpoint through the base class's Retrofit service and
 * maps the response with the injected converter, returning a Single that does nothing until it is
 * subscribed. getRatingBadgeUser chains two calls, so it needs the ratings list before it can ask
 * for a user's detalization.
 */
package com.elberex.rating.services;

import com.elberex.core.data.RewardsWithCategoryResponse;
import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.network.RetrofitInteractorService;
import com.elberex.core.view.adapters.header_expandable.Category;
import com.elberex.core.view.results_widget.RewardDataComponent;
import com.elberex.dataset.Pair;
import com.elberex.rating.data.beans.HeaderBean;
import com.elberex.rating.data.beans.Rating;
import com.elberex.rating.data.beans.Ratings;
import com.elberex.rating.services.dtos.MaterialsDto;
import com.elberex.rating.services.dtos.Meta;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

/**
 * The rating paths of the server, converted for the screens by {@link RatingConverter}.
 */
public class RatingApiService extends RetrofitInteractorService<RatingRetrofitApi> {

    private final RatingConverter converter;

    @Inject
    public RatingApiService(@BaseUrl String baseUrl, OkHttpClient client, AppEventBus eventBus, RatingConverter converter) {
        super(baseUrl, client, eventBus);
        this.converter = converter;
    }

    @Override
    protected Class<RatingRetrofitApi> getServiceClass() {
        // The base class builds its Retrofit service from this interface.
        return RatingRetrofitApi.class;
    }

    public Single<List<Ratings>> getRatings() {
        return getRetrofitService().getRatings().map(converter::convert);
    }

    public Single<Pair<Meta, List<Rating>>> getRating(int ratingId, Integer offset, Integer limit) {
        // The paging meta is read from the raw response before conversion, and ratingId goes to
        // the converter with it, so the screen gets both the total count and the converted page.
        return getRetrofitService().getRating(ratingId, offset, limit)
                .map(bean -> new Pair<>(bean.success.getMeta(), converter.convert(ratingId, bean.success)));
    }

    public Single<String> getConditions(int ratingId) {
        return getRetrofitService().getConditions(ratingId).map(converter::convert);
    }

    /**
     * The user's detalization in the first rating.
     */
    public Single<Pair<HeaderBean, Map<Category, List<MaterialsDto>>>> getRatingBadgeUser(int userId) {
        // Fetches every rating only to take the first one's id; an empty list makes get(0) throw,
        // and the Single then fails with that error.
        return getRatings().flatMap(ratings -> getRetrofitService().getRatingBadgeUser(ratings.get(0).getId(), userId))
                .map(response -> converter.convert(userId, response));
    }

    /**
     * The signed-in user's badges with their categories.
     */
    public Single<RewardDataComponent> getRewards() {
        return getRetrofitService().getRewards().map(response -> {
            RewardsWithCategoryResponse.Rewards rewards = response.success;
            // Only the badges and categories of the success part reach the converter.
            return converter.convert(rewards.badges, rewards.categories, false);
        });
    }
}
