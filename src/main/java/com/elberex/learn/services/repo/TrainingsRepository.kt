/*
 * Keeps training data in three places: the learning API, the local database tables reached through
 * the providers, and the in-memory TrainingsMemoryStorage. The base Repository receives the
 * storage and the four mappers that convert between the network, database, cache and view models.
 * loadFromNetwork fetches categories and both kinds of statistics, while loadFromDatabase reads
 * all twelve tables at the same time. saveToDatabase empties the content tables and refills them,
 * and saveToCache fills the memory storage. The remaining methods are per-id reads and writes that
 * go straight to one provider or to the memory storage.
 */
package com.elberex.learn.services.repo

import com.elberex.core.data.ComponentData
import com.elberex.core.data.db.tables.training.Training
import com.elberex.core.services.Repository
import com.elberex.core.services.synchronization.EmptyUpdateListener
import com.elberex.learn.data.beans.FullTrainingWithStatistic
import com.elberex.learn.data.db.providers.LearnIsNewProvider
import com.elberex.learn.data.db.providers.final_test.FinalTestProvider
import com.elberex.learn.data.db.providers.statistic.FinalTestStatisticProvider
import com.elberex.learn.data.db.providers.statistic.InteractionStatisticProvider
import com.elberex.learn.data.db.providers.statistic.MaterialStatisticProvider
import com.elberex.learn.data.db.providers.statistic.ScormStatisticProvider
import com.elberex.learn.data.db.providers.statistic.SectionStatisticProvider
import com.elberex.learn.data.db.providers.statistic.TrainingStatisticProvider
import com.elberex.learn.data.db.providers.training.InteractionProvider
import com.elberex.learn.data.db.providers.training.MaterialProvider
import com.elberex.learn.data.db.providers.training.SectionProvider
import com.elberex.learn.data.db.providers.training.TrainingCategoryProvider
import com.elberex.learn.data.db.providers.training.TrainingProvider
import com.elberex.learn.data.db.tables.statistic.ScormStatistic
import com.elberex.learn.data.db.tables.statistic.TrainingStatistic
import com.elberex.learn.data.db.tables.training.Material
import com.elberex.learn.data.db.tables.training.Section
import com.elberex.learn.services.api.LearnApiInteractorService
import com.elberex.learn.services.sync.LearnSynchronizationService
import java.sql.SQLException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.async

/**
 * One instance per injector, so every caller shares the same learnMemoryStorage cache that
 * getCategoryName and clear work on.
 */
