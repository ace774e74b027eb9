/*
 * Routes navigation in the results section and adapts it to the device. On tablets, statistics and
 * selection screens are swapped into the dual pane of MainResultScreen; on phones they are opened
 * with forward. Tab switches inside the statistics screens use replace with a tab index. Jumps to
 * other modules go through a ModuleManager that must first be supplied with setModuleManager.
 * handleModuleArguments passes an incoming filter to whichever list screen or main screen is
 * current.
 */
package com.elberex.results;

import com.elberex.attestation.AttestationModuleArguments;
import com.elberex.core.data.MaterialListBean;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.screens.BaseRouter;
import com.elberex.learn.LearnModuleArguments;
import com.elberex.modules.ModuleManager;
import com.elberex.results.screens.attestation_common.AttestationArguments;
import com.elberex.results.screens.dual_learn_stat_common.LearnStatisticDetailsArguments;
import com.elberex.results.screens.dual_learn_statistic_chart.StatScheduleDualPaneScreen;
import com.elberex.results.screens.dual_learn_statistic_scores.StatScoresDualPaneScreen;
import com.elberex.results.screens.dual_learn_statistic_time.StatTimeDualPaneScreen;
import com.elberex.results.screens.dual_trainings_list.TabletTrainingsListScreen;
import com.elberex.results.screens.kpi.details.KpiDetailsPagerScreen;
import com.elberex.results.screens.kpi.details.KpiDetailsScreenArguments;
import com.elberex.results.screens.learn_stat_tablet.StatTabletScreen;
import com.elberex.results.screens.main.MainResultScreen;
import com.elberex.results.screens.main.MainResultsScreenArguments;
import com.elberex.results.screens.material_list.MaterialListAndroidScreen;
import com.elberex.results.screens.material_list.MaterialListArguments;
import com.elberex.results.screens.select_material.SelectMaterialScreen;
import com.elberex.results.screens.survey_scores.SurveyScoresScreen;
import com.elberex.results.screens.test_scores.TestScoresScreen;
import com.elberex.router.Router;
import com.elberex.screens.Screen;

import javax.inject.Inject;

public class ResultsAndroidRouter extends BaseRouter {
    /**
     * Null until setModuleManager is called; the three module-jump methods dereference it and
     * throw NullPointerException before then.
     */
    private ModuleManager moduleManager;
    private final boolean isTablet;
    /**
     * Mark that startMainScreen attaches to the new root screen.
     */
    private final String MAIN = "screen_main";


    @Inject
    public ResultsAndroidRouter(Router<Screen> router, @IsTablet boolean isTablet) {
        super(router);
        this.isTablet = isTablet;
    }

    public void startTrainingScoresStat(int materialId) {
        // On a tablet nothing happens unless MainResultScreen is current, since the dual pane
        // being updated belongs to it.
        if (isTablet) {
            if (getCurrentScreen() instanceof MainResultScreen) {
                ((MainResultScreen) getCurrentScreen())
                        .updateDualPaneScreen(StatTabletScreen.class, new LearnStatisticDetailsArguments(materialId));
            }
        }
        else {
            // The phone path opens StatScoresDualPaneScreen on tab 0, the scores tab, while the
            // tablet path shows StatTabletScreen with only the material id.
            forward(StatScoresDualPaneScreen.class, new LearnStatisticDetailsArguments(materialId, 0));
        }
    }

    public void startTestScoresStat(MaterialListBean materialListBean) {
        if (isTablet) {
            if (getCurrentScreen() instanceof MainResultScreen) {
                ((MainResultScreen) getCurrentScreen())
                        .updateDualPaneScreen(TestScoresScreen.class, new AttestationArguments(materialListBean));
            }
        }
        else {
            forward(TestScoresScreen.class, new AttestationArguments(materialListBean));
        }
    }

    public void startSurveyScoresStat(MaterialListBean materialListBean) {
        if (isTablet) {
            if (getCurrentScreen() instanceof MainResultScreen) {
                ((MainResultScreen) getCurrentScreen())
                        .updateDualPaneScreen(SurveyScoresScreen.class, new AttestationArguments(materialListBean));
            }
        }
        else {
            forward(SurveyScoresScreen.class, new AttestationArguments(materialListBean));
        }
    }

    /**
     * Tablet only: on a phone, or when MainResultScreen is not current, the call does nothing.
     */
    public void startSelectMaterialTabletScreen() {
        if (isTablet) {
            if (getCurrentScreen() instanceof MainResultScreen) {
                // Не передаем аргументы
                ((MainResultScreen) getCurrentScreen())
                        .updateDualPaneScreen(SelectMaterialScreen.class, null);
            }
        }

    }

    /**
     * The second LearnStatisticDetailsArguments value is the tab index, shared by the three tab
     * methods: scores 0, time 1, schedule 2.
     */
    public void startScoresStatTab(int materialId) {
        replace(StatScoresDualPaneScreen.class, new LearnStatisticDetailsArguments(materialId, 0));
    }

    public void startScheduleStatTab(int materialId) {
        replace(StatScheduleDualPaneScreen.class, new LearnStatisticDetailsArguments(materialId, 2));
    }

    public void startTimeStatTab(int materialId) {
        replace(StatTimeDualPaneScreen.class, new LearnStatisticDetailsArguments(materialId, 1));
    }

    /**
     * Leaves this router entirely: the module is opened by id through moduleManager rather than by
     * pushing one of this router's screens.
     */
    public void startTrainingScreen(int materialId) {
        moduleManager.forwardModule(
                43783,
                new LearnModuleArguments(
                        materialId,
                        true,
                        "id"
                )
        );
    }

    /**
     * Test and survey screens open the same module, 43780, with the same "show" value and true
     * flag; they differ only in the section name, "tests" versus "interviews".
     */
    public void startTestScreen(int testId) {

        moduleManager.forwardModule(
                43780,
                new AttestationModuleArguments(
                        testId,
                        "tests",
                        "show",
                        true
                )
        );
    }

    public void startSurveyScreen(int surveyId) {

        moduleManager.forwardModule(
                43780,
                new AttestationModuleArguments(
                        surveyId,
                        "interviews",
                        "show",
                        true
                )
        );
    }

    /**
     * The index is handed through unchanged; a null Integer is not checked here.
     */
    public void startKpiDetailsScreen(Integer index) {
        forward(KpiDetailsPagerScreen.class, new KpiDetailsScreenArguments(index));
    }

    @Override
    public void startMainScreen() {
        setRoot(MainResultScreen.class);
        addMarkToCurrentScreen(MAIN);
    }

    public void setModuleManager(ModuleManager manager) {
        moduleManager = manager;
    }

    /**
     * Trainings-list and material-list screens get MaterialListArguments, and the main screen gets
     * MainResultsScreenArguments, both carrying the same filter; any other current screen is left
     * untouched.
     */
    public void handleModuleArguments(ResultsModuleArguments moduleArguments) {
        Screen currentScreen = getCurrentScreen();
        if (currentScreen instanceof TabletTrainingsListScreen || currentScreen instanceof MaterialListAndroidScreen) {
            currentScreen.setArguments(new MaterialListArguments(moduleArguments.getFilter()));
        } else if (currentScreen instanceof MainResultScreen) {
            currentScreen.setArguments(new MainResultsScreenArguments(moduleArguments.getFilter()));
        }
    }
}
