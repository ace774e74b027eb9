/*
 * Gson fills a training category together with its nested trainings; the validation rules require
 * a real id and a non-null name.
 */
package com.elberex.core.data.api.dto.training;

import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule;
import com.elberex.core.services.synchronization.synchronizer.validation.Values;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Training category with its trainings.
 */
public class TrainingCategoryDTO {

    /**
     * Stays at Values.DEFAULT_INT when the response has no id, which canBeDefault = false rejects.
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
    /**
     * Null when the response has no trainings key, since no rule is set on it.
     */
    private ArrayList<TrainingDTO> trainings;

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

    public ArrayList<TrainingDTO> getTrainings() {
        return trainings;
    }
}
