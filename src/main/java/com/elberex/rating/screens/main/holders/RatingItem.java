/*
 * Uses one class for both kinds of row: a null rating marks the loading row, and isRating,
 * isLoading and getType all derive from that one field, so they cannot disagree.
 */
package com.elberex.rating.screens.main.holders;

import com.elberex.rating.data.beans.Rating;

/**
 * A row of the rating list: a user's rating (type 0) or a loading row (type 1).
 */
public class RatingItem {

    private final Rating rating;
    /**
     * Unlike the rating, this is mutable; it is set from outside and read by the holder when it
     * binds the row.
     */
    private boolean selected;

    private RatingItem(Rating rating) {
        this.rating = rating;
    }

    public static RatingItem rating(Rating rating) {
        return new RatingItem(rating);
    }

    public static RatingItem loading() {
        return new RatingItem(null);
    }

    public boolean isRating() {
        return rating != null;
    }

    public boolean isLoading() {
        return rating == null;
    }

    public Rating getRating() {
        return rating;
    }

    public int getType() {
        return isRating() ? 0 : 1;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
