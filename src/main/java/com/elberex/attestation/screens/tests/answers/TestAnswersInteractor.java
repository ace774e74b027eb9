/*
 * Loads one test, its stored statistic and its questions, and turns them into review data for the
 * presenter. getTest picks the best or the last attempt's results. It keeps only the questions
 * those results refer to, in result order, and reduces each question's options to the ones the
 * user chose. getAnswers then converts that bundle into display questions made of image, comment
 * or choice items. Because getAnswers reads options that were already filtered, it relies on
 * getting getTest's output.
 */
package com.elberex.attestation.screens.tests.answers;

import com.elberex.attestation.data.beans.FullTestWithStatistic;
import com.elberex.attestation.data.db.test_statistic.TestStatistic;
import com.elberex.attestation.data.db.tests.Test;
import com.elberex.attestation.data.providers.test.TestProvider;
import com.elberex.attestation.data.providers.test.TestQuestionProvider;
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider;
import com.elberex.certification.data.McqQuestion;
import com.elberex.certification.data.Question;
import com.elberex.certification.data.answers.CommentAnswer;
import com.elberex.certification.data.answers.ImageAnswer;
import com.elberex.certification.data.answers.ImagePreview;
import com.elberex.certification.data.answers.Item;
import com.elberex.certification.data.answers.McqAnswer;
import com.elberex.core.data.api.Image;
import com.elberex.finaltest.data.common.Option;
import com.elberex.finaltest.data.common.QuestionCommon;
import com.elberex.finaltest.data.common.UserAnswers;
import com.elberex.finaltest.data.common.UserResults;
import com.elberex.screens.types.base.interactor.Interactor;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class TestAnswersInteractor extends Interactor {
    private TestProvider mTestProvider;
    private TestStatisticProvider mTestStatisticProvider;
    private TestQuestionProvider mTestQuestionProvider;

    @Inject
    public TestAnswersInteractor(TestProvider testProvider,
                                 TestStatisticProvider testStatisticProvider,
                                 TestQuestionProvider testQuestionProvider) {
        mTestProvider = testProvider;
        mTestStatisticProvider = testStatisticProvider;
        mTestQuestionProvider = testQuestionProvider;
    }

    public FullTestWithStatistic getTest(int testID, boolean isBest) {
        Test test = (Test) mTestProvider.getObject(testID);
        TestStatistic testStatistic = (TestStatistic) mTestStatisticProvider.getObject(testID);
        LinkedList<UserResults> tempResults;
        // isBest selects the stored best results; otherwise the last attempt's results are used.
        if (isBest) {
            tempResults = testStatistic.getUserResults();
        } else {
            tempResults = testStatistic.getLastUserResults();
        }
        LinkedList<QuestionCommon> tempQuestions = mTestQuestionProvider.getQuestionsByTestID(testID);
        tempQuestions = getTestQuestionsOrdered(tempQuestions, tempResults);
        // A LinkedHashMap keeps the ordered question sequence as insertion order. A repeated
        // question id would overwrite the earlier entry.
        LinkedHashMap<Integer, LinkedList<Option>> answers = new LinkedHashMap<>(tempQuestions.size());
        for (int i = 0; i < tempQuestions.size(); i++) {
            QuestionCommon q = tempQuestions.get(i);
            answers.put(q.getId(), q.getOptions());
        }
        return new FullTestWithStatistic(test, tempQuestions, answers, tempResults);
    }

    //Заполняем QuestionCommon.Options данными о выбранных вариантах ответа и сортируем список по порядку результатов
    private LinkedList<QuestionCommon> getTestQuestionsOrdered(LinkedList<QuestionCommon> tempQuestions, LinkedList<UserResults> tempResults) {
        // The outer loop over results fixes the output order. Questions with no matching result
        // are dropped, and a question matched by two results would be added twice.
        LinkedList<QuestionCommon> resultQuestions = new LinkedList<QuestionCommon>();
        for (UserResults results : tempResults) {
            for (QuestionCommon q : tempQuestions) {
                if (results.getId() == q.getId()) {
                    LinkedList<Option> options = new LinkedList<>();
                    // The new option list follows the order of the user's answers, not the
                    // question's original order. An answer id with no matching option adds
                    // nothing, so a question with no answers ends up with an empty list.
                    for (UserAnswers tempAnswers : results.getUserAnswers()) {
                        for (Option option : q.getOptions()) {
                            if (tempAnswers.getId() == option.getId()) {
                                options.add(option);
                            }
                        }
                    }
                    // setOptions is called on the same object held in the incoming list, so that
                    // list's elements are changed as well.
                    q.setOptions(options);
                    resultQuestions.add(q);
                }
            }
        }
        return resultQuestions;
    }

    /**
     * Builds one display question per pair of result and question with matching ids, in result
     * order. Because getTest left only the chosen options, every choice item here stands for an
     * option the user picked.
     */
    public List<Question> getAnswers(FullTestWithStatistic test) {
        List<Question> questions = new LinkedList<>();
        for (UserResults r : test.getUserResults()) {
            for (QuestionCommon q : test.getQuestions()) {
                if (r.getId() == q.getId()) {
                    List<Item> items = new LinkedList<>();
                    // The question's picture, when present, is the first item.
                    if (q.getImage().hasImage()) {
                        items.add(new ImagePreview(q.getImage()));
                    }
                    // Counts chosen options that are correct. For example, two correct picks pass
                    // true as the last McqQuestion argument, while one pick passes false.
                    int correctCount = 0;
                    // Open questions get a single pre-selected comment item that holds the admin
                    // comment and the user's text. Options are not read here, so correctCount
                    // stays 0.
                    if (q.getType().equals("open-question")) {
                        CommentAnswer item = new CommentAnswer(q.getId(), null, null, r.getAdminComment());
                        item.setUserAnswer(r.getUserComment());
                        item.setSelected(true);
                        items.add(item);
                    } else {
                        // Each answer id is matched to an option id. An option with an answer
                        // image becomes an image item; any other option becomes a text item.
                        for (UserAnswers a : r.getUserAnswers()) {
                            for (Option o : q.getOptions()) {
                                if (a.getId() == o.getId()) {
                                    correctCount += o.isCorrect() ? 1 : 0;
                                    Image image = o.getImageAnswer();
                                    if (image != null) {
                                        ImageAnswer item = new ImageAnswer(o.getId(), image, o.isCorrect());
                                        // Correctness comes from the option, while the selected
                                        // flag comes from the answer's own getCorrect value.
                                        item.setSelected(a.getCorrect());
                                        items.add(item);
                                    } else {
                                        McqAnswer answer = new McqAnswer(o.getId(), o.getAnswer(), o.isCorrect());
                                        answer.setSelected(a.getCorrect());
                                        items.add(answer);
                                    }
                                }
                            }
                        }
                    }
                    questions.add(new McqQuestion(q.getId(), q.getQuestion(), items, correctCount > 1));
                }
            }
        }
        return questions;
    }
}
