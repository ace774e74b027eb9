/*
 * Immutable row for one employee's result on one material, with attempt counts, the completion
 * date in two forms and checking flags, sortable by order.
 */
package com.elberex.myteam.data.beans;

import com.elberex.core.data.api.Image;
import com.elberex.core.view.adapters.header_expandable.Status;

public class MaterialDetailEmployeeBean implements Comparable<MaterialDetailEmployeeBean> {

    public final int id;
    public final Status status;
    public final String name;
    public final Image image;
    public final int order;
    public final int currentTurn;
    public final int turnsCount;
    public final int time;
    public final String completeDateString;
    public final long completeDate;
    public final String materialType;
    public final int userStatus;
    public final boolean isChecking;
    public final boolean isChecked;

    /**
     * Values are stored as given; completeDateString and completeDate are separate inputs, and
     * nothing here keeps them in step.
     */
    public MaterialDetailEmployeeBean(int id, Status status, String name, Image image, int order,
                                      int currentTurn, int turnsCount, String completeDateString, long completeDate,
                                      int time, String materialType, int userStatus, boolean isChecking,
                                      boolean isChecked) {
        this.id = id;
        this.status = status;
        this.name = name;
        this.image = image;
        this.order = order;
        this.currentTurn = currentTurn;
        this.turnsCount = turnsCount;
        this.time = time;
        this.completeDateString = completeDateString;
        this.completeDate = completeDate;
        this.materialType = materialType;
        this.userStatus = userStatus;
        // The two checking flags are independent inputs; both may be true or both false.
        this.isChecking = isChecking;
        this.isChecked = isChecked;
    }

    @Override
    public int compareTo(MaterialDetailEmployeeBean another) {
        // Ascending by the difference of orders: 3 against 5 gives -2, so 3 sorts first; equal
        // orders give 0.
        return this.order - another.order;
    }
}
