/*
 * Stored training category, built from either the full or the lightweight DTO; both constructors
 * copy the same four fields. Identity depends on the id alone.
 */
package com.elberex.core.data.db.tables.training;

import com.elberex.core.data.api.dto.training.TrainingCategoryDTO;
import com.elberex.core.data.api.dto.training.TrainingCategoryLightweightDTO;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class TrainingCategory implements Serializable {

    @DatabaseField(id = true)
    public int id;

    @DatabaseField
    public int order;

    @DatabaseField
    public String name;

    @DatabaseField
    public long updatedAt;

    public TrainingCategory(TrainingCategoryDTO trainingCategoryDTO) {
        this.id = trainingCategoryDTO.getId();
        this.order = trainingCategoryDTO.getOrder();
        this.name = trainingCategoryDTO.getName();
        this.updatedAt = trainingCategoryDTO.getUpdatedAt();
    }

    public TrainingCategory(TrainingCategoryLightweightDTO trainingCategoryDTO) {
        this.id = trainingCategoryDTO.getId();
        this.order = trainingCategoryDTO.getOrder();
        this.name = trainingCategoryDTO.getName();
        this.updatedAt = trainingCategoryDTO.getUpdatedAt();
    }

    /**
     * No-arg constructor for ORMLite to create objects when reading rows; other code must use a
     * DTO constructor.
     */
    private TrainingCategory() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TrainingCategory)) return false;

        TrainingCategory category = (TrainingCategory) o;
        // Only id is compared, and hashCode uses it too (id 4 gives 124), so categories with equal
        // ids but different names are equal. The instanceof check lets subclasses match.
        return category.id == id;

    }

    @Override
    public int hashCode() {
        return id * 31;
    }

    public String getName() {
        if (name == null) {
            return "";
        }
        return name;
    }
}
