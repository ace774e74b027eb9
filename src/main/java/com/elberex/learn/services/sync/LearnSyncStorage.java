/*
 * Persists learning content and progress statistics received during synchronization, and reads
 * back local changes. Content arrives as categories holding trainings, which nest sections,
 * materials and interactions. Statistics arrive as a parallel tree of training, section, material
 * and interaction records, plus final test and SCORM records. The save methods build each entity
 * tree in memory, compare its ids with what is already stored, delete stored entries the incoming
 * data no longer lists, and then write each table in one batch. Three release-changed methods
 * clear the changed flag on a stored statistic, and two of them also record a new timestamp.
 */
package com.elberex.learn.services.sync;

import com.elberex.core.app.BaseApp;
import com.elberex.core.data.api.ApiFile;
import com.elberex.core.data.api.dto.training.InteractionDTO;
import com.elberex.core.data.api.dto.training.MaterialDTO;
import com.elberex.core.data.api.dto.training.SectionDTO;
import com.elberex.core.data.api.dto.training.TrainingCategoryDTO;
import com.elberex.core.data.api.dto.training.TrainingCategoryLightweightDTO;
import com.elberex.core.data.api.dto.training.TrainingDTO;
import com.elberex.core.data.api.dto.training.TrainingVideoDTO;
import com.elberex.core.data.beans.downloadable.TrainingDownloadable;
import com.elberex.core.data.db.tables.training.Training;
import com.elberex.core.data.db.tables.training.TrainingCategory;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.services.isnew.IsNewDto;
import com.elberex.core.services.synchronization.fsm.SyncStorage;
import com.elberex.downloadable.DownloadServiceBinder;
import com.elberex.learn.data.FinalTestSettingsProvider;
import com.elberex.learn.data.db.providers.LearnIsNewProvider;
import com.elberex.learn.data.db.providers.final_test.FinalTestProvider;
import com.elberex.learn.data.db.providers.statistic.FinalTestStatisticProvider;
import com.elberex.learn.data.db.providers.statistic.InteractionStatisticProvider;
import com.elberex.learn.data.db.providers.statistic.MaterialStatisticProvider;
import com.elberex.learn.data.db.providers.statistic.ScormStatisticProvider;
import com.elberex.learn.data.db.providers.statistic.SectionStatisticProvider;
import com.elberex.learn.data.db.providers.statistic.TrainingStatisticProvider;
import com.elberex.learn.data.db.providers.training.InteractionProvider;
import com.elberex.learn.data.db.providers.training.MaterialProvider;
import com.elberex.learn.data.db.providers.training.SectionProvider;
import com.elberex.learn.data.db.providers.training.TrainingCategoryProvider;
import com.elberex.learn.data.db.providers.training.TrainingProvider;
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
import com.elberex.learn.services.api.dto.training.ScormStatisticDto;
import com.elberex.learn.services.api.dto.training_statistic.InteractionStatisticDTO;
import com.elberex.learn.services.api.dto.training_statistic.MaterialStatisticDTO;
import com.elberex.learn.services.api.dto.training_statistic.SectionStatisticDTO;
import com.elberex.learn.services.api.dto.training_statistic.TrainingStatisticUpdateDTO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Storage for the learn module's sync state machine. Every read and write goes through the
 * injected table providers, and the class keeps no data of its own beyond them, so each call sees
 * the database as it is at that moment.
 */
class LearnSyncStorage implements SyncStorage {
    private final TrainingCategoryProvider categoryProvider;
    private final TrainingProvider trainingProvider;
    private final TrainingStatisticProvider trainingStatisticProvider;
    private final SectionProvider sectionProvider;
    private final SectionStatisticProvider sectionStatisticProvider;
    private final MaterialProvider materialProvider;
    private final MaterialStatisticProvider materialStatisticProvider;
    private final InteractionProvider interactionProvider;
    private final InteractionStatisticProvider interactionStatisticProvider;
    private final FinalTestProvider finalTestProvider;
    private final FinalTestStatisticProvider finalTestStatisticProvider;
    private final FinalTestSettingsProvider finalTestSettingsProvider;
    private final LearnIsNewProvider isNewProvider;
    private final ScormStatisticProvider scormStatisticProvider;
    /**
     * Passed into each Training built in saveTrainings and used nowhere else in this class.
     */
    private final boolean isTablet;


