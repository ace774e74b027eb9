/*
 * Specializes BaseElberexBean with FormDto and a list of FormFieldErrorDto as its two type
 * arguments.
 */
package com.elberex.authorization.beans.requests

import com.elberex.authorization.beans.FormDto
import com.elberex.authorization.beans.FormFieldErrorDto
import com.elberex.core.data.api.BaseElberexBean

class FormRequestBean : BaseElberexBean<FormDto, List<FormFieldErrorDto>>()
