/*
 * Database record for one training, built from a TrainingDTO and stored with ORMLite; nested
 * objects are saved as serialized blobs. The DTO constructor copies the scalar fields and picks
 * the desktop or mobile HTML package. It then walks pdf, scorm, html, final-test images and every
 * section's materials to fill one shared file list plus separate SD and HD video lists. From these
 * it builds two TrainingDownloadable objects that share the same shared list, and caches their
 * totals in fullSize, sdSize and hdSize. The other constructors leave all of this unset.
 */
package com.elberex.core.data.db.tables.training;

import com.elberex.core.data.ApiFileDownloadable;
import com.elberex.core.data.api.ApiFile;
import com.elberex.core.data.api.Image;
import com.elberex.core.data.api.dto.training.InteractionDTO;
import com.elberex.core.data.api.dto.training.MaterialDTO;
import com.elberex.core.data.api.dto.training.QuestionDTO;
import com.elberex.core.data.api.dto.training.SectionDTO;
import com.elberex.core.data.api.dto.training.TrainingDTO;
import com.elberex.core.data.api.dto.training.TrainingSize;
import com.elberex.core.data.beans.UrlBean;
import com.elberex.core.data.beans.downloadable.TrainingDownloadable;
import com.elberex.core.data.common.TestSettings;
import com.elberex.core.data.learn.AnswerDTO;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.downloadable.Downloadable;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@DatabaseTable
public class Training implements Serializable {


    /**
     * Column names used by the annotations below. A query must use these exact strings, including
     * the upper-case CATEGORY_ID.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_ORDER = "order";
    public static final String COLUMN_CATEGORY_ID = "CATEGORY_ID";
    public static final String COLUMN_FULL_SIZE = "fullSize";
    public static final String COLUMN_TAGS = "tags";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_IMAGE = "image";
    public static final String COLUMN_PDF = "pdf";
    public static final String COLUMN_IS_NEW = "is_new";
    public static final String COLUMN_HD_SIZE = "hdSize";
    public static final String COLUMN_SD_SIZE = "sdSize";
    public static final String COLUMN_DOWNLOAD_STATUS = "download_status";
    public static final String COLUMN_HD_DOWNLOADABLE = "hdDownloadable";
    public static final String COLUMN_SD_DOWNLOADABLE = "sdDownloadable";
    public static final String COLUMN_RATING = "is_rating";
    public final static String COLUMN_HTML = "html";
    public static final String COLUMN_SCORM = "scorm";
    public final static String COLUMN_TEST_SETTINGS = "test_settings";

    @DatabaseField(columnName = COLUMN_ID, id = true)
    public int id;

    @DatabaseField(columnName = COLUMN_ORDER)
    public int order;

    @DatabaseField
    public int scoresMcq;

    @DatabaseField
    public int scoresDnd;

    @DatabaseField
    public int scores;

    @DatabaseField
    public long updatedAt;

    @DatabaseField(columnName = COLUMN_IS_NEW)
    public boolean isNew;

    @DatabaseField(columnName = COLUMN_NAME)
    public String name;

    @DatabaseField
    public String description;

    /**
     * Declared as ArrayList because a serialized column needs a Serializable type. The whole list
     * is stored as one blob, so tags cannot be matched in SQL.
     */
    @DatabaseField(columnName = COLUMN_TAGS, dataType = DataType.SERIALIZABLE)
    public ArrayList<String> tags;

    @DatabaseField(columnName = COLUMN_IMAGE, dataType = DataType.SERIALIZABLE)
    public Image image;

    @DatabaseField(columnName = COLUMN_PDF, dataType = DataType.SERIALIZABLE)
    public ApiFile pdf;

    @DatabaseField
    public long duration;

    @DatabaseField(columnName = COLUMN_URL, dataType = DataType.SERIALIZABLE)
    public UrlBean url;

    /**
     * Not null is enforced on save, so a Training without a category cannot be stored.
     * foreignAutoRefresh makes queries load the full category row, not just its id.
     */
    @DatabaseField(columnName = Training.COLUMN_CATEGORY_ID, canBeNull = false, foreign = true, foreignAutoRefresh = true,
            dataType = DataType.SERIALIZABLE)
    public TrainingCategory category;

