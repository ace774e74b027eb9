/*
 * Holds the category rows and a checkbox filter over them as two FilterState copies: the current
 * one, which drives getSelected and getFilteredRows, and a pending one that setStateToItem edits.
 * saveFilter commits the pending copy, and dismissFilter discards it by copying the current one
 * back. Replacing the rows carries checks over by category id, so a filter survives a reload.
 */
package com.elberex.learn.screens.mainscreen;

import com.elberex.learn.data.beans.LearnRowBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class FilterManager {

    private List<LearnRowBean> rows;
    private FilterState currentFilterState;
    private FilterState newFilterState;

    @Inject
    public FilterManager() {
        setRows(new ArrayList<>());
    }

    void setRows(List<LearnRowBean> newRows) {
        List<LearnRowBean> oldRows = null;
        FilterState oldFilterState = null;
        if (rows != null) {
            oldRows = new ArrayList<>(rows);
            oldFilterState = new FilterState(currentFilterState);
        }
        rows = newRows;
        // New rows start all checked, which counts as unfiltered.
        currentFilterState = new FilterState(newRows.size(), true);
        // Checks are copied only when the old state had something unchecked. Example: old rows A
        // and B with B unchecked, then new rows B, C, A give B unchecked and C and A checked.
        if (oldRows != null && oldFilterState.isFiltered()) {
            for (int i = 0; i < oldRows.size(); i++) {
                for (int k = 0; k < rows.size(); k++) {
                    if (rows.get(k).categoryId == oldRows.get(i).categoryId) {
                        currentFilterState.checked[k] = oldFilterState.checked[i];
                    }
                }
            }
        }
        // The pending copy restarts from the current state, dropping unsaved edits.
        newFilterState = new FilterState(currentFilterState);
    }

    List<LearnRowBean> getRows() {
        return this.rows;
    }

    void setStateToItem(int index, boolean isChecked) {
        // index must be below the row count, or the array write throws.
        newFilterState.setState(index, isChecked);
    }

    boolean isFiltered() {
        return currentFilterState.isFiltered();
    }

    String[] getTitles() {
        String[] titles = new String[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            titles[i] = rows.get(i).title;
        }
        return titles;
    }

    boolean[] getSelected() {
        // A copy, so callers cannot change the current state through it.
        return Arrays.copyOf(currentFilterState.checked, currentFilterState.checked.length);
    }

    void saveFilter() {
        currentFilterState = new FilterState(newFilterState);
        // Saving with nothing checked checks every row, so a saved filter never hides all rows.
        if (currentFilterState.getCheckedItemsCount() == 0) {
            for (int i = 0; i < currentFilterState.checked.length; i++) {
                currentFilterState.setState(i, true);
            }
        }
    }

    void dismissFilter() {
        newFilterState = new FilterState(currentFilterState);
    }

    List<LearnRowBean> getFilteredRows() {
        // With no row checked, the rows list itself is returned rather than a new one; otherwise a
        // new list keeps row order.
        if (currentFilterState.getCheckedItemsCount() == 0) {
            return rows;
        }

        List<LearnRowBean> filteredRows = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            if (currentFilterState.checked[i]) {
                filteredRows.add(rows.get(i));
            }
        }
        return filteredRows;
    }

    class FilterState {
        /**
         * One flag per row, index i matching rows.get(i); true keeps the row in getFilteredRows.
         */
        boolean[] checked = new boolean[0];

        public FilterState(FilterState currentFilterState) {
            this.checked = new boolean[currentFilterState.checked.length];
            for (int i = 0; i < currentFilterState.checked.length; i++) {
                this.checked[i] = currentFilterState.checked[i];
            }
        }

        public FilterState(int length, boolean initialValue) {
            checked = new boolean[length];
            for (int i = 0; i < checked.length; i++) {
                checked[i] = initialValue;
            }
        }

        public FilterState() {
        }

        private void setState(int index, boolean state) {
            checked[index] = state;
        }

        /**
         * Filtered means at least one flag is false; an empty array counts as unfiltered.
         */
        private boolean isFiltered() {
            if (checked.length == 0) {
                return false;
            }
            for (int i = 0; i < checked.length; i++) {
                if (!checked[i]) {
                    return true;
                }
            }
            return false;
        }

        private int getCheckedItemsCount() {
            int count = 0;
            for (int i = 0; i < checked.length; i++) {
                if (checked[i]) {
                    count++;
                }
            }
            return count;
        }
    }
}
