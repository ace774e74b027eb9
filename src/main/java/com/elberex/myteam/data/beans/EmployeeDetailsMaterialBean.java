/*
 * Immutable row for one material of one employee, with status and progress numbers, sortable by
 * its order field.
 */
package com.elberex.myteam.data.beans;

import com.elberex.core.data.api.Image;
import com.elberex.core.view.adapters.header_expandable.Status;

public class EmployeeDetailsMaterialBean implements Comparable<EmployeeDetailsMaterialBean> {

    public final int id;
    public final Status status;
    public final String name;
    public final String type;
    public final Image image;
    public final int order;
    public final int currentTurn;
    public final int turnsCount;
    public final int percent;
    public final int time;
    public final int userStatus;
    public final String bestTurnDate;

    /**
     * Stores every value unchanged; no field is derived or checked.
     */
    public EmployeeDetailsMaterialBean(int id, Status status, String name, String type, Image image, int order, int currentTurn, int turnsCount, int percent, int time, int userStatus, String bestTurnDate) {
        this.id = id;
        this.status = status;
        this.name = name;
        this.type = type;
        this.image = image;
        this.order = order;
        this.currentTurn = currentTurn;
        this.turnsCount = turnsCount;
        this.percent = percent;
        this.time = time;
        this.userStatus = userStatus;
        this.bestTurnDate = bestTurnDate;
    }

    /**
     * Ascending by order: with orders 2 and 7 the first compares below, so a sort puts it first;
     * equal orders give 0 and leave ties to the sort.
     */
    @Override
    public int compareTo(EmployeeDetailsMaterialBean another) {
        return Integer.compare(this.order, another.order);
    }

}
