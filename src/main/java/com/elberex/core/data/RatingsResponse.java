package com.elberex.core.data;

import com.elberex.core.data.api.BaseElberexBean;

import java.util.List;

/**
 * Answer to the request for all ratings: success.ratings lists them.
 */
public class RatingsResponse extends BaseElberexBean<RatingsResponse.Ratings, Object> {

    public static class Ratings {
        /**
         * Stays null when the answer holds no ratings key.
         */
        public List<RatingsDto> ratings;
    }
}
