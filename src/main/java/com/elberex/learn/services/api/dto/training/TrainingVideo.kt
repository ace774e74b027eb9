package com.elberex.learn.services.api.dto.training

import java.io.Serializable

/**
 * Addresses of a video in standard and high definition; either may be missing.
 */
class TrainingVideo(val sd: String?, val hd: String?) : Serializable
