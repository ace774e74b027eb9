package com.elberex.learn.services.sync

/**
 * What a sync run must do with one training: fetch it again, delete it locally, or both.
 */
class TrainingChange(val id: Int, val needUpdate: Boolean, val needDelete: Boolean)
