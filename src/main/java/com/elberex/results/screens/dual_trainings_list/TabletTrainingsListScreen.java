/*
 * Dual-pane screen that puts a material list on the left and a material selection screen on the
 * right, and routes arguments and screen classes to the matching pane. After being shown, it
 * connects the left list to the host view. The list's empty state then toggles the right pane, and
 * the list can change the text of the empty stub.
 */
package com.elberex.results.screens.dual_trainings_list;

import com.elberex.results.screens.learn_stat_tablet.StatTabletScreen;
import com.elberex.results.screens.material_list.MaterialListAndroidScreen;
import com.elberex.results.screens.material_list.MaterialListAndroidView;
import com.elberex.results.screens.material_list.MaterialListArguments;
import com.elberex.results.screens.select_material.SelectMaterialScreen;
import com.elberex.results.screens.survey_scores.SurveyScoresScreen;
import com.elberex.results.screens.test_scores.TestScoresScreen;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.dualpane.DualPanePresenter;
import com.elberex.screens.android.screen.dualpane.DualPaneScreen;
import com.elberex.screens.android.screen.list.OnEmptyListener;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

public class TabletTrainingsListScreen extends DualPaneScreen {
    @Inject
    public TabletTrainingsListScreen(DualPanePresenter presenter,
                                     TabletTrainingsListAndroidView view,
                                     Interactor interactor) {
        super(presenter, view, interactor);
    }

    @Override
    public void setArguments(ScreenArguments arguments) {
        super.setArguments(arguments);
        // Material list arguments go to the left pane; every other argument type, including null,
        // goes to the right pane.
        if(arguments instanceof MaterialListArguments) getLeft().setArguments(arguments);
        else getRight().setArguments(arguments);
    }

    @Override
    public void showed() {
        super.showed();
        // The casts assume the left view is a MaterialListAndroidView and that this screen's own
        // view is the TabletTrainingsListAndroidView injected in the constructor.
        MaterialListAndroidView screenView = (MaterialListAndroidView) getLeft().getView();
        screenView.setOnEmptyListener((OnEmptyListener)getView());
        screenView.setChangeStubTextReceiver(((TabletTrainingsListAndroidView) getView()).getChangeStubTextReceiver());
    }

    @Override
    protected Class<? extends Screen> getLeftScreenClass() {
        return MaterialListAndroidScreen.class;
    }

    @Override
    protected Class<? extends Screen> getRightScreenClass() {
        return SelectMaterialScreen.class;
    }

    @Override
    public boolean isScreenForRightContainer(Class args) {
        // Besides whatever the base class accepts, the selection, test scores, tablet statistics
        // and survey scores screens also open in the right pane.
        return super.isScreenForRightContainer(args) ||
                args.equals(SelectMaterialScreen.class) ||
                args.equals(TestScoresScreen.class) ||
                args.equals(StatTabletScreen.class) ||
                args.equals(SurveyScoresScreen.class);
    }

    /**
     * The title comes from the view, which reads it from a string resource.
     */
    public String getTitle(){
        return getView().getTitle();
    }
}
