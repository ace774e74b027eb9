package com.elberex.rating.services.dtos

import com.elberex.core.data.api.BaseElberexBean

/**
 * A rating's conditions, as HTML under success.conditions.
 */
class ConditionsResponse : BaseElberexBean<ConditionsResponse.Conditions, Any>() {
    /**
     * Read from the conditions field; the text holds HTML to render, not plain text.
     */
    class Conditions(val conditions: String)
}
