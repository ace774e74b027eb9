/*
 * Passes the base class the store name "attestation", version 1 and the table classes. getTables
 * lists thirteen entity classes, each level class ahead of the items it groups and each statistic
 * after its item.
 */
package com.elberex.attestation;

import android.content.Context;

import com.elberex.attestation.data.beans.AttestationIsCheckedBean;
import com.elberex.attestation.data.beans.AttestationIsNewBean;
import com.elberex.attestation.data.beans.competencies.CompetenciesIsNewBean;
import com.elberex.attestation.data.db.competencies.CompetenciesTest;
import com.elberex.attestation.data.db.competencies.CompetenciesTestStatistic;
import com.elberex.attestation.data.db.interview_statistic.InterviewStatistic;
import com.elberex.attestation.data.db.interviews.Interview;
import com.elberex.attestation.data.db.interviews.InterviewLevel;
import com.elberex.attestation.data.db.interviews.InterviewQuestion;
import com.elberex.attestation.data.db.test_statistic.TestStatistic;
import com.elberex.attestation.data.db.tests.Test;
import com.elberex.attestation.data.db.tests.TestLevel;
import com.elberex.attestation.data.db.tests.TestQuestion;
import com.elberex.objectstore.AndroidDaoProvider;

/**
 * Object store of the attestation module: tests, interviews, competencies, their statistics and
 * the is-new and is-checked marks.
 */
public class AttestationDaoProvider extends AndroidDaoProvider {

    public AttestationDaoProvider(Context context) {
        super(context, "attestation", null, 1);
    }

    @Override
    protected Class<?>[] getTables() {
        // A new array is built on each call; only the classes listed here are given to the base
        // class as tables, so a new entity type must be added here.
        return new Class<?>[]{
                TestLevel.class,
                Test.class,
                TestQuestion.class,
                TestStatistic.class,
                InterviewLevel.class,
                Interview.class,
                InterviewQuestion.class,
                InterviewStatistic.class,
                CompetenciesTest.class,
                CompetenciesTestStatistic.class,
                AttestationIsNewBean.class,
                AttestationIsCheckedBean.class,
                CompetenciesIsNewBean.class
        };
    }
}
