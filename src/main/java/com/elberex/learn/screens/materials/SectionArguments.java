package com.elberex.learn.screens.materials;

/**
 * Arguments of a section's materials with the material chosen in it (the tablet's split screen).
 */
public class SectionArguments extends MaterialArguments {

    private final int sectionId;

    /**
     * The order differs from the parent's constructor: sectionId comes before materialId.
     */
    public SectionArguments(boolean isAvailable, int trainingId, int sectionId, int materialId) {
        super(isAvailable, trainingId, materialId);
        this.sectionId = sectionId;
    }

    public int getSectionId() {
        return sectionId;
    }
}
