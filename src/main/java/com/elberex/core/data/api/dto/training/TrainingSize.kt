package com.elberex.core.data.api.dto.training

import java.io.Serializable

/**
 * Download sizes of a training or one of its parts, in bytes, for both video qualities.
 */
class TrainingSize(val sd: Long, val hd: Long) : Serializable
