/*
 * Loads the competency tests for the list screen, grouped under two headers. `sync` runs the
 * competencies synchronization and always calls its callback afterwards. After that callback,
 * `getCompetencies` can read the provider's tests. The method checks that the module is available,
 * then turns each test into a `ComponentData` item. It puts passed tests under one header and the
 * rest under another, then sorts the headers. Last, it names each header with the size of its
 * group. `newCompetenciesCount` reads the provider directly.
 */
package com.elberex.attestation.screens.competencies.competencies_list

import com.elberex.attestation.data.providers.AttestationStringResourceProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesProvider
import com.elberex.attestation.sync.competencies.CompetenciesSynchronizationService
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
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.synchronization.EmptyUpdateListener
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single

import javax.inject.Inject

class CompetenciesListInteractor @Inject constructor(
        private val moduleAvailabilityProvider: ModuleAvailabilityProvider,
        private val competenciesProvider: CompetenciesProvider,
        private val stringResourceProvider: AttestationStringResourceProvider,
        private val errorDescProvider: ErrorDescProvider,
        private val competenciesSynchronizationService: CompetenciesSynchronizationService
) : Interactor() {
    /**
     * Both the end and the error callbacks call `onFinish`, so the caller goes on to load local
     * data whether or not the sync worked. The exception is not passed on.
     */
    fun sync(onFinish: () -> Unit) {
        competenciesSynchronizationService.sync(object : EmptyUpdateListener() {
            override fun onEndUpdate() {
                onFinish()
            }

            override fun onError(e: Exception?) {
                onFinish()
            }
        })
    }


    fun getCompetencies(): Single<Map<HeaderComponent, List<ComponentData>>> = Single.create { emitter ->

        // 19032019 is the competencies module id
        if (moduleAvailabilityProvider.isModuleAvailable(19032019)) {

            // Both headers start with empty names. A name is set only after grouping, once the
            // size of its group is known.
            val isNewComponent = HeaderComponent("", 0, 0)
            val isSuccessComponent = HeaderComponent("", 1)
            // Each test becomes one item holding its id, its name, an attempt description, an
            // image and a status list.
            emitter.onSuccess(competenciesProvider.getTests().map { test ->
                ComponentData().apply {
                    plusAssign(IdComponent(test.id))
                    plusAssign(DescriptionComponent(test.name))
                    // The list has a single entry, so the joined text is just the attempt
                    // description built from `turnsCount` and `currentTurn`.
                    plusAssign(InfoComponent(with(stringResourceProvider) {
                        listOf(
                                stringResourceProvider.getAttemptFromDescription(
                                        test.turnsCount,
                                        test.currentTurn
                                )
                        )
                                .joinToString(" · ")
                    }))
                    // Every item gets the same image description, the one for `NOT_PASSED_YET`,
                    // whatever its real status.
                    plusAssign(ImageComponent(null, errorDescProvider.getTestErrorDesc(MaterialStatus.NOT_PASSED_YET)))
                    // If `currentTurn` is 0, the list gets NEW only when the test is new, and is
                    // otherwise empty. Any other `currentTurn` gives SUCCESS.
                    plusAssign(StatusComponent(statusMaterials = mutableListOf<StatusMaterial>().apply {
                        if (test.currentTurn == 0) {
                            if (test.isNew) add(StatusMaterial.NEW)
                        } else {
                            add(StatusMaterial.SUCCESS)
                        }
                    }))
                }
            }.groupBy {
                (it.data[StatusComponent::class.java] as? StatusComponent)?.statusMaterials?.firstOrNull { it == StatusMaterial.SUCCESS }?.let {
                    // An item whose status list holds SUCCESS goes under the passed header.
                    return@groupBy isSuccessComponent
                }
                // Every other item goes here, including one whose status list is empty. For
                // example, a test with `currentTurn` 0 and `isNew` false lands under this header.
                return@groupBy isNewComponent
            }.toSortedMap().onEach {entry ->
                if (entry.key.order == 0) {
                    // The sorted keys are changed in place. For example, a passed group of 3 items
                    // gets the text from `getTestCompetencyPassed(3)`.
                    entry.key.name = stringResourceProvider.getNewTestCompetency(entry.value.size).toString()
                } else {
                    entry.key.name = stringResourceProvider.getTestCompetencyPassed(entry.value.size).toString()
                }
            })
        }
    }

    /**
     * The provider is queried on each read, so the value is current after every load.
     */
    val newCompetenciesCount: Int get() = competenciesProvider.getNewCompetenciesCount()
}
