/*
 * Training as sent by the server: ids, ordering, score values, timing, size, text, media
 * attachments (image, pdf, url, html, scorm), sections, a final test and custom test settings,
 * with a getter and setter per field. Most numeric fields carry ValidationRule with canBeDefault
 * set to false and start at a Values default. fullSize and name instead carry canBeNull set to
 * false. SerializedName maps the snake_case JSON keys to camelCase fields.
 */
package com.elberex.core.data.api.dto.training;

import com.elberex.core.data.api.ApiFile;
import com.elberex.core.data.api.Html;
import com.elberex.core.data.api.Image;
import com.elberex.core.data.beans.UrlBean;
import com.elberex.core.data.common.dto.TestSettingDto;
import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule;
import com.elberex.core.services.synchronization.synchronizer.validation.Values;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrainingDTO {

    /**
     * Each field marked canBeDefault = false starts at its Values default, so an unset value can
     * be told apart from a supplied one.
     */
    @ValidationRule(canBeDefault = false)
    private int id = Values.DEFAULT_INT;
    @ValidationRule(canBeDefault = false)
    @SerializedName("category_id")
    private int categoryId = Values.DEFAULT_INT;
    @ValidationRule(canBeDefault = false)
    @SerializedName("order")
                            private int order = Values.DEFAULT_INT;
    @ValidationRule(canBeDefault = false)
    @SerializedName("scores_mcq")
                            private int scoresMcq = Values.DEFAULT_INT;
    @ValidationRule(canBeDefault = false)
    @SerializedName("scores_dnd")
                            private int scoresDnd = Values.DEFAULT_INT;
    @ValidationRule(canBeDefault = false)
    @SerializedName("scores_final")
                            private int scoresFinal = Values.DEFAULT_INT;
    @ValidationRule(canBeDefault = false)
                            private int scores = Values.DEFAULT_INT;
    @ValidationRule(canBeDefault = false)
    @SerializedName("updated_at")
                            private long updatedAt = Values.DEFAULT_LONG;
    @ValidationRule(canBeDefault = false)
    @SerializedName("turns_count")
                            private int turnsCount = Values.DEFAULT_INT;
    /**
     * Has neither a ValidationRule nor an initializer, so it starts at 0.
     */
    @SerializedName("time_limit")
    private long timeLimit;
    @ValidationRule(canBeDefault = false)
                            private long duration = Values.DEFAULT_INT;
    /**
     * Object fields begin as null, so their rule is canBeNull = false rather than canBeDefault.
     */
    @SerializedName("full_size")
    @ValidationRule(canBeNull = false)
    private TrainingSize fullSize;
    @SerializedName("is_new")
    private int isNew;
    @ValidationRule(canBeNull = false)
                            private String name;
                            /**
                             * description, image, tags and the attachments below carry no rule and
                             * may each be null.
                             */
                            private String description;
                            private Image image;
                            private String[] tags;
    @SerializedName("pdf")
    private ApiFile pdf;
    @SerializedName("url")
    private UrlBean url;
    @SerializedName("html")
    private Html html;
    @SerializedName("scorm")
    private ApiFile scorm;
                            /**
                             * Without SerializedName the JSON key is the field name itself,
                             * sections.
                             */
                            private List<SectionDTO> sections;
    @SerializedName("final_test")
    private FinalTestDTO finalTest;
    @SerializedName("is_rating")
    private int isRating;
    @SerializedName("custom_settings")
    private TestSettingDto customSettings;

    /**
     * This is the only constructor, and it takes every field. Without a no-argument constructor,
     * Gson creates instances without running field initializers, so numeric fields missing from
     * the JSON hold 0, not their Values defaults.
     */
    public TrainingDTO(int id, int categoryId, int order, int scoresMcq, int scoresDnd,
                       int scoresFinal, int scores, long updatedAt, int turnsCount, long timeLimit,
                       int timeLimit2, long duration, TrainingSize fullSize, int isNew, String name,
                       String description, Image image, String[] tags, ApiFile pdf, UrlBean url, Html html, ApiFile scorm,
                       List<SectionDTO> sections, FinalTestDTO finalTest, int isRating, TestSettingDto customSettings) {
        this.id = id;
        this.categoryId = categoryId;
        this.order = order;
        this.scoresMcq = scoresMcq;
        this.scoresDnd = scoresDnd;
        this.scoresFinal = scoresFinal;
        this.scores = scores;
        this.updatedAt = updatedAt;
        this.turnsCount = turnsCount;
        this.timeLimit = timeLimit;
        this.duration = duration;
        this.fullSize = fullSize;
        this.isNew = isNew;
        this.name = name;
        this.description = description;
        this.image = image;
        this.tags = tags;
        this.pdf = pdf;
        this.url = url;
        this.html = html;
        this.scorm = scorm;
        this.sections = sections;
        this.finalTest = finalTest;
        this.isRating = isRating;
        this.customSettings = customSettings;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        // Setters assign directly and run no ValidationRule check, so any value, including a
        // Values default, is accepted here.
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getScoresMcq() {
        return scoresMcq;
    }

    public void setScoresMcq(int scoresMcq) {
        this.scoresMcq = scoresMcq;
    }

    public int getScoresDnd() {
        return scoresDnd;
    }

    public void setScoresDnd(int scoresDnd) {
        this.scoresDnd = scoresDnd;
    }

    public int getScoresFinal() {
        return scoresFinal;
    }

    public void setScoresFinal(int scoresFinal) {
        this.scoresFinal = scoresFinal;
    }

    public int getScores() {
        return scores;
    }

    public void setScores(int scores) {
        this.scores = scores;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getTurnsCount() {
        return turnsCount;
    }

    public void setTurnsCount(int turnsCount) {
        this.turnsCount = turnsCount;
    }

    /**
     * Holds 0 when no time limit was supplied, since the field has no other default.
     */
    public long getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(long timeLimit) {
        this.timeLimit = timeLimit;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Can be null on an object built by the constructor, which does no checks.
     */
    public TrainingSize getFullSize() {
        return fullSize;
    }

    public void setFullSize(TrainingSize fullSize) {
        this.fullSize = fullSize;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * May be null; Image.getInnerContent lists only the variants that are present.
     */
    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public String[] getTags() {
        // Returns the stored array itself, not a copy, so a caller's edits change this DTO.
        return tags;
    }

    public void setTags(String[] tags) {
        // Stores the caller's array reference without copying it.
        this.tags = tags;
    }

    public ApiFile getPdf() {
        // May be null; ApiFile.isEmpty(ApiFile) treats null and an empty url alike.
        return pdf;
    }

    public void setPdf(ApiFile pdf) {
        this.pdf = pdf;
    }

    public UrlBean getUrl() {
        return url;
    }

    public void setUrl(UrlBean url) {
        this.url = url;
    }

    public Html getHtml() {
        return html;
    }

    public void setHtml(Html html) {
        this.html = html;
    }

    public ApiFile getScorm() {
        // May be null; test it with ApiFile.isEmpty(ApiFile) before reading its url.
        return scorm;
    }

    public void setScorm(ApiFile scorm) {
        this.scorm = scorm;
    }

    public List<SectionDTO> getSections() {
        // Returns the stored list itself, so changes by the caller show up in this DTO.
        return sections;
    }

    public void setSections(List<SectionDTO> sections) {
        this.sections = sections;
    }

    public FinalTestDTO getFinalTest() {
        // Null when the JSON has no final_test key.
        return finalTest;
    }

    public void setFinalTest(FinalTestDTO finalTest) {
        this.finalTest = finalTest;
    }

    public int getIsRating() {
        return isRating;
    }

    public void setIsRating(int isRating) {
        this.isRating = isRating;
    }

    public TestSettingDto getCustomSettings() {
        // Null when the JSON has no custom_settings key.
        return customSettings;
    }

    public void setCustomSettings(TestSettingDto customSettings) {
        this.customSettings = customSettings;
    }
}