@Singleton
class TrainingsRepository
    /**
     * The four mapper parameters are not properties; they are only handed to the base Repository
     * constructor.
     */
    @Inject constructor(
        private val learnSynchronizationService: LearnSynchronizationService,
        private val isNewProvider: LearnIsNewProvider,
        private val learnApiService: LearnApiInteractorService,
        private val trainingCategoryProvider: TrainingCategoryProvider,
        private val trainingProvider: TrainingProvider,
        private val trainingStatisticProvider: TrainingStatisticProvider,
        private val sectionProvider: SectionProvider,
        private val sectionStatisticProvider: SectionStatisticProvider,
        private val materialProvider: MaterialProvider,
        private val materialStatisticProvider: MaterialStatisticProvider,
        private val interactionProvider: InteractionProvider,
        private val interactionStatisticProvider: InteractionStatisticProvider,
        private val finalTestProvider: FinalTestProvider,
        private val finalTestStatisticProvider: FinalTestStatisticProvider,
        private val scormStatisticProvider: ScormStatisticProvider,
        private val learnMemoryStorage: TrainingsMemoryStorage,
        networkToCacheMapper: TrainingsNetworkToCacheMapper,
        networkToDatabaseMapper: TrainingsNetworkToDatabaseMapper,
        databaseToViewMapper: TrainingsDatabaseToCacheMapper,
        cacheModelToViewModel: TrainingsCacheToViewMapper,
    ) : Repository<List<FullTrainingWithStatistic>, LearnNetworkModel, LearnDatabaseModel, List<ComponentData>>(
        learnMemoryStorage,
        networkToCacheMapper,
        networkToDatabaseMapper,
        databaseToViewMapper,
        cacheModelToViewModel,
    ) {
        // Clears the flag in memory and in the training table, then records the id with
        // isNewProvider, then starts a synchronization. The only listener passed to that
        // synchronization is an EmptyUpdateListener, not anything supplied by this caller.
        fun clearIsNew(id: Int) {
            learnMemoryStorage.clearIsNew(id)
            trainingProvider.clearIsNew(id)
            isNewProvider.addId(id)
            learnSynchronizationService.sync(EmptyUpdateListener())
        }

        // The three API calls run one after another, each awaited before the next starts.
        // Trainings are not fetched separately but flattened out of the categories in category
        // order: categories holding 3 and 2 trainings give one list of 5.
        override suspend fun loadFromNetwork(): LearnNetworkModel {
            val categories = learnApiService.getAllTrainingsAsync()
            val statistics = learnApiService.getStatisticAsync()
            val scormStatistic = learnApiService.getScormStatisticAsync()
            val trainings = categories.flatMapTo(ArrayList()) { it.trainings }
            return LearnNetworkModel(categories, trainings, statistics, scormStatistic)
        }

        // async is a CoroutineScope extension, so the repository itself acts as the scope. All
        // twelve reads start before the first await. The awaits must follow the parameter order of
        // LearnDatabaseModel, and a failed read rethrows from its await.
        override suspend fun loadFromDatabase(): LearnDatabaseModel {
            val categories = async { trainingCategoryProvider.getList() }
            val trainings = async { trainingProvider.getList() }
            val trainingStatistic = async { trainingStatisticProvider.getList() }
            val sections = async { sectionProvider.getSections() }
            val sectionStatistic = async { sectionStatisticProvider.getList() }
            val materials = async { materialProvider.getList() }
            val materialStatistic = async { materialStatisticProvider.getList() }
            val interactions = async { interactionProvider.getList() }
            val interactionStatistic = async { interactionStatisticProvider.getList() }
            val finalTests = async { finalTestProvider.getList() }
            val finalTestStatistic = async { finalTestStatisticProvider.getList() }
            val scormStatistic = async { scormStatisticProvider.getList() }
            return LearnDatabaseModel(
                categories.await(),
                trainings.await(),
                trainingStatistic.await(),
                sections.await(),
                sectionStatistic.await(),
                materials.await(),
                materialStatistic.await(),
                interactions.await(),
                interactionStatistic.await(),
                finalTests.await(),
                finalTestStatistic.await(),
                scormStatistic.await(),
            )
        }

        // The six content tables are emptied before anything is inserted. The statistic tables are
        // never deleted here, so how existing statistic rows relate to the new ones depends on
        // each statistic provider's addList. An SQLException stops every step after the failing
        // one.
        @Throws(SQLException::class)
        override suspend fun saveToDatabase(dbModel: LearnDatabaseModel) {
            trainingCategoryProvider.deleteAll()
            trainingProvider.deleteAll()
            sectionProvider.deleteAll()
            materialProvider.deleteAll()
            interactionProvider.deleteAll()
            finalTestProvider.deleteAll()

            trainingCategoryProvider.addList(dbModel.categories)
            trainingProvider.addList(dbModel.trainings)
            trainingStatisticProvider.addList(dbModel.trainingStatistics)
            sectionProvider.addList(dbModel.sections)
            sectionStatisticProvider.addList(dbModel.sectionStatistic)
            materialProvider.addList(dbModel.materials)
            materialStatisticProvider.addList(dbModel.materialStatistic)
            interactionProvider.addList(dbModel.interaction)
            interactionStatisticProvider.addList(dbModel.interactionStatistic)
            finalTestProvider.addList(dbModel.finalTests)
            finalTestStatisticProvider.addList(dbModel.finalTestStatistic)
            scormStatisticProvider.addList(dbModel.scormStatistics)
        }

        // Only the memory storage is written; the database is untouched.
        override suspend fun saveToCache(model: List<FullTrainingWithStatistic>) {
            learnMemoryStorage.save(model)
        }

        fun getTrainingById(trainingId: Int) = trainingProvider.getObject(trainingId)

        fun addTraining(training: Training) {
            trainingProvider.addObject(training)
        }

        // getOrCreate hands back a statistic even for a training that has none stored yet, so
        // callers get no null here.
        fun getTrainingStatisticById(trainingId: Int) = trainingStatisticProvider.getOrCreate(trainingId)

        fun addTrainingStatistic(statistic: TrainingStatistic) {
            trainingStatisticProvider.addObject(statistic)
        }

        fun hasTraining(trainingId: Int) = trainingProvider.hasTraining(trainingId)

        fun getSectionsById(trainingId: Int): List<Section> = sectionProvider.getSectionsByTrainingId(trainingId)

        fun getMaterialsBySectionId(sectionId: Int): List<Material> = materialProvider.getMaterialsBySectionId(sectionId)

        fun isTrainingExists(trainingId: Int) = trainingProvider.isExists(trainingId)

        // Like getTrainingStatisticById, this returns a stored or newly created SCORM statistic
        // for the training.
        fun getScormStatistic(trainingId: Int) = scormStatisticProvider.getOrCreate(trainingId)

        fun addScormStatistic(statistic: ScormStatistic) {
            scormStatisticProvider.addObject(statistic)
        }

        // Records the start time only once: a value of zero or below counts as not yet started.
        // With startTime 0, a call with 1000 sets it to 1000, marks the row changed and saves it.
        // A later call with 2000 finds 1000 and does nothing.
        fun updateStartTimeTrainingStatistic(trainingId: Int, time: Long) {
            val ts = trainingStatisticProvider.getOrCreate(trainingId)
            if (ts.startTime <= 0) {
                ts.startTime = time
                ts.changed = true
                trainingStatisticProvider.addObject(ts)
            }
        }

        // Many cached trainings can share a category, so the name comes from the first matching
        // entry. The result is null when the cache is empty or has no training in that category.
        fun getCategoryName(categoryId: Int): String? {
            return learnMemoryStorage.cache.find { it.category.id == categoryId }?.category?.name
        }

        // Only the in-memory list is emptied; database rows stay, and getCategoryName returns null
        // until the cache is filled again.
        fun clear() {
            learnMemoryStorage.cache.clear()
        }
    }
