/*
 * Adapts the personal data API to the shape of the form. The loaded sections become an ordered map
 * from SectionHeader to its questions, and that same map is flattened back into one list when the
 * form is sent. Single answers can be checked through validate before the whole form goes out.
 */
package com.elberex.core.screens.personal_data

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.screens.personal_data.data.SendPersonalDataErrorResponse
import com.elberex.core.screens.personal_data.data.SendPersonalDataResponse
import com.elberex.core.screens.personal_data.data.beans.Question
import com.elberex.core.screens.personal_data.data.beans.SectionHeader
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import javax.inject.Inject

/**
 * Loads the form by sections, checks single answers and sends the answers of every section.
 */
class PersonalDataInteractor @Inject constructor(
        private val api: PersonalDataApiService
) : Interactor() {

    /**
     * Sections keep the server's order.
     */
    fun getPersonalDataSections(): Single<Map<SectionHeader, List<Question>>> =
            api.getPersonalDataSections().map { response ->
                val sections = LinkedHashMap<SectionHeader, List<Question>>()
                // A missing success body or section list gives an empty map rather than an error.
                // SectionHeader has no equals, so two sections with the same id stay separate
                // keys.
                response.success?.sections?.forEach { section ->
                    sections[SectionHeader(section.id, section.name)] = section.questions
                }
                sections
            }

    /**
     * The questions of all sections go to the API service as one list, in map order.
     */
    fun sendPersonalData(data: Map<SectionHeader, List<Question>>): Single<SendPersonalDataResponse> =
            api.sendPersonalData(data.values.flatten())

    fun validate(id: Int, value: String): Single<BaseElberexBean<Int, SendPersonalDataErrorResponse>> =
            api.validate(id, value)
}
