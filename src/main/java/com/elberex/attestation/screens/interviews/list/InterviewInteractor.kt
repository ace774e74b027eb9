/*
 * Loads the interview list for the interviews screen and can start an attestation sync.
 * getInterviewData goes through the interview levels in the order the level provider gives them
 * and fetches each level's interviews. Each interview becomes a ComponentData with its id, name,
 * question-count text, an image error description and status flags, and levels with no interviews
 * are dropped. The work runs inside Single.create, so it happens on whatever scheduler the
 * subscriber uses.
 */
package com.elberex.attestation.screens.interviews.list

import com.elberex.attestation.data.db.interview_statistic.InterviewStatistic
import com.elberex.attestation.data.providers.AttestationStringResourceProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesProvider
import com.elberex.attestation.data.providers.interview.InterviewLevelProvider
import com.elberex.attestation.data.providers.interview.InterviewProvider
import com.elberex.attestation.data.providers.interview_statistic.InterviewStatisticProvider
import com.elberex.attestation.data.providers.test.TestProvider
import com.elberex.attestation.screens.common.list.AttestationMainCommonInteractor
import com.elberex.attestation.sync.AttestationSynchronizationService
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.HeaderComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.InfoComponent
import com.elberex.core.data.MaterialStatus
import com.elberex.core.data.StatusComponent
import com.elberex.core.data.StatusMaterial
import com.elberex.core.providers.ErrorDescProvider
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.services.synchronization.EmptyUpdateListener
import io.reactivex.Single
import javax.inject.Inject

class InterviewInteractor @Inject constructor(
        testProvider: TestProvider,
        private val interviewLevelProvider: InterviewLevelProvider,
        private val interviewsProvider: InterviewProvider,
        private val  interviewStatisticProvider: InterviewStatisticProvider,
        private val stringResourceProvider: AttestationStringResourceProvider,
        private val errorDescProvider: ErrorDescProvider,
        private val attestationSynchronizationService: AttestationSynchronizationService,
        networkStateProvider: NetworkStateProvider,
        provider: CompetenciesProvider
): AttestationMainCommonInteractor(testProvider, interviewsProvider, networkStateProvider, provider) {

    fun sync(){
        // The empty listener means the outcome of the sync is not reported back to this
        // interactor.
        attestationSynchronizationService.sync(EmptyUpdateListener())
    }

    fun getInterviewData(): Single<Map<HeaderComponent, List<ComponentData>>> = Single.create<Map<HeaderComponent, List<ComponentData>>> {

        // associate keeps the provider's level order, and the final toMap keeps it as well, so
        // headers come out in level order.
        val data = interviewLevelProvider.getListOrdered().associate { level ->
            level to interviewsProvider.getListByLevelId(level.id)
        }.map { (level, list) ->
            HeaderComponent(level.name, level.order) to list.map { interview ->
                val status = if (getInterviewStatistic(interview.id).completed) MaterialStatus.PASSED else MaterialStatus.NOT_PASSED_YET

                val componentData = ComponentData().apply {
                    plusAssign(IdComponent(interview.id))
                    plusAssign(DescriptionComponent(interview.name))
                    // The list holds one entry, so the " · " separator never appears and the text
                    // is just the question-count description.
                    plusAssign(InfoComponent(listOf(stringResourceProvider.getQustionsCountDescription(interview.questionCount)).joinToString(separator = " · ")))
                    plusAssign(ImageComponent(null, errorDescProvider.getSurveyErrorDesc(MaterialStatus.NOT_PASSED_YET)))
                    plusAssign(StatusComponent(mutableListOf<StatusMaterial>().apply {
                        // An interview that is both new and completed gets [NEW, SUCCESS], and one
                        // that is neither gets an empty list.
                        if(interview.isNew) add(StatusMaterial.NEW)
                        if(status == MaterialStatus.PASSED) add(StatusMaterial.SUCCESS)
                    }))
                }

                componentData
            }
        }.filter { it.second.isNotEmpty() }
                .toMap()

        // A provider exception thrown above is delivered to the subscriber as an error by
        // Single.create instead of reaching onSuccess.
        it.onSuccess(data)
    }

    fun getInterviewStatistic(id:Int): InterviewStatistic = interviewStatisticProvider.getOrCreate(id)
}
