/*
 * Pairs a stored Interview with its question list: the id and name are read from the interview on
 * each call, and getQuestions hands back the very list passed in, not a copy.
 */
package com.elberex.attestation.data.beans;

import com.elberex.attestation.data.db.interviews.Interview;
import com.elberex.attestation.data.db.interviews.InterviewQuestion;

import java.util.List;

/**
 * An interview with its questions, as an interview session takes them.
 */
public class FullInterview {
    private final Interview interview;
    private final List<InterviewQuestion> questions;

    public FullInterview(Interview interview, List<InterviewQuestion> questions) {
        this.interview = interview;
        this.questions = questions;
    }

    public int getId() {
        return interview.getId();
    }

    public String getName() {
        return interview.getName();
    }

    public List<InterviewQuestion> getQuestions() {
        return questions;
    }
}
