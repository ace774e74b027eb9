/*
 * Keeps one list of mapped trainings that save replaces wholesale; hasCache is true only while it
 * holds at least one training.
 */
package com.elberex.learn.services.repo

import com.elberex.core.services.MemoryStorage
import com.elberex.learn.data.beans.FullTrainingWithStatistic

class TrainingsMemoryStorage: MemoryStorage<List<FullTrainingWithStatistic>> {

    override val cache = ArrayList<FullTrainingWithStatistic>()

    override val hasCache get() = cache.isNotEmpty()

    override fun save(newData: List<FullTrainingWithStatistic>) {
        cache.clear()
        cache.addAll(newData)
    }

    /**
     * Does nothing when no cached training has this id.
     */
    fun clearIsNew(id: Int) {
        cache.firstOrNull { it.id == id }?.isNew = false
    }
}
