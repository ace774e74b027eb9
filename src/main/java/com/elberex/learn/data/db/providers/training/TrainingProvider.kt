/*
 * Reads and updates Training rows through the inherited dao using ORMLite query and update
 * builders. Each query is built fresh per call, so the provider keeps no state of its own beyond
 * the dao. Every member catches SQLException, prints the stack trace and falls back to 0, false,
 * null or an empty list, so a caller cannot tell a database failure from a missing row. Several
 * lookups select only some columns, and their other fields keep their defaults.
 */
package com.elberex.learn.data.db.providers.training

import com.elberex.core.data.common.TestSettings
import com.elberex.core.data.db.tables.training.Training
import com.elberex.learn.LearnDao
import com.elberex.objectstore.DaoExtender
import com.elberex.objectstore.DaoProvider
import java.sql.SQLException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TrainingProvider @Inject constructor(@LearnDao daoProvider: DaoProvider) : DaoExtender<Int, Training>(daoProvider, Training::class.java) {

    /**
     * Counts rows whose is_new flag is true; clearIsNew lowers this count by one for each new
     * training it clears.
     */
    val countNewAllTrainings: Int
        get() {
            var count: Int
            try {
                count = dao.queryBuilder().where().eq("is_new", true).countOf().toInt()
            } catch (e: SQLException) {
                e.printStackTrace()
                count = 0
            }
            return count
        }

    val downloadsList: List<Training>
        get() {
            try {
                // Keeps trainings with a positive SD or HD size, sorted by the order column
                // descending because the second orderBy argument is false.
                return dao.queryBuilder().orderBy("order", false).where().gt("sdSize", 0).or().gt("hdSize", 0).query()
            } catch (e: SQLException) {
                e.printStackTrace()
                return emptyList()
            }
        }

    /**
     * Matches on the id column, so the list holds one training or none.
     */
    fun getTraining(idTraining: Int): List<Training> {
        try {
            return dao.queryBuilder().where().idEq(idTraining).query()
        } catch (e: SQLException) {
            e.printStackTrace()
            return emptyList()
        }

    }

    /**
     * Loads the whole row to test presence; isExists gives the same answer through dao.idExists.
     */
    fun hasTraining(trainingId: Int): Boolean {
        try {
            return dao.queryForId(trainingId) != null
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Only test_settings is selected, so the fetched Training carries no other data; a missing row
     * gives null.
     */
    fun getTrainingSettings(id: Int): TestSettings? {
        try {
            val training = dao.queryBuilder().selectColumns("test_settings").where().eq("id", id).queryForFirst() as Training?
            if (training != null) {
                return training.testSettings
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        return null
    }

    fun getTrainingName(id: Int): String? {
        try {
            val training = dao.queryBuilder().selectColumns("name").where().idEq(id).queryForFirst() as Training?
            if (training != null) {
                return training.name
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        return null
    }

    fun isExists(id: Int): Boolean {
        try {
            return dao.idExists(id)
        } catch (e: SQLException) {
            e.printStackTrace()
            return false
        }

    }

    /**
     * Writes only download_status, taken from the given object and matched by its id; if no row
     * has that id, nothing changes.
     */
    fun updateDownloadStatus(training: Training) {
        try {
            val builder = dao.updateBuilder().updateColumnValue("download_status", training.downloadStatus)
            builder.where().idEq(training.id)
            builder.update()
        } catch (e: SQLException) {
            e.printStackTrace()
        }

    }

    /**
     * Returns a partial Training with only id, name and the two downloadable flags filled.
     */
    fun getDownloadsForTraining(trainingId: Int): Training? {
        try {
            return dao.queryBuilder()
                    .selectColumns("id", "name", "hdDownloadable", "sdDownloadable").where().idEq(trainingId).queryForFirst() as Training?
        } catch (e: SQLException) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * Like getDownloadsForTraining, but also reads both sizes and the html and scorm columns.
     */
    fun getTrainingPresentationDownloadable(trainingId: Int): Training? {
        try {
            return dao.queryBuilder()
                    .selectColumns("id", "name", "sdSize", "hdSize", "hdDownloadable", "sdDownloadable", "html", "scorm").where().idEq(trainingId).queryForFirst() as Training?
        } catch (e: SQLException) {
            e.printStackTrace()
            return null
        }

    }

    fun clearIsNew(id: Int) {
        try {
            val updateBuilder = dao.updateBuilder()
            updateBuilder.updateColumnValue("is_new", false)
            updateBuilder.where().idEq(id)
            updateBuilder.update()
        } catch (e: SQLException) {
            e.printStackTrace()
        }

    }
}
