/*
 * Immutable row for the team's materials list, holding a material's result counts, ordered by
 * order and filtered by a category derived from its type string.
 */
package com.elberex.myteam.data.beans;

import com.elberex.core.data.ResultType;
import com.elberex.core.data.api.Image;
import com.elberex.core.utils.Filterable;

import javax.annotation.Nullable;

public class MaterialListBean implements Comparable<MaterialListBean>, Filterable<Integer> {

    public final String name;
    public final String type;
    public final Image image;
    public final int id;
    public final int order;
    public final int turnsCount;
    public final int scores;
    public final int time;
    public final String date;
    public final int notStarted;
    public final int failed;
    public final int passed;
    public final int allCount;

    public MaterialListBean(int id, String name, Image image, int order, String type,
                            int turnsCount, int scores, int time,
                            int notStarted, int failed, int passed, String date) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.image = image;
        this.order = order;
        this.turnsCount = turnsCount;
        this.scores = scores;
        this.time = time;

        this.notStarted = notStarted;
        this.failed = failed;
        this.passed = passed;
        // Sum of the three counts, e.g. 4 not started, 1 failed and 5 passed give 10.
        allCount = notStarted + failed + passed;
        this.date = date;
    }

    public MaterialListBean(int id, String name, String type) {
        // Builds a placeholder with only id, name and type; the -1 counts make allCount -3, and
        // image and date are null.
        this(id, name, null, -1, type, -1, -1, -1, -1, -1, -1, null);
    }

    @Override
    public int compareTo(MaterialListBean another) {
        return Integer.compare(this.order, another.order);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Two beans are equal when id and type match; name, order and counts are ignored, and the
        // other bean's type must not be null.
        if (obj instanceof MaterialListBean) {
            MaterialListBean typeComparable = (MaterialListBean) obj;
            return typeComparable.id == this.id && typeComparable.type.equals(this.type);
        }
        return false;
    }

    @Override
    public Integer getFilterType() {
        // Matches the exact lower-case type strings, so "tests" gives Test's ordinal while "Tests"
        // or any unknown type falls to None; type must not be null.
        switch (type) {
            case "trainings":
                return ResultType.Training.ordinal();
            case "tests":
                return ResultType.Test.ordinal();
            case "interviews":
                return ResultType.Survey.ordinal();
            case "events":
                return ResultType.Events.ordinal();
            default:
                return ResultType.None.ordinal();
        }
    }
}