    @DatabaseField
    public boolean hasFinalTestAndQuestions;

    @DatabaseField
    public int sectionCount;

    @DatabaseField(columnName = COLUMN_RATING)
    public boolean isRating;

    @DatabaseField(columnName = COLUMN_SCORM, dataType = DataType.SERIALIZABLE)
    public ApiFile scorm;

    @DatabaseField(columnName = "html", dataType = DataType.SERIALIZABLE)
    public ApiFile html;

    /**
     * Stays null unless the DTO carried custom settings, so code reading it through
     * getTestSettings must handle null.
     */
    @DatabaseField(columnName = COLUMN_TEST_SETTINGS, dataType = DataType.SERIALIZABLE)
    protected TestSettings testSettings = null;

    /**
     * Both downloadables are saved whole as serialized blobs, item lists included.
     */
    @DatabaseField(columnName = COLUMN_SD_DOWNLOADABLE, dataType = DataType.SERIALIZABLE)
    public TrainingDownloadable sdDownloadable;

    @DatabaseField(columnName = COLUMN_HD_DOWNLOADABLE, dataType = DataType.SERIALIZABLE)
    public TrainingDownloadable hdDownloadable;

    /**
     * fullSize, sdSize and hdSize hold the same two totals, and only sdSize and hdSize are plain
     * columns. The setters do not keep the three in step, so set them together.
     */
    @DatabaseField(columnName = COLUMN_FULL_SIZE, dataType = DataType.SERIALIZABLE)
    public TrainingSize fullSize;

    @DatabaseField(columnName = COLUMN_SD_SIZE)
    public long sdSize;

    @DatabaseField(columnName = COLUMN_HD_SIZE)
    public long hdSize;

    /**
     * The DTO constructor sets this to NONE; the other constructors leave it null.
     */
    @DatabaseField(columnName = COLUMN_DOWNLOAD_STATUS, dataType = DataType.SERIALIZABLE)
    public DownloadStatus downloadStatus;


    public TestSettings getTestSettings() {
        return testSettings;
    }

    public void setTestSettings(TestSettings testSettings) {
        this.testSettings = testSettings;
    }

