package com.elberex.rating;

import com.elberex.modules.ModuleArguments;

/**
 * Module launch arguments: the category ("ratings", or "user" for one user's detalization) and,
 * for "user", the user id.
 */
public class RatingModuleArguments implements ModuleArguments {

    private final String category;
    private int userId;
    private Integer badgeId;

    /**
     * For "ratings": userId stays 0 and badgeId stays null.
     */
    public RatingModuleArguments(String category) {
        this.category = category;
    }

    public RatingModuleArguments(String category, int userId, Integer badgeId) {
        this.category = category;
        this.userId = userId;
        this.badgeId = badgeId;
    }

    public String getCategory() {
        return category;
    }

    /**
     * This is 0 when built with the category alone, so it is meaningful only for "user".
     */
    public int getUserId() {
        return userId;
    }
}
