/*
 * Supplies the answers screen with data: questions fetched from the API service, already grouped
 * by answer status, plus a name prefix lookup and an online check, both handed straight to the
 * context service.
 */
package com.elberex.myteam.screens.answers;

import com.elberex.myteam.MyTeamContextService;
import com.elberex.myteam.data.beans.AnswerStatus;
import com.elberex.myteam.data.beans.Question;
import com.elberex.myteam.services.MyTeamApiService;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class AnswersInteractor extends Interactor {


    private final MyTeamApiService apiService;
    private final MyTeamContextService contextService;

    @Inject
    public AnswersInteractor(MyTeamApiService apiService, MyTeamContextService contextService) {
        this.apiService = apiService;
        this.contextService = contextService;
    }

    /**
     * Subscribes on the IO scheduler, so the request runs off the caller's thread; callers move
     * results back themselves, as AnswersPresenter does with observeOn.
     */
    public Single<Map<AnswerStatus, List<Question>>> getQuestions(String materialType, int materialId, int userId, int managerId){
        return apiService.getAnswers(materialType, materialId, userId, managerId).subscribeOn(Schedulers.io());
    }




    public String getPrefix(String name){
        return contextService.getPrefix(name);
    }

    public boolean isOnline(){
        return contextService.isOnline();
    }
}
