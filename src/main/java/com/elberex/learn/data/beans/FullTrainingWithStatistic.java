/*
 * Combines one training with its sections, materials, interactions, final test and the matching
 * statistics into a single object. The constructor copies the training's own fields but takes the
 * test settings from its argument. It starts every child list empty, so the getters return lists
 * rather than null. Callers then fill or replace the lists and objects through the public fields
 * or the setters. isPassed needs finalTest and finalTestStatistic to have been set first.
 */
package com.elberex.learn.data.beans;

import com.elberex.core.data.api.ApiFile;
import com.elberex.core.data.common.TestSettings;
import com.elberex.core.data.db.tables.training.Training;
import com.elberex.learn.data.db.tables.final_test.FinalTest;
import com.elberex.learn.data.db.tables.statistic.FinalTestStatistic;
import com.elberex.learn.data.db.tables.statistic.InteractionStatistic;
import com.elberex.learn.data.db.tables.statistic.MaterialStatistic;
import com.elberex.learn.data.db.tables.statistic.ScormStatistic;
import com.elberex.learn.data.db.tables.statistic.SectionStatistic;
import com.elberex.learn.data.db.tables.statistic.TrainingStatistic;
import com.elberex.learn.data.db.tables.training.Interaction;
import com.elberex.learn.data.db.tables.training.Material;
import com.elberex.learn.data.db.tables.training.Section;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FullTrainingWithStatistic extends Training {
    public TrainingStatistic trainingStatistic;

    private List<Section> sections;

    public List<Interaction> interactions;

    public List<Material> materials;

    public ScormStatistic scormStatistic;

    public FinalTest finalTest;

    public FinalTestStatistic finalTestStatistic;

    public List<InteractionStatistic> interactionStatistic;

    private List<SectionStatistic> sectionsStatistic;

    public List<MaterialStatistic> materialsStatistic;

    /**
     * Every copied value comes from the training, except the test settings. Those come from
     * testSettings, so a caller can supply different settings for the same training.
     */
    public FullTrainingWithStatistic(Training training, TestSettings testSettings) {
        setId(training.getId());
        setName(training.getName());
        setOrder(training.order);
        setDescription(training.getDescription());
        setDuration(training.getDuration());
        setFullSize(training.getFullSize());
        setHasFinalTestAndQuestions(training.isHasFinalTestAndQuestions());
        setImage(training.getImage());
        setNew(training.isNew());
        setPdf(training.getPdf());
        setScorm(training.getScorm());
        setHtml(training.getHtml());
        setCategory(training.category);
        setTestSettings(testSettings);
        setScores(training.getScores());
        setScoresDnd(training.getScoresDnd());
        setScoresMcq(training.getScoresMcq());
        setSectionCount(training.getSectionCount());
        setTags(training.getTags());
        setUpdatedAt(training.getUpdatedAt());
        setUrl(training.getUrl());
        setSdDownloadable(training.getSdDownloadable());
        setHdDownloadable(training.getHdDownloadable());
        setSdSize(training.getSdSize());
        setHdSize(training.getHdSize());
        setDownloadStatus(training.getDownloadStatus());
        setRating(training.isRating());

        // Sections, materials and interactions start as ArrayList, and their statistics start as
        // LinkedList. A list stays empty until a setter replaces it or a caller adds to it.
        sections = new ArrayList<>();
        materials = new ArrayList<>();
        interactions = new ArrayList<>();
        sectionsStatistic = new LinkedList<>();
        materialsStatistic = new LinkedList<>();
        interactionStatistic = new LinkedList<>();
        // A ScormStatistic exists only when the training has a non-empty scorm file. Otherwise
        // getScormStatistic returns null, so callers must check for it.
        if (!ApiFile.isEmpty(training.scorm)) {
            scormStatistic = new ScormStatistic();
        } else {
            scormStatistic = null;
        }
    }

    public List<Section> getSections() {
        return sections;
    }

    public List<Material> getMaterials() {
        return materials;
    }

    public FinalTest getFinalTest() {
        return finalTest;
    }

    public List<SectionStatistic> getSectionsStatistic() {
        return sectionsStatistic;
    }

    public List<MaterialStatistic> getMaterialsStatistic() {
        return materialsStatistic;
    }

    public FinalTestStatistic getFinalTestStatistic() {
        return finalTestStatistic;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    public void setMaterials(List<Material> materials) {
        this.materials = materials;
    }

    public void setFinalTest(FinalTest finalTest) {
        this.finalTest = finalTest;
    }

    public List<Interaction> getInteractions() {
        return interactions;
    }

    public List<InteractionStatistic> getInteractionStatistic() {
        return interactionStatistic;
    }

    public void setSectionsStatistic(List<SectionStatistic> sectionsStatistic) {
        this.sectionsStatistic = sectionsStatistic;
    }

    public void setMaterialsStatistic(List<MaterialStatistic> materialsStatistic) {
        this.materialsStatistic = materialsStatistic;
    }

    public void setFinalTestStatistic(FinalTestStatistic finalTestStatistic) {
        this.finalTestStatistic = finalTestStatistic;
    }

    public void setInteractions(List<Interaction> interactions) {
        this.interactions = interactions;
    }

    public void setInteractionStatistic(List<InteractionStatistic> interactionStatistic) {
        this.interactionStatistic = interactionStatistic;
    }

    public ScormStatistic getScormStatistic() {
        return scormStatistic;
    }

    public void setScormStatistic(ScormStatistic scormStatistic) {
        this.scormStatistic = scormStatistic;
    }

    public TrainingStatistic getTrainingStatistic() {
        return trainingStatistic;
    }

    public void setTrainingStatistic(TrainingStatistic trainingStatistic) {
        this.trainingStatistic = trainingStatistic;
    }

    /**
     * Works out the user's share of the full score as a percentage and compares it with
     * percentGood from the final test's own settings, not from the settings passed to the
     * constructor. For example, 7 of 10 gives 70, and 70 >= 50 means the test is passed. The
     * method throws NullPointerException if finalTest or finalTestStatistic is unset. With full
     * scores of 0, a positive score gives Infinity (passed) and 0 gives NaN (not passed).
     */
    public boolean isPassed() {
        return (float) finalTestStatistic.getUserScores() / (float) finalTest.getFullScores() * 100 >= finalTest.getTestSettings().percentGood;
    }
}
