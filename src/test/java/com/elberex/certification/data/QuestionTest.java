/*
 * Checks when a question counts as answered correctly. An mcq question is correct only when
 * exactly its right choices are selected, and its comment item does not affect the result; a
 * drag-and-drop question is correct when each answer's user answer matches its key.
 */
package com.elberex.certification.data;

import com.elberex.certification.data.answers.CommentAnswer;
import com.elberex.certification.data.answers.DndAnswer;
import com.elberex.certification.data.answers.Item;
import com.elberex.certification.data.answers.McqAnswer;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class QuestionTest {

    @Test
    public void questionIsCorrectOnlyWhenEveryChoiceMatchesItsKey() {
        McqAnswer right = new McqAnswer(1, "right", true);
        McqAnswer wrong = new McqAnswer(2, "wrong", false);
        McqQuestion mcq = new McqQuestion(1, "Pick", Arrays.<Item>asList(right, wrong,
                new CommentAnswer(-1, "Comment", null, false)), false);
        // Nothing selected yet: the right choice is unselected, so the question is wrong;
        // selecting it makes it correct, and also selecting the wrong choice makes it wrong again.
        assertFalse(mcq.isCorrect());
        right.setSelected(true);
        assertTrue(mcq.isCorrect());
        wrong.setSelected(true);
        assertFalse(mcq.isCorrect());

        DndAnswer capital = new DndAnswer(0, "Paris", "France");
        DndQuestion dnd = new DndQuestion(2, "Match", Arrays.asList(capital));
        // Here the key is "Paris", so "Rome" fails and "Paris" passes.
        capital.setUserAnswer("Rome");
        assertFalse(dnd.isCorrect());
        capital.setUserAnswer("Paris");
        assertTrue(dnd.isCorrect());
    }
}
