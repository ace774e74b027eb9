/*
 * Server envelope whose payload lists badges together with their categories; its error log is left
 * untyped.
 */
package com.elberex.core.data;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.services.dto.RewardDto;

import java.util.List;

/**
 * Badges together with the categories they belong to.
 */
public class RewardsWithCategoryResponse extends BaseElberexBean<RewardsWithCategoryResponse.Rewards, Object> {

    /**
     * Gson leaves a list null when its key is missing.
     */
    public static class Rewards {
        public List<RewardDto> badges;
        public List<Category> categories;
    }
}
