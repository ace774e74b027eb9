/*
 * Pairs a tag value with a mutable checked flag for the filter dialog; the view and the presenter
 * flip isChecked in place.
 */
package com.elberex.discover.screens.main;

public class FilteredTag<TAG> {

    public TAG tagObject;
    public boolean isChecked;

    public FilteredTag() {

    }

    public FilteredTag(TAG tag, boolean isChecked) {
        this.tagObject = tag;
        this.isChecked = isChecked;
    }

    @Override
    public String toString() {
        return tagObject.toString() + ": " + isChecked;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality compares only tagObject and ignores isChecked; tagObject must be non-null here
        // and in toString.
        if (obj instanceof FilteredTag) {
            return tagObject.equals(((FilteredTag) obj).tagObject);
        } else {
            return super.equals(obj);
        }
    }
}
