package com.elberex.core.data.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A badge assignment the user has seen while the server still marks it new; kept until the
 * server is told.
 */
@DatabaseTable
public class RewardsIsNewBean {

    /**
     * The assignment id is the primary key, so each is kept at most once.
     */
    @DatabaseField(id = true)
    private int id;

    // for ORMLite
    RewardsIsNewBean() {
    }

    public RewardsIsNewBean(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