    /**
     * Created by injection; the tablet flag comes from the binding marked with IsTablet.
     */
    @Inject
    LearnSyncStorage(TrainingCategoryProvider categoryProvider,
                     TrainingProvider trainingProvider,
                     TrainingStatisticProvider trainingStatisticProvider,
                     SectionProvider sectionProvider,
                     SectionStatisticProvider sectionStatisticProvider,
                     MaterialProvider materialProvider,
                     MaterialStatisticProvider materialStatisticProvider,
                     InteractionProvider interactionProvider,
                     InteractionStatisticProvider interactionStatisticProvider,
                     FinalTestProvider finalTestProvider,
                     FinalTestStatisticProvider finalTestStatisticProvider,
                     FinalTestSettingsProvider finalTestSettingsProvider,
                     LearnIsNewProvider isNewProvider,
                     ScormStatisticProvider scormStatisticProvider,
                     @IsTablet boolean isTablet) {
        this.categoryProvider = categoryProvider;
        this.trainingProvider = trainingProvider;
        this.trainingStatisticProvider = trainingStatisticProvider;
        this.sectionProvider = sectionProvider;
        this.sectionStatisticProvider = sectionStatisticProvider;
        this.materialProvider = materialProvider;
        this.materialStatisticProvider = materialStatisticProvider;
        this.interactionProvider = interactionProvider;
        this.interactionStatisticProvider = interactionStatisticProvider;
        this.finalTestProvider = finalTestProvider;
        this.finalTestStatisticProvider = finalTestStatisticProvider;
        this.finalTestSettingsProvider = finalTestSettingsProvider;
        this.isNewProvider = isNewProvider;
        this.scormStatisticProvider = scormStatisticProvider;
        this.isTablet = isTablet;
    }

    @Override
    public boolean isEmpty() {
        // Loads the whole training list only to count it. Returns true when no training is stored,
        // whatever categories or statistics remain.
        return trainingProvider.getList().size() == 0;
    }

    /**
     * Each of these getters returns the provider's full table, with no filtering.
     */
    List<FinalTestStatistic> getFinalTestStatistics() {
        return finalTestStatisticProvider.getList();
    }

    List<ScormStatistic> getScormStatistic() {
        return scormStatisticProvider.getList();
    }

    List<TrainingStatistic> getTrainingStatistics() {
        return trainingStatisticProvider.getList();
    }


    long getTrainingTimestamp(int trainingId) {
        TrainingStatistic trainingStatistic = trainingStatisticProvider.getObject(trainingId);
        if (trainingStatistic != null) {
            return trainingStatistic.getTimestamp();
        }
        // -1 marks that no statistic is stored for the training, which keeps it apart from any
        // stored timestamp.
        return -1;
    }

    /**
     * Expects a stored statistic for the training; with none, getObject may return null and the
     * call fails. The changed flag is cleared so the statistic is not sent again.
     */
    void saveNewTrainingTimestampAndReleaseChanged(int trainingId, long timestamp) {
        TrainingStatistic trainingStatistic = trainingStatisticProvider.getObject(trainingId);
        trainingStatistic.setTimestamp(timestamp);
        trainingStatistic.setChanged(false);
        trainingStatisticProvider.addObject(trainingStatistic);
    }

    /**
     * Final test statistics are keyed by training id; when none is stored, nothing is written.
     */
    void finaltestStatisticReleaseChanged(int trainingId) {
        FinalTestStatistic finalTestStatistic = finalTestStatisticProvider.getObject(trainingId);
        if(finalTestStatistic != null) {
            finalTestStatistic.setChanged(false);
            finalTestStatisticProvider.addObject(finalTestStatistic);
        }
    }

    /**
     * Keyed by material id rather than training id. A missing statistic is skipped; otherwise the
     * flag is cleared and the timestamp is stored in the same write.
     */
    void scormStatisticReleaseChanged(int materialId, long timestamp) {
        ScormStatistic statistic = scormStatisticProvider.getObject(materialId);
        if(statistic != null) {
            statistic.setChanged(false);
            statistic.setTimestamp(timestamp);
            scormStatisticProvider.addObject(statistic);
        }
    }

