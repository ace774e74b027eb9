/*
 * Drives the answers screen: it loads the questions for the material, user and manager named in
 * its arguments, sorts each status group by id, and pushes them to the view. It also sends a
 * header rebuilt from the argument's header with the correct-answer percentage put in. Loading
 * starts when the view is created, and on tablets again whenever a different argument object
 * arrives. The floating action button is shown only after a successful load while achievements are
 * available; clicking it routes to the screen for the argument's user when online.
 */
package com.elberex.myteam.screens.answers;

import com.elberex.core.data.user.UserStorage;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.services.ModuleAvailabilityProvider;
import com.elberex.core.view.adapters.header_expandable.Status;
import com.elberex.myteam.MyTeamAndroidRouter;
import com.elberex.myteam.data.HeaderData;
import com.elberex.myteam.data.beans.AnswerStatus;
import com.elberex.myteam.data.beans.Question;
import com.elberex.screens.android.screen.list.ListPresenter;

import io.reactivex.Scheduler;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class AnswersPresenter extends ListPresenter<MyTeamAndroidRouter, AnswersView, AnswersInteractor, AnswersArgument> {

    private final Scheduler mainScheduler;
    private final ModuleAvailabilityProvider moduleAvailabilityProvider;
    private final boolean isTablet;
    private final UserStorage userStorage;

    @Inject
    public AnswersPresenter(@MainThread Scheduler mainScheduler,
                            ModuleAvailabilityProvider availabilityProvider,
                            UserStorage userStorage, @IsTablet boolean isTablet) {
        this.mainScheduler = mainScheduler;
        moduleAvailabilityProvider = availabilityProvider;
        this.userStorage = userStorage;
        this.isTablet = isTablet;
    }

    /**
     * With arguments set, achievements count only when the argument's manager id equals the stored
     * user's id and the module is available; without arguments only the module flag decides.
     */
    public boolean isAchievementsAvailable(){
        if (getArguments() != null){
            return (getArguments().managerId == userStorage.getUser().id) && moduleAvailabilityProvider.isModuleAvailable("achievements");
        }
        return moduleAvailabilityProvider.isModuleAvailable("achievements");
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        loadAnswers();
    }

    /**
     * The previous arguments are read before super replaces them. A reload happens only on
     * tablets, only if arguments were already set, and only for a different instance; the check is
     * by reference, so an equal but new object still reloads. The first arguments are left to the
     * load in viewCreated.
     */
    @Override
    public void setArguments(AnswersArgument answersArgument) {
        AnswersArgument before = getArguments();
        super.setArguments(answersArgument);
        if (isTablet && before != null && before != answersArgument) {
            loadAnswers();
        }
    }

    /**
     * With no arguments the view gets an empty map and the button is hidden; when offline it shows
     * the error toast and sends no request.
     */
    private void loadAnswers() {
        if (getArguments() != null) {
            if (getInteractor().isOnline()) {
                addDisposable(getInteractor()
                        .getQuestions(getArguments().type, getArguments().materialId, getArguments().userId, getArguments().managerId)
                        .map(map -> {
                            for (Map.Entry<AnswerStatus, List<Question>> entry : map.entrySet()) {
                                // Sorting happens in map, before observeOn, so it runs on the IO
                                // scheduler; each group is sorted in place by ascending id, so ids
                                // 7, 3, 5 become 3, 5, 7.
                                Collections.sort(entry.getValue(), (question, question1) -> question.getId() - question1.getId());
                            }
                            return map;
                        })
                        .observeOn(mainScheduler)
                        .doOnSubscribe(disposable ->  getView().fadeInProgress())
                        .doAfterTerminate(() ->  getView().fadeOutProgress())
                        .subscribe((map, throwable) -> {
                            if (throwable == null){
                                getView().setData(map);
                                HeaderData headerData = getArguments().headerData;
                                // Every field of the argument header is copied except the second
                                // text, which becomes the percentage such as "66%", and the two
                                // int values, which are set to 0.
                                HeaderData newData = new HeaderData(headerData.getName(), calculatePercent(map) + "%",
                                        headerData.getCenter(), headerData.getRight(),
                                        headerData.getImage(), headerData.isShowingImage(),headerData.getAttr(), 0, 0,
                                        headerData.getRightPlurals(), headerData.getDate());
                                getView().setHeaderData(newData);
                                getView().setTitle(getArguments().title);
                                if(isAchievementsAvailable()){
                                    getView().showFab();
                                }
                                else{
                                    getView().hideFab();
                                }
                            }
                            else {
                                getView().hideFab();
                                getView().showErrorToast();
                            }
                        }));
            }
            else {
                getView().hideFab();
                getView().showErrorToast();
            }
        }
        else {
            getView().setData(Collections.emptyMap());
            getView().hideFab();
        }
    }
    
    /**
     * The total counts CORRECT, NOT_CORRECT and NO_ANSWER groups, with any missing group counting
     * 0. For example, 2 correct, 1 wrong and 0 unanswered give 2/3 = 0.666, and the int cast
     * truncates that to 66. With no questions at all, 0f/0f is NaN and the cast yields 0.
     */
    private int calculatePercent(Map<AnswerStatus, List<Question>> data){
        List<Question> list = data.get(AnswerStatus.CORRECT);
        float allCount =  list!=null?list.size():0;
        allCount += ((list = data.get(AnswerStatus.NOT_CORRECT))!=null?list.size():0);
        allCount += ((list = data.get(AnswerStatus.NO_ANSWER))!=null?list.size():0);

        float correctCount = (list = data.get(AnswerStatus.CORRECT))!=null?list.size():0;
        float result = correctCount/allCount;
        int percent = (int) (result*100);
        return percent;
    }

    /**
     * Reads status from the arguments, so it needs them set; true only when that status equals
     * Status.SUCCESS.
     */
    public boolean isSuccess(){
        return getArguments().status.equals(Status.SUCCESS);
    }

    /**
     * Offline, it shows the error toast instead of opening the screen.
     */
    public void onFabClick() {
        if(getInteractor().isOnline()) {
            getRouter().startFabsScreen(getArguments().userId);
        }
        else{
            getView().showErrorToast();
        }
    }
}
