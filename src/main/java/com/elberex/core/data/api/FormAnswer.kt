package com.elberex.core.data.api

import java.io.Serializable

/**
 * The user's answer to one field of the registration form; kept with the profile data.
 */
class FormAnswer(val name: String, val answer: String, val order: Int) : Serializable
