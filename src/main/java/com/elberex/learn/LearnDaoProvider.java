/*
 * Sets up the learn module's local object store, passing the application context, the store name
 * "learn_module" and fixed base-constructor values, and lists every entity class the store should
 * hold: training catalogue, sections, materials, interactions, final tests, per-item statistics
 * and new-item markers.
 */
package com.elberex.learn;

import android.content.Context;

import com.elberex.core.data.db.tables.training.Training;
import com.elberex.core.data.db.tables.training.TrainingCategory;
import com.elberex.learn.data.beans.LearnIsNewBean;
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
import com.elberex.objectstore.AndroidDaoProvider;
import com.elberex.screens.android.di.AppContext;

import javax.inject.Inject;

public class LearnDaoProvider extends AndroidDaoProvider {

    @Inject
    public LearnDaoProvider(@AppContext Context context) {
        super(context, "learn_module", null, 35);
    }


    @Override
    protected Class<?>[] getTables() {
        // Builds a fresh array on each call; any entity the learn module stores must be listed
        // here for the base provider to include it.
        return new Class[]{
                TrainingCategory.class,
                Training.class,
                Section.class,
                Material.class,
                Interaction.class,
                FinalTest.class,
                FinalTestStatistic.class,
                InteractionStatistic.class,
                MaterialStatistic.class,
                SectionStatistic.class,
                TrainingStatistic.class,
                LearnIsNewBean.class,
                ScormStatistic.class
        };
    }

}
