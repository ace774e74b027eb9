package com.elberex.core.screens.personal_data.data

import com.elberex.core.data.api.BaseElberexBean

/**
 * Answer to the sent form: on refusal, error.message says why and error.log lists the refused
 * answers.
 */
class SendPersonalDataResponse : BaseElberexBean<Any, List<SendPersonalDataErrorResponse>>()