    /**
     * Expects the DTO's html, answers of any final test questions, sections, materials, video
     * and interactions to be non-null; any missing one throws.
     */
    public Training(TrainingDTO trainingDTO, TrainingCategory category, boolean isDesktop) {
        this.id = trainingDTO.getId();
        this.order = trainingDTO.getOrder();
        this.scoresMcq = trainingDTO.getScoresMcq();
        this.scoresDnd = trainingDTO.getScoresDnd();
        this.scores = trainingDTO.getScores();
        this.updatedAt = trainingDTO.getUpdatedAt();
        // Any positive value counts as new, so 2 gives true; isRating below needs exactly 1.
        this.isNew = trainingDTO.getIsNew() > 0;
        this.name = trainingDTO.getName();
        this.description = trainingDTO.getDescription();
        // The list is always created here, so tags is never null after this constructor, just
        // empty when the DTO has none.
        this.tags = new ArrayList<>();
        if (trainingDTO.getTags() != null) {
            Collections.addAll(this.tags, trainingDTO.getTags());
        }
        this.image = trainingDTO.getImage();
        this.pdf = trainingDTO.getPdf();
        this.duration = trainingDTO.getDuration();
        this.url = trainingDTO.getUrl();
        this.category = category;
        // Guarded here; the loop below reads getFinalTest().getQuestions() only when this is set.
        this.hasFinalTestAndQuestions = trainingDTO.getFinalTest() != null && trainingDTO.getFinalTest().getQuestions() != null && !trainingDTO.getFinalTest().getQuestions().isEmpty();
        this.sectionCount = (null != trainingDTO.getSections() ? trainingDTO.getSections().size() : 0);
        this.isRating = trainingDTO.getIsRating() == 1;
        this.scorm = trainingDTO.getScorm();
        // Only the chosen variant's url and size are kept, under the package's common name, so the
        // stored html depends on isDesktop.
        if (isDesktop) {
            this.html = new ApiFile(trainingDTO.getHtml().getDesktop().url, trainingDTO.getHtml().getDesktop().size, trainingDTO.getHtml().getName());
        } else {
            this.html = new ApiFile(trainingDTO.getHtml().getMobile().url, trainingDTO.getHtml().getMobile().size, trainingDTO.getHtml().getName());
        }

        // Shared files are added in this order: pdf, scorm, html, final-test question and answer
        // images, then answer images from interactions in the section loop. The one list is later
        // given to both the SD and the HD downloadable.
        List<Downloadable> sharedContent = new ArrayList<>();
        addContent(sharedContent, trainingDTO.getPdf());
        addContent(sharedContent, trainingDTO.getScorm());
        addContent(sharedContent, this.html);

        if (this.hasFinalTestAndQuestions) {
            for (QuestionDTO question : trainingDTO.getFinalTest().getQuestions()) {
                addContent(sharedContent, question.getImage());

                // Each question's answers are walked even when the question has no image.
                // addContent drops null answer images.
                for (AnswerDTO answer : question.getAnswers()) {
                    addContent(sharedContent, answer.getImageAnswer());
                }
            }
        }

        List<Downloadable> sdVideoContent = new ArrayList<>();
        List<Downloadable> hdVideoContent = new ArrayList<>();
        if (trainingDTO.getCustomSettings() != null) {
            this.testSettings = new TestSettings(trainingDTO.getCustomSettings());
        }
        for (SectionDTO section : trainingDTO.getSections()) {

            for (MaterialDTO material : section.getMaterials()) {

                // Each material adds its SD video to one list and its HD video to the other, so
                // both lists grow in parallel; addContent drops null entries.
                addContent(sdVideoContent, material.getVideo().getSd());
                addContent(hdVideoContent, material.getVideo().getHd());

                for (InteractionDTO interaction : material.getInteractions()) {

                    // The first interaction with a video adds that video and ends this material's
                    // interaction loop. Later interactions of the material, and the answers of the
                    // video interaction itself, are not scanned. Example: interactions A (no
                    // video), B (video) and C give A's answer images, B's video, and nothing from
                    // C.
                    if (interaction.getVideo() != null) {
                        addContent(sdVideoContent, interaction.getVideo().getSd());
                        addContent(hdVideoContent, interaction.getVideo().getHd());
                        break;
                    }

                    // Answer images of interactions without video go to the shared list, so both
                    // qualities download them.
                    for (AnswerDTO answer1 : interaction.getAnswers()) {
                        addContent(sharedContent, answer1.getImageAnswer());
                    }
                }
            }
        }

        // The same sharedContent instance backs both objects, so each total counts the shared
        // files once. Shared 30, SD video 100 and HD video 400 give sizes 130 and 430.
        this.sdDownloadable = new TrainingDownloadable(this.id, this.name, this.image, sdVideoContent, sharedContent, false);
        this.hdDownloadable = new TrainingDownloadable(this.id, this.name, this.image, hdVideoContent, sharedContent, true);

        // Sizes are read only after both objects exist, because their constructors compute the
        // totals.
        this.fullSize = new TrainingSize(sdDownloadable.getSize(), hdDownloadable.getSize());
        this.sdSize = fullSize.getSd();
        this.hdSize = fullSize.getHd();
        this.downloadStatus = DownloadStatus.NONE;
    }

    /**
     * Only id is set; downloadables, sizes, status and tags stay null or zero, so getDownloadable
     * returns null.
     */
    public Training(int id) {
        this.id = id;
    }

    /**
     * Empty constructor for ORMLite, which fills the fields from a row after creating the object.
     */
    public Training() {
    }

    /**
     * An item with its own URL is added as is. An item without one is replaced by its inner items,
     * flattened one level only, so a TrainingDownloadable, whose URL is null, contributes its
     * video and shared items. Null items, and items with neither a URL nor an inner list, add
     * nothing.
     */
    private void addContent(List<Downloadable> content, Downloadable downloadable) {
        if (null == downloadable) return;

        if (null != downloadable.getUrl()) {
            content.add(downloadable);
        } else if (null != downloadable.getInnerContent()) {
            content.addAll(downloadable.getInnerContent());
        }
    }

