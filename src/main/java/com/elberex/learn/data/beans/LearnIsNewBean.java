package com.elberex.learn.data.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A training the user has opened while the server still marks it new; kept until the server is
 * told.
 */
@DatabaseTable
public class LearnIsNewBean {

    /**
     * The training id is the primary key, so each training has at most one row.
     */
    @DatabaseField(id = true)
    private int id;

    // for ORMLite
    LearnIsNewBean() {
    }

    public LearnIsNewBean(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
