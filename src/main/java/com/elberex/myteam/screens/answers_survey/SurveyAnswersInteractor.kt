/*
 * Supplies the survey answers screen with its data: a connectivity check, the network request for
 * one survey's answers for a user and manager, and conversion of the returned question DTOs into
 * list component data. Each method forwards to one injected service. Threading is left to the
 * caller, which subscribes on an io scheduler.
 */
package com.elberex.myteam.screens.answers_survey

import com.elberex.core.data.ComponentData
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.myteam.services.MyTeamApiService
import com.elberex.myteam.services.MyTeamConverter
import com.elberex.myteam.services.dtos.answers.AnswersResponse
import com.elberex.myteam.services.dtos.answers.QuestionDto
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import javax.inject.Inject

class SurveyAnswersInteractor @Inject constructor(
    private val teamApiService: MyTeamApiService,
    private val teamConverter: MyTeamConverter,
    private val networkStateProvider: NetworkStateProvider
) : Interactor() {

    fun isOnline(): Boolean {
        return networkStateProvider.isConnected()
    }

    fun getAnswers(surveyId: Int, userId: Int, managerId: Int): Single<AnswersResponse> {
        return teamApiService.getSurveyAnswersList(surveyId, userId, managerId)
    }

    fun convert(question: List<QuestionDto>): MutableList<ComponentData> {
        return teamConverter.mapQuestionsToComponentData(question)
    }
}
