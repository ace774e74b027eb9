/*
 * Tablet two-pane screen that pairs an employee's materials list on the left with answers on the
 * right. Arguments go to the pane whose type they match. Both panes are constructed explicitly,
 * and the list's empty state is reported to this screen's view.
 */
package com.elberex.myteam.screens.tablet.material_answers;

import com.elberex.core.screens.ElberexListView;
import com.elberex.myteam.screens.answers.AnswersAndroidScreen;
import com.elberex.myteam.screens.answers.AnswersArgument;
import com.elberex.myteam.screens.answers_survey.SurveyAnswersScreen;
import com.elberex.myteam.screens.employee_materials.EmployeeMaterialsArg;
import com.elberex.myteam.screens.employee_materials.EmployeeMaterialsScreen;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.dualpane.DualPaneScreen;
import com.elberex.screens.android.screen.list.OnEmptyListener;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

public class MaterialAnswersScreen extends DualPaneScreen {

    @Inject
    public MaterialAnswersScreen(MaterialAnswersPresenter presenter, MaterialAnswersView view, Interactor interactor) {
        super(presenter, view, interactor);
    }

    @Override
    protected Class<? extends Screen> getLeftScreenClass() {
        return EmployeeMaterialsScreen.class;
    }

    @Override
    protected Class<? extends Screen> getRightScreenClass() {
        return AnswersAndroidScreen.class;
    }

    @Override
    public void setArguments(ScreenArguments arguments) {
        super.setArguments(arguments);
        // An EmployeeMaterialsArg goes to the left pane and an AnswersArgument to the right.
        // Arguments of any other type reach only the base class.
        if(arguments instanceof EmployeeMaterialsArg){
            getLeft().setArguments(arguments);
        }else if(arguments instanceof AnswersArgument){
            getRight().setArguments(arguments);
        }
    }

    @Override
    public void construct() {
        super.construct();
        // Both panes are constructed after the base. The registration that follows casts the left
        // view to ElberexListView and this view to OnEmptyListener, and throws ClassCastException
        // if either does not fit.
        getLeft().construct();
        getRight().construct();
        ((ElberexListView) getLeft().getView()).registerEmptyListener((OnEmptyListener) getView());
    }

    @Override
    public boolean isScreenForRightContainer(Class aClass) {
        // Both answers screens open in the right pane. The comparison uses fully qualified class
        // names, not class identity.
        return aClass.getName().equals(AnswersAndroidScreen.class.getName())
                || aClass.getName().equals(SurveyAnswersScreen.class.getName());
    }
}
