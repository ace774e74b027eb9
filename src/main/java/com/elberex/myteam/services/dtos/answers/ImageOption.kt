/*
 * Wraps one Image as an Option, holding nothing else.
 */
package com.elberex.myteam.services.dtos.answers

import com.elberex.core.data.api.Image

class ImageOption(val image: Image) : Option
