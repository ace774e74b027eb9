/*
 * Stores one test question as an OrmLite row and turns its answer options into McqOptionItem
 * lists. The id column is the primary key, while the image and the option list are stored as
 * serialized objects rather than as separate tables. countAnswers and both formMcqOptions
 * overloads iterate the options field, so it must be non-null, whether set through setOptions or
 * by loading, before they are called.
 */
package com.elberex.finaltest.data.common;

import com.elberex.core.data.common.QuestionImage;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.util.LinkedList;

public class QuestionCommonImpl implements QuestionCommon{
    @DatabaseField(id = true)
    protected int id;
    @DatabaseField
    protected String question;
    @DatabaseField
    protected String type;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    protected QuestionImage image;
    @DatabaseField
    protected int order;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    protected LinkedList<Option> options;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public QuestionImage getImage() {
        return image;
    }

    @Override
    public String getQuestion() {
        return question;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public LinkedList<Option> getOptions() {
        return options;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public void setOptions(LinkedList<Option> options) {
        this.options = options;
    }

    @Override
    public int countAnswers() {
        int count = 0;
        for (Option o: options) {
            if (o.isCorrect())
                count++;
        }
        return count;
    }

    @Override
    public LinkedList<McqOptionItem> formMcqOptions() {
        // Each option becomes one item, in list order, carrying its text, id and correctness; the
        // user flag starts false.
        LinkedList<McqOptionItem> items = new LinkedList<>();
        for (Option option: options) {
            McqOptionItem item = new McqOptionItem();
            item.setQuestion(option.getAnswer());
            item.setId(option.getId());
            item.setAnswer(option.isCorrect());
            item.setUserAnswer(false);
            items.add(item);
        }
        return items;
    }

    @Override
    public LinkedList<McqOptionItem> formMcqOptions(LinkedList<UserAnswers> userAnswers) {
        LinkedList<McqOptionItem> items = new LinkedList<>();
        for (int i = 0; i < getOptions().size(); i++) {
            Option option = getOptions().get(i);
            UserAnswers userAnswer = userAnswers.get(i);
            McqOptionItem item = new McqOptionItem();
            item.setQuestion(option.getAnswer());
            item.setId(option.getId());
            item.setAnswer(option.isCorrect());
            item.setUserAnswer(userAnswer.getCorrect());
            items.add(item);
        }
        return items;
    }

    private void setOrder(int order) {
        this.order = order;
    }

    private void setQuestion(String question) {
        this.question = question;
    }

    private void setImage(QuestionImage image) {
        this.image = image;
    }

    private void setId(int id) {
        this.id = id;
    }

    private void setType(String type) {
        this.type = type;
    }
}
