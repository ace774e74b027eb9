package com.elberex.learn.screens.materials;

import com.elberex.screens.ScreenArguments;

/**
 * Arguments of a material's interactions: the training, the material and whether its section is
 * open to the user.
 */
public class MaterialArguments implements ScreenArguments {

    /**
     * All fields are final, so the arguments are fixed once built. SectionArguments adds a section
     * id on top.
     */
    private final boolean isAvailable;
    private final int trainingId;
    private final int materialId;

    public MaterialArguments(boolean isAvailable, int trainingId, int materialId) {
        this.isAvailable = isAvailable;
        this.trainingId = trainingId;
        this.materialId = materialId;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public int getTrainingId() {
        return trainingId;
    }

    public int getMaterialId() {
        return materialId;
    }
}
