/*
 * Loads the rating table for the screen. getRating takes the first rating returned by the list
 * endpoint, remembers its id, fetches the requested slice of that rating and sorts the rows before
 * returning them. The other methods expose the current user id, connectivity, the remembered
 * rating id and a stored count of new rewards.
 */
package com.elberex.rating.screens.main;

import com.elberex.core.data.user.UserStorage;
import com.elberex.dataset.Pair;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.rating.data.beans.Rating;
import com.elberex.rating.services.RatingApiService;
import com.elberex.rating.services.RatingContextInteractorService;
import com.elberex.rating.services.dtos.Meta;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class RatingMainInteractor extends Interactor {

    private RatingApiService apiService;
    private UserStorage userStorage;
    private RatingContextInteractorService contextInteractor;
    private KeyValueStore store;
    /**
     * Set as a side effect of getRating and stays 0 until a fetch finds at least one rating.
     */
    private int ratingId;

    @Inject
    public RatingMainInteractor(RatingApiService apiService, UserStorage userStorage,
                                RatingContextInteractorService interactorService, KeyValueStore store) {
        this.apiService = apiService;
        this.userStorage = userStorage;
        this.contextInteractor = interactorService;
        this.store = store;
    }

    public Single<Pair<Meta, List<Rating>>> getRating(Integer from, Integer count) {
        return apiService.getRatings().flatMap(list-> {
            // When there are no ratings at all, the result is an empty Meta and an empty list, and
            // no second request is made.
            if (!list.isEmpty()) {
                ratingId = list.get(0).getId();
                return apiService.getRating(ratingId, from, count);
            } else {
                return Single.just(new Pair<Meta, List<Rating>>(new Meta(), new ArrayList<>()));
            }
        }).map(pair -> {
            // Sorts the list in place by the natural ordering of Rating, on both the fetched path
            // and the empty path.
            Collections.sort(pair.right);
            return pair;
        });
    }

    public int getCurrentUserId() {
        return userStorage.getUser().getId();
    }

    public boolean isOnline() {
        return contextInteractor.isOnline();
    }

    public int getRatingId() {
        return ratingId;
    }

    public int getRewardsIsNewCount() {
        return store.getInt("rewards_item_new_count");
    }
}
