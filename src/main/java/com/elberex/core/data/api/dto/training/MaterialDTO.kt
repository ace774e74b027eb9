package com.elberex.core.data.api.dto.training

import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule
import com.elberex.core.services.synchronization.synchronizer.validation.Values

/**
 * Материал обучения.
 *
 * @param id Идентификатор материала.
 * @param name Имя материала.
 * @param video Видео материала. Не может содержать null значений.
 * @param duration Продолжительность видео.
 * @param order Порядок сортировки материала.
 * @param interactions Интерактивные элементы.
 */
class MaterialDTO(
        @ValidationRule(canBeDefault = false) var id: Int = Values.DEFAULT_INT,
        @ValidationRule(canBeNull = false) var name: String,
        @ValidationRule(canBeNull = false) var video: TrainingVideoDTO,
        @ValidationRule(canBeDefault = false) var duration: Int = Values.DEFAULT_INT,
        var order: Int = 0,
        var interactions: List<InteractionDTO>
)