    /**
     * Wraps a file only when both it and its url are non-null; the size is not checked here.
     */
    private void addContent(List<Downloadable> content, ApiFile af) {
        if (null != af && null != af.url) {
            content.add(new ApiFileDownloadable(af));
        }
    }

    public int getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    public int getScoresMcq() {
        return scoresMcq;
    }

    public int getScoresDnd() {
        return scoresDnd;
    }

    public int getScores() {
        return scores;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * Returns an empty string instead of null, but the constructor passes the raw field to the
     * downloadables.
     */
    public String getName() {
        if (name == null) {
            return "";
        }
        return name;
    }

    public String getDescription() {
        if (description == null) {
            return "";
        }
        return description;
    }

    /**
     * Non-null after the DTO constructor; it may be null for objects from the other constructors
     * until set.
     */
    public ArrayList<String> getTags() {
        return tags;
    }

    public Image getImage() {
        return image;
    }

    public ApiFile getPdf() {
        return pdf;
    }

    public long getDuration() {
        return duration;
    }

    public TrainingSize getFullSize() {
        return fullSize;
    }

    public UrlBean getUrl() {
        return url;
    }

    public int getSectionCount() {
        return sectionCount;
    }

    public boolean isHasFinalTestAndQuestions() {
        return hasFinalTestAndQuestions;
    }

    public boolean isRating() {
        return isRating;
    }

    public TrainingCategory getCategory() {
        return category;
    }

    public TrainingDownloadable getSdDownloadable() {
        return sdDownloadable;
    }

    public TrainingDownloadable getHdDownloadable() {
        return hdDownloadable;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public long getSdSize() {
        return sdSize;
    }

    public long getHdSize() {
        return hdSize;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setScoresMcq(int scoresMcq) {
        this.scoresMcq = scoresMcq;
    }

    public void setScoresDnd(int scoresDnd) {
        this.scoresDnd = scoresDnd;
    }

    public void setScores(int scores) {
        this.scores = scores;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    /**
     * Setters change only their own field. The downloadables and sizes built in the DTO
     * constructor are not rebuilt, so a new pdf, scorm or html does not appear in the download
     * lists.
     */
    public void setPdf(ApiFile pdf) {
        this.pdf = pdf;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFullSize(TrainingSize fullSize) {
        this.fullSize = fullSize;
    }

    public void setUrl(UrlBean url) {
        this.url = url;
    }

    public void setSectionCount(int sectionCount) {
        this.sectionCount = sectionCount;
    }

    public void setHasFinalTestAndQuestions(boolean hasFinalTestAndQuestions) {
        this.hasFinalTestAndQuestions = hasFinalTestAndQuestions;
    }

    public void setRating(boolean rating) {
        isRating = rating;
    }

    public void setCategory(TrainingCategory category) {
        this.category = category;
    }

    public void setSdDownloadable(TrainingDownloadable sdDownloadable) {
        this.sdDownloadable = sdDownloadable;
    }

    public void setHdDownloadable(TrainingDownloadable hdDownloadable) {
        this.hdDownloadable = hdDownloadable;
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setSdSize(long sdSize) {
        this.sdSize = sdSize;
    }

    public void setHdSize(long hdSize) {
        this.hdSize = hdSize;
    }

    public ApiFile getScorm() {
        return scorm;
    }

    /**
     * Returns this for chaining, unlike the other setters.
     */
    public Training setScorm(ApiFile scorm) {
        this.scorm = scorm;
        return this;
    }

    public void setHtml(ApiFile html) {
        this.html = html;
    }

    public ApiFile getHtml() {
        return html;
    }

    /**
     * true gives the HD object and false the SD one. Both are null unless the DTO constructor ran
     * or they were set.
     */
    public TrainingDownloadable getDownloadable(boolean hd) {
        return hd ? hdDownloadable : sdDownloadable;
    }
}
