package com.elberex.core.screens.personal_data.data.requests.personal_data

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.screens.personal_data.data.beans.Question

/**
 * The form: its sections in order, each with its questions.
 */
class SectionsPersonalDataResponse : BaseElberexBean<SectionsPersonalDataResponse.Sections, Any>() {

    /**
     * Gson can leave sections null despite the type, hence the safe call in the interactor.
     */
    class Sections(val sections: List<Section>)

    class Section(val id: Int, val name: String, val questions: List<Question>)
}
