/*
 * Same fields and validation rules as TrainingCategoryDTO but without the trainings, so an update
 * list can be read without them.
 */
package com.elberex.core.data.api.dto.training;

import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule;
import com.elberex.core.services.synchronization.synchronizer.validation.Values;
import com.google.gson.annotations.SerializedName;

/**
 * Training category without its trainings, as the update list sends it.
 */
public class TrainingCategoryLightweightDTO {

    /**
     * Stays at Values.DEFAULT_INT when the id is missing, which canBeDefault = false rejects.
     */
    @ValidationRule(canBeDefault = false)
    private int id = Values.DEFAULT_INT;
    private int order;
    @ValidationRule(canBeNull = false)
    private String name;
    /**
     * Read from the JSON key updated_at.
     */
    @SerializedName("updated_at")
    private long updatedAt;

    public int getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    public String getName() {
        return name;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }
}
