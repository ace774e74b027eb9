package com.elberex.finaltest.data.common;

import com.elberex.core.data.Certificate;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A user's statistic of one test, stored by ORMLite in the subclass's table: turns, scores, the
 * best results (userResults) and the last attempt's (lastUserResults), kept as serialized blobs.
 * changed marks rows still to be sent to the server.
 */
public class TestStatisticCommon implements Serializable {
    @DatabaseField(id = true)
    protected int id;
    @DatabaseField
    protected int completed;
    @DatabaseField
    protected int userScores;
    @DatabaseField
    protected int lastUserScores;
    @DatabaseField
    protected int currentTurn;
    @DatabaseField
    protected boolean changed;
    /**
     * These blob columns hold whole serialized lists, so UserResults and UserAnswers must stay
     * readable in their stored form.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    protected LinkedList<UserResults> userResults = new LinkedList<>();
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    protected LinkedList<UserResults> lastUserResults = new LinkedList<>();
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    protected Certificate certificate;

    /**
     * The last attempt's results, one per question in the given order; a question without
     * options in the map counts as left.
     */
    public void addLastUserResults(LinkedList<QuestionCommon> questions, Map<Integer, List<McqOptionItem>> questionsOptions) {
        // A new list replaces lastUserResults, so the earlier attempt is dropped; userResults is
        // left untouched.
        LinkedList<UserResults> results = new LinkedList<>();
        for (QuestionCommon question : questions) {
            // Questions are matched by id. Map entries for ids not among the questions are
            // ignored.
            List<McqOptionItem> items = questionsOptions.get(question.getId());
            // A question missing from the map gets a result with every option unchosen, so each
            // question of the test has one entry.
            results.add(items != null ? new UserResults(question.getId(), items) : new UserResults(question));
        }
        lastUserResults = results;
    }

    /**
     * Number of questions answered right in the last attempt.
     */
    public int getLastFinalTestCompletionScore(TestCommon test) {
        int score = 0;
        for (UserResults results : lastUserResults) {
            // Each question adds 0 or 1, so this counts questions, not points: three right of five
            // gives 3. A result whose question left the test adds 0.
            score += results.getQuestionCompletionScore(test.getQuestion(results.getId()));
        }
        return score;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCompleted() {
        return completed;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }

    public int getUserScores() {
        return userScores;
    }

    public void setUserScores(int userScores) {
        this.userScores = userScores;
    }

    public int getLastUserScores() {
        return lastUserScores;
    }

    public void setLastUserScores(int lastUserScores) {
        this.lastUserScores = lastUserScores;
    }

    public int getCurrentTurn() {
        return currentTurn;
    }

    public void setCurrentTurn(int currentTurn) {
        this.currentTurn = currentTurn;
    }

    public boolean getChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public LinkedList<UserResults> getUserResults() {
        return userResults;
    }

    public void setUserResults(LinkedList<UserResults> userResults) {
        this.userResults = userResults;
    }

    public LinkedList<UserResults> getLastUserResults() {
        return lastUserResults;
    }

    public void setLastUserResults(LinkedList<UserResults> lastUserResults) {
        this.lastUserResults = lastUserResults;
    }

    public Certificate getCertificate() {
        return certificate;
    }
}
