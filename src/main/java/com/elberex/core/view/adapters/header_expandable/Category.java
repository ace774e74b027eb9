package com.elberex.core.view.adapters.header_expandable;

/**
 * A group of a {@link BaseHeaderExpandableAdapter}: its status, how many items it has and the
 * scores they add up to. isExpanded is flipped by the presenter on each expand click.
 */
public class Category {

    public final Status status;
    public final int count;
    public final int scores;
    /**
     * The only field that changes after creation; it starts false.
     */
    public boolean isExpanded;

    public Category(Status status, int count, int scores) {
        this.status = status;
        this.count = count;
        this.scores = scores;
    }
}
