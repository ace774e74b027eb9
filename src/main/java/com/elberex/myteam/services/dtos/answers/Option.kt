package com.elberex.myteam.services.dtos.answers

/**
 * An answer option of a question: a text or an image.
 */
interface Option
