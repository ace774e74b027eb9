package com.elberex.core.services.dto

import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.api.Image
import com.google.gson.annotations.SerializedName

/**
 * Объект, содержащий в себе информацию о награде.
 */
class RewardDto constructor(

        /**
         * Идентификатор объекта
         */
        val id: Int,

        /**
         * Идентификатор назначения.
         */
        @SerializedName("assignment_id")
        var assignmentId: Int,

        /**
         * Идентификатор медали.
         */
        @SerializedName("badge_id")
        var badgeId: Int,

        /**
         * Название объекта
         */
        var name: String,

        /**
         * Описание объекта, может не быть.
         */
        var description: String?,

        /**
         * Иконка награды.
         */
        var icon: ApiFile?,

        /**
         * Количество баллов.
         */
        var scores: Int,

        /**
         * Unix timestamp последнего обновления записи
         */
        @SerializedName("updated_at")
        var updatedAt: Long,

        /**
         * Порядок сортировки.
         */
        var order: Long,

        /**
         * Возможный комментарий к медали.
         */
        var comment: String?,

        /**
         * Дата назначения медали
         */
        @SerializedName("award_date")
        var awardDate: Long,

        /**
         * Признак новой награды.
         */
        @SerializedName("is_new")
        var isNew: Int,

        /**
         * Можно ли отклонить медаль.
         */
        @SerializedName("can_reject")
        var canReject: Int,
        /**
         * идентификатор категории наград для медалей
         */
        @SerializedName("category_id")
        var categoryId: Int,

        /**
         * Аватар пользователя.
         */
        @SerializedName("chief_avatar")
        var chiefAvatar: Image?,

        /**
         * Признак лимитированной категории.
         */
        @SerializedName("is_limited")
        val isLimited: Int,
        /**
         * Оставшееся количество доступных назначений.
         */
        @SerializedName("remain_count")
        val remainCount: Int)