    /**
     * Builds the upload form of one training's progress. For each stored section it reads the
     * material statistics, then the interaction statistics for each one, keyed by the material
     * statistic id, and the converter combines them into DTOs. One section DTO is produced for
     * each stored section, even a section with no material statistics.
     */
    List<SectionStatisticDTO> getSectionsStatistic(int trainingId, DTOConverter dtoConverter) {
        List<SectionStatisticDTO> sectionStatisticDTOS = new ArrayList<>();

        List<Section> sections = sectionProvider.getSectionsByTrainingId(trainingId);
        List<MaterialStatistic> materialStatistics;
        List<InteractionStatistic> interactionStatistics;
        List<MaterialStatisticDTO> materialStatisticDTOS;
        Map<Integer, List<InteractionStatistic>> interactionsMap = new HashMap<>();

        for (Section section : sections) {
            materialStatistics = materialStatisticProvider.getMaterialStatisticBySectionId(section.getId());
            // The same map is reused for every section; clearing it here means the converter sees
            // only the current section's materials.
            interactionsMap.clear();
            for(MaterialStatistic materialStatistic : materialStatistics) {
                interactionStatistics = interactionStatisticProvider.getStatisticByMaterialId(materialStatistic.getId());
                interactionsMap.put(materialStatistic.getId(), interactionStatistics);
            }

            materialStatisticDTOS = dtoConverter.materialStatisticToDto(materialStatistics, interactionsMap);

            sectionStatisticDTOS.add(new SectionStatisticDTO(section.getId(), materialStatisticDTOS));
        }
        return sectionStatisticDTOS;
    }

    List<TrainingCategory> getCategories() {
        return categoryProvider.getList();
    }

    /**
     * Removes only the category row; trainings that refer to it are left as they are.
     */
    void deleteCategory(int id) {
        categoryProvider.deleteObject(id);
    }

    /**
     * Every row removed here is looked up by the same id, the training id, across all of these
     * providers.
     */
    void deleteTraining(int id) {
        trainingProvider.deleteObject(id);
        trainingStatisticProvider.deleteObject(id);
        scormStatisticProvider.deleteObject(id);
        finalTestProvider.deleteObject(id);
        finalTestStatisticProvider.deleteObject(id);
        interactionProvider.deleteByMaterialId(id);
        interactionStatisticProvider.deleteByMaterialId(id);

        // The download service is fetched from the application's assembly rather than injected. A
        // queued download for this training is removed; if none is queued, nothing happens.
        DownloadServiceBinder downloadServiceBinder = BaseApp.getApplication().getAssembly().getInstance(DownloadServiceBinder.class);
        TrainingDownloadable downloadable = downloadServiceBinder.getDownloadableFromQueue(id, TrainingDownloadable.class);
        if (downloadable != null) {
            downloadServiceBinder.remove(downloadable);
        }
    }

    public List<Training> getTrainings() {
        return trainingProvider.getList();
    }

