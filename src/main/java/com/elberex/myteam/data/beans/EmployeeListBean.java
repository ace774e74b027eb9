/*
 * Immutable employee row for the team list, folding per-category counts into three totals, ordered
 * by its order field and searchable by name.
 */
package com.elberex.myteam.data.beans;

import com.elberex.core.data.api.Image;

public class EmployeeListBean implements Comparable<EmployeeListBean> {

    /**
     * Role constants for list items; no field of this class stores one.
     */
    public final static int TYPE_TOP_MANAGER = 0;
    public final static int TYPE_MANAGER = 1;
    public final static int TYPE_EMPLOYEE = 2;

    public final String name;
    public final String lastActiveDate;
    public final Image image;
    public final int id;
    public final int order;
    public final int totalNotStartedMaterials;
    public final int totalFailedMaterials;
    public final int totalPassedMaterials;
    public final int totalMaterials;
    public final int employeesCount;
    public final boolean isChief;

    public EmployeeListBean(int id, String name, Image image, int order, int materialsTests, int materialsTestsFailed, int materialsTestsPassed, int examinationTests, int examinationTestsFailed, int examinationTestsPassed, int interviews, int interviewsFailed, int interviewsPassed, int events, int questions, int eventsPassed, String lastActiveDate, int employeesCount, int isChief) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.order = order;
        this.lastActiveDate = lastActiveDate;
        // Not started sums material tests, examination tests, interviews and events, e.g. 2 + 1 +
        // 0 + 3 = 6; the failed total also adds questions.
        this.totalNotStartedMaterials = materialsTests + examinationTests + interviews + events;
        this.totalFailedMaterials = materialsTestsFailed + examinationTestsFailed + interviewsFailed + questions;
        this.totalPassedMaterials = materialsTestsPassed + examinationTestsPassed + interviewsPassed + eventsPassed;
        // Sum of the three totals above, so those have to be assigned first.
        this.totalMaterials = totalNotStartedMaterials + totalFailedMaterials + totalPassedMaterials;
        this.employeesCount = employeesCount;
        // Only the value 1 counts as chief; 0, 2 or any other number gives false.
        this.isChief = isChief == 1;
    }

    public EmployeeListBean(int id, String name, Image image) {
        // Zeroes every count, order and flag, with an empty last-active date.
        this(id, name, image, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "", 0, 0);
    }

    @Override
    public int compareTo(EmployeeListBean another) {
        return ((Integer)this.order).compareTo(another.order);
    }

    /**
     * Case-insensitive substring match of the trimmed query against the name; an empty or blank
     * query matches every item, and query must not be null.
     */
    public boolean filter(String query) {
        return this.name.toLowerCase().contains(query.toLowerCase().trim());
    }
}
