package com.elberex.myteam.services.dtos.answers

/**
 * Answer option shown as text.
 */
class StringOption(val answer: String) : Option
