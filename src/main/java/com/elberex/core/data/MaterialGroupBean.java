package com.elberex.core.data;

/**
 * Header of a group of materials that share a status; count is the number of materials in it.
 */
public class MaterialGroupBean {
    public final MaterialStatus status;
    /**
     * Whatever was passed; it is not checked against the materials.
     */
    public final int count;

    public MaterialGroupBean(MaterialStatus status, int count) {
        this.status = status;
        this.count = count;
    }
}
