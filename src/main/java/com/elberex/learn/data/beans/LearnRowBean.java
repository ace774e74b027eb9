/*
 * Holds one row of grouped trainings: a title, a priority, a category id and the trainings in the
 * row. newCount is the only field that can be changed after construction.
 */
package com.elberex.learn.data.beans;

import java.util.ArrayList;

public class LearnRowBean {
    public final String title;
    public final int priority;
    public final ArrayList<FullTrainingWithStatistic> items;
    public final int categoryId;
    public int newCount;

    public LearnRowBean(String title, int priority, ArrayList<FullTrainingWithStatistic> items, int categoryId, int newCount) {
        this.title = title;
        this.priority = priority;
        // Stores the caller's list itself, not a copy.
        this.items = items;
        this.categoryId = categoryId;
        this.newCount = newCount;
    }
}