    /**
     * Full replace of content. The content tables and the is-new table are cleared, but the
     * statistic tables are not, so progress survives a content refresh. A failed delete is only
     * logged, and the save still runs.
     */
    void dropOldAndSaveNewCategoriesAndTrainings(List<TrainingCategoryDTO> categories) {
        try {
            categoryProvider.deleteAll();
            trainingProvider.deleteAll();
            sectionProvider.deleteAll();
            materialProvider.deleteAll();
            interactionProvider.deleteAll();
            finalTestProvider.deleteAll();
            isNewProvider.deleteAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Categories are written first because saveTrainings looks up each training's category in
        // storage and skips any training whose category is missing.
        saveCategories(categories);
        // Trainings from every category are flattened into one list; a category whose training
        // list is null contributes none.
        List<TrainingDTO> training = new ArrayList<>();
        for (TrainingCategoryDTO category : categories) {
            if(category.getTrainings() != null) {
                training.addAll(category.getTrainings());
            }
        }
        saveTrainings(training);
    }

    /**
     * Builds one TrainingCategory per DTO and writes them all in a single batch; the nested
     * trainings are saved separately.
     */
    private void saveCategories(List<TrainingCategoryDTO> categories) {
        List<TrainingCategory> categoryList = new ArrayList<>();

        for (TrainingCategoryDTO category : categories) {
            categoryList.add(new TrainingCategory(category));
        }

        categoryProvider.addList(categoryList);
    }



    /**
     * Merges incoming trainings into storage. For each training it records the ids of the stored
     * sections, materials and interactions, strikes out every id the DTO still contains, and
     * deletes whatever remains. Example: stored sections 1, 2 and 3 with incoming sections 2, 3
     * and 4 leave 1 in sectionIds, so section 1 is deleted while 2, 3 and 4 are written. New
     * entities are buffered and written per table after the loop.
     */
    void saveTrainings(List<TrainingDTO> trainings) {
        TempTrainings tempTrainings = new TempTrainings();
        List<Integer> sectionIds = new ArrayList<>();
        List<Integer> materialIds = new ArrayList<>();
        List<Integer> interactionIds = new ArrayList<>();

        for (TrainingDTO trainingDTO : trainings) {
            // The id lists are shared across trainings, so they are emptied here to hold only this
            // training's stored ids.
            sectionIds.clear();
            materialIds.clear();
            interactionIds.clear();

            try {
                // A category id of zero or below is taken from the stored training with the same
                // id. If no such training is stored, the lookup gives null, the access throws, and
                // the catch below skips this training.
                if (trainingDTO.getCategoryId() <= 0) {
                    Training t = trainingProvider.getObject(trainingDTO.getId());
                    trainingDTO.setCategoryId(t.getCategory().id);
                }

                TrainingCategory trainingCategory = categoryProvider.getObject(trainingDTO.getCategoryId());
                // A training whose category is not stored is skipped without touching its stored
                // sections, materials or interactions.
                if (trainingCategory == null) {
                    continue;
                }

                Training training = new Training(trainingDTO, trainingCategory, isTablet);
                tempTrainings.trainingList.add(training);

                // getOrCreate supplies the training statistic that any new section statistic is
                // attached to.
                TrainingStatistic trainingStatistic = trainingStatisticProvider.getOrCreate(trainingDTO.getId());

                // A final test is kept only when it has at least one question; otherwise any
                // stored final test for this training is removed.
                if (trainingDTO.getFinalTest() != null && trainingDTO.getFinalTest().getQuestions() != null && trainingDTO.getFinalTest().getQuestions().size() > 0) {
                    tempTrainings.finalTestList.add(new FinalTest(trainingDTO, finalTestSettingsProvider.getSettings()));
                } else {
                    finalTestProvider.deleteObject(training.getId());
                }

                // The stored tree is walked before the DTO, so the id lists start out holding
                // everything currently stored for this training.
                List<Section> sections = sectionProvider.getSectionsByTrainingId(training.getId());

                for (Section section : sections) {
                    sectionIds.add(section.getId());
                    List<Material> materials = materialProvider.getMaterialsBySectionId(section.getId());

                    for (Material material : materials) {
                        materialIds.add(material.getId());

                        List<Interaction> interactions = interactionProvider.getInteractionsByMaterialId(material.getId());

                        for (Interaction interaction : interactions) {
                            interactionIds.add(interaction.getId());
                        }
                    }
                }

                if (!ApiFile.isEmpty(trainingDTO.getScorm())) {
                    tempTrainings.scormStatisticList.add(new ScormStatistic());
                }

                if (trainingDTO.getSections() != null) {
                    for (SectionDTO sectionDTO : trainingDTO.getSections()) {
                        Section section = new Section(sectionDTO, training);
                        tempTrainings.sectionList.add(section);
                        // The cast to Integer makes remove match by value; with a plain int it
                        // would remove the element at that index.
                        sectionIds.remove((Integer) section.getId());
                        SectionStatistic sectionStatistic = sectionStatisticProvider.getObject(section.getId());

                        // An existing section statistic is kept unchanged; only a missing one is
                        // replaced by a new, empty statistic.
                        if (sectionStatistic == null) {
                            sectionStatistic = new SectionStatistic(section.getId(), trainingStatistic);
                            tempTrainings.sectionStatisticList.add(sectionStatistic);
                        }

                        if (sectionDTO.getMaterials() != null) {
                            for (MaterialDTO materialDTO : sectionDTO.getMaterials()) {
                                TrainingVideoDTO trainingVideoDTO = materialDTO.getVideo();

                                // A material without a video is not saved. Its id stays in
                                // materialIds, so any stored copy is deleted below, and its
                                // interactions are neither saved nor struck out, so they are
                                // deleted too.
                                if (trainingVideoDTO == null || !trainingVideoDTO.hasVideo()) {
                                    continue;
                                }

                                int lastWatchMoment = materialProvider.getMaterialLastWatchMoment(materialDTO.getId());
                                Material material = new Material(materialDTO, section);
                                material.setLastWatchMoment(materialProvider.getLastWatchMoment(materialDTO.getId()));
                                tempTrainings.materialList.add(material);
                                materialIds.remove((Integer) material.getId());
                                material.setLastWatchMoment(lastWatchMoment);
                                // As with sections, an existing material statistic is reused, and
                                // a missing one is created under this section's statistic.
                                MaterialStatistic materialStatistic = materialStatisticProvider.getObject(materialDTO.getId());

                                if (materialStatistic == null) {
                                    materialStatistic = new MaterialStatistic(materialDTO.getId(), sectionStatistic);
                                    tempTrainings.materialStatisticList.add(materialStatistic);
                                }

                                if (materialDTO.getInteractions() != null) {
                                    for (InteractionDTO interactionDTO : materialDTO.getInteractions()) {
                                        tempTrainings.interactionList.add(new Interaction(interactionDTO, material, training));
                                        interactionIds.remove((Integer) interactionDTO.getId());

                                        // An interaction statistic is added only when none exists,
                                        // and it is linked to the material statistic's id.
                                        if (interactionStatisticProvider.getObject(interactionDTO.getId()) == null) {
                                            tempTrainings.interactionStatisticList.add(new InteractionStatistic(interactionDTO.getId(), materialStatistic.getId()));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Any id still in these lists was stored but is absent from the DTO, so its row is
                // deleted now, before the batch writes below.
                for (Integer id : sectionIds) {
                    sectionProvider.deleteObject(id);
                }
                for (Integer id : materialIds) {
                    materialProvider.deleteObject(id);
                }
                for (Integer id : interactionIds) {
                    interactionProvider.deleteObject(id);
                }

            } catch (Exception e) {
                // A failure is only logged, and the loop moves on to the next training. Entities
                // buffered for the failed training before the exception are still written below.
                e.printStackTrace();
            }
        }

        // The batch writes run after every training has been processed, one addList per table.
        trainingProvider.addList(tempTrainings.trainingList);
        trainingStatisticProvider.addList(tempTrainings.trainingStatisticList);
        interactionProvider.addList(tempTrainings.interactionList);
        interactionStatisticProvider.addList(tempTrainings.interactionStatisticList);
        sectionProvider.addList(tempTrainings.sectionList);
        sectionStatisticProvider.addList(tempTrainings.sectionStatisticList);
        finalTestProvider.addList(tempTrainings.finalTestList);
        finalTestStatisticProvider.addList(tempTrainings.finalTestStatisticList);
        materialProvider.addList(tempTrainings.materialList);
        materialStatisticProvider.addList(tempTrainings.materialStatisticList);
        scormStatisticProvider.addList(tempTrainings.scormStatisticList);
    }

    /**
     * Full replace of all statistic tables; as with content, a delete failure is logged and the
     * new data is written anyway. The last final test results, which the server does not send,
     * are read before the replace and kept.
     */
    void dropOldAndSaveNewTrainingsStatistic(List<TrainingStatisticUpdateDTO> statisticUpdateDTOS, List<ScormStatisticDto> scormStatisticDtos) {
        List<FinalTestStatistic> oldFinalTestStatistics = finalTestStatisticProvider.getList();
        try {
            trainingStatisticProvider.deleteAll();
            sectionStatisticProvider.deleteAll();
            materialStatisticProvider.deleteAll();
            interactionStatisticProvider.deleteAll();
            finalTestStatisticProvider.deleteAll();
            scormStatisticProvider.deleteAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        saveStatistic(statisticUpdateDTOS,scormStatisticDtos);
        // Old results come back only for trainings present in the new data. For the others
        // getObject returns null, so their last results are dropped along with the old table.
        for (FinalTestStatistic oldStatistic : oldFinalTestStatistics) {
            FinalTestStatistic finalTestStatistic = finalTestStatisticProvider.getObject(oldStatistic.getId());
            if (finalTestStatistic != null) {
                finalTestStatistic.setLastUserResults(oldStatistic.getLastUserResults());
                finalTestStatisticProvider.addObject(finalTestStatistic);
            }
        }
    }

    /**
     * Builds statistic entities from the incoming DTOs in the same way as saveTrainings. For each
     * training it collects the stored section, material and interaction statistic ids, strikes out
     * the ids present in the DTO, and deletes the leftovers. A null training list returns at once,
     * and in that case the SCORM statistics are not saved either.
     */
    void saveStatistic(List<TrainingStatisticUpdateDTO> statisticUpdateDTOS, List<ScormStatisticDto> scormStatisticDtos) {
        if (statisticUpdateDTOS == null) return;


        TempStatistics tempStatistics = new TempStatistics();

        List<Integer> sectionStatisticIds = new ArrayList<>();
        List<Integer> materialStatisticIds = new ArrayList<>();
        List<Integer> interactionStatisticIds = new ArrayList<>();

        for (TrainingStatisticUpdateDTO trainingStatisticDTO : statisticUpdateDTOS) {
            try {
                sectionStatisticIds.clear();
                materialStatisticIds.clear();
                interactionStatisticIds.clear();

                // Training and final test statistics are always rebuilt from the DTO, and they
                // replace the stored ones when the batch is written.
                TrainingStatistic trainingStatistic = new TrainingStatistic(trainingStatisticDTO);
                tempStatistics.trainingStatisticList.add(trainingStatistic);

                FinalTestStatistic finalTestStatistic = new FinalTestStatistic(trainingStatisticDTO.getFinalTest(), trainingStatisticDTO.getId());
                // Last user results are taken from the stored statistic, not from the DTO. When
                // this runs from dropOldAndSaveNewTrainingsStatistic and its clear succeeded, the
                // lookup finds nothing, and that method restores the results afterwards.
                FinalTestStatistic oldStatistic = finalTestStatisticProvider.getObject(finalTestStatistic.getId());

                if(oldStatistic != null) {
                    finalTestStatistic.setLastUserResults(oldStatistic.getLastUserResults());
                }

                tempStatistics.finalTestStatisticList.add(finalTestStatistic);

                List<SectionStatistic> sectionStatistics = sectionStatisticProvider.getSectionStatisticsByTrainingId(trainingStatisticDTO.getId());

                for (SectionStatistic sectionStatistic : sectionStatistics) {
                    sectionStatisticIds.add(sectionStatistic.getId());
                    List<MaterialStatistic> materialStatistics = materialStatisticProvider.getMaterialStatisticBySectionId(sectionStatistic.getId());

                    for (MaterialStatistic materialStatistic : materialStatistics) {
                        materialStatisticIds.add(materialStatistic.getId());
                        List<InteractionStatistic> statistics = interactionStatisticProvider.getStatisticByMaterialId(materialStatistic.getId());

                        for (InteractionStatistic interactionStatistic : statistics) {
                            interactionStatisticIds.add(interactionStatistic.getId());
                        }
                    }
                }

                if (trainingStatisticDTO.getSections() != null) {
                    for (SectionStatisticDTO sectionStatisticDTO : trainingStatisticDTO.getSections()) {
                        SectionStatistic sectionStatistic = new SectionStatistic(sectionStatisticDTO, trainingStatistic);
                        tempStatistics.sectionStatisticList.add(sectionStatistic);
                        // The cast to Integer makes remove drop the matching id value rather than
                        // the element at that index.
                        sectionStatisticIds.remove((Integer) sectionStatistic.getId());

                        if (sectionStatisticDTO.getMaterials() != null) {
                            for (MaterialStatisticDTO materialStatisticDTO : sectionStatisticDTO.getMaterials()) {
                                MaterialStatistic materialStatistic = new MaterialStatistic(materialStatisticDTO, sectionStatistic);
                                tempStatistics.materialStatisticList.add(materialStatistic);
                                materialStatisticIds.remove((Integer) materialStatistic.getId());

                                if (materialStatisticDTO.getInteractions() != null) {
                                    for (InteractionStatisticDTO interactionStatisticDTO : materialStatisticDTO.getInteractions()) {
                                        // Each interaction statistic is linked to its material
                                        // through the material DTO's id.
                                        tempStatistics.interactionStatisticList.add(new InteractionStatistic(interactionStatisticDTO, materialStatisticDTO.getId()));
                                        interactionStatisticIds.remove((Integer) interactionStatisticDTO.getId());
                                    }
                                }
                            }
                        }
                    }
                }

                // Ids still listed were stored for this training but not sent, so their rows are
                // deleted.
                for (Integer id : sectionStatisticIds) {
                    sectionStatisticProvider.deleteObject(id);
                }
                for (Integer id : materialStatisticIds) {
                    materialStatisticProvider.deleteObject(id);
                }
                for (Integer id : interactionStatisticIds) {
                    interactionStatisticProvider.deleteObject(id);
                }
            } catch (Exception e) {
                // As in saveTrainings, a failure is logged and the loop continues with the next
                // training, keeping anything already buffered for the failed one.
                e.printStackTrace();
            }
        }

        // Unlike the training list, this list is not checked for null, so it must be non-null;
        // pass an empty list when there are no SCORM statistics.
        for(ScormStatisticDto scormStatisticDto : scormStatisticDtos) {
            tempStatistics.scormStatisticsList.add(new ScormStatistic(scormStatisticDto));
        }

        // Each table is written in one batch after all trainings have been processed.
        scormStatisticProvider.addList(tempStatistics.scormStatisticsList);
        trainingStatisticProvider.addList(tempStatistics.trainingStatisticList);
        interactionStatisticProvider.addList(tempStatistics.interactionStatisticList);
        sectionStatisticProvider.addList(tempStatistics.sectionStatisticList);
        finalTestStatisticProvider.addList(tempStatistics.finalTestStatisticList);
        materialStatisticProvider.addList(tempStatistics.materialStatisticList);

    }

    /**
     * Adds categories from lightweight DTOs without clearing anything and without touching
     * trainings.
     */
    void saveCategoryWithoutTrainings(List<TrainingCategoryLightweightDTO> categories) {
        List<TrainingCategory> trainingCategoryList = new ArrayList<>();
        for (TrainingCategoryLightweightDTO trainingCategory : categories) {
            trainingCategoryList.add(new TrainingCategory(trainingCategory));
        }

        categoryProvider.addList(trainingCategoryList);
    }

    /**
     * Buffer for the statistic entities built in saveStatistic; each list is written to its table
     * after the loop.
     */
    private class TempStatistics {
        List<TrainingStatistic> trainingStatisticList = new ArrayList<>();
        List<FinalTestStatistic> finalTestStatisticList = new ArrayList<>();
        List<SectionStatistic> sectionStatisticList = new ArrayList<>();
        List<MaterialStatistic> materialStatisticList = new ArrayList<>();
        List<InteractionStatistic> interactionStatisticList = new ArrayList<>();
        List<ScormStatistic> scormStatisticsList = new ArrayList<>();
    }

    /**
     * Buffer for the content and statistic entities built in saveTrainings; each list is handed to
     * its provider's addList at the end.
     */
    private class TempTrainings {
        List<TrainingStatistic> trainingStatisticList = new ArrayList<>();
        List<FinalTestStatistic> finalTestStatisticList = new ArrayList<>();
        List<SectionStatistic> sectionStatisticList = new ArrayList<>();
        List<MaterialStatistic> materialStatisticList = new ArrayList<>();
        List<InteractionStatistic> interactionStatisticList = new ArrayList<>();
        List<ScormStatistic> scormStatisticList = new ArrayList<>();
        List<Training> trainingList = new ArrayList<>();
        List<FinalTest> finalTestList = new ArrayList<>();
        List<Section> sectionList = new ArrayList<>();
        List<Material> materialList = new ArrayList<>();
        List<Interaction> interactionList = new ArrayList<>();
    }

    /**
     * Returns the is-new changes held by the provider.
     */
    public List<IsNewDto> getIsNewChanges() {
        return isNewProvider.getIsNewChanges();
    }

    /**
     * Clears every stored is-new change. A database error is only logged, so the changes stay in
     * place and getIsNewChanges returns them again.
     */
    public void dropIsNewChanges() {
        try {
            isNewProvider.deleteAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
