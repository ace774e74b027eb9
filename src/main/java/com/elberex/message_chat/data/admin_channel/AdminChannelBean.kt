/*
 * ORMLite row for an admin channel message, sorted by its order column. Its constructors cover an
 * empty form for the ORM, a new incoming message, a read copy, and mapping from the network DTO.
 */
package com.elberex.message_chat.data.admin_channel

import com.elberex.message_chat.service.admin_channel.AdminChannelDto
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable()
class AdminChannelBean : Comparable<AdminChannelBean> {

    @DatabaseField(columnName = TEXT)
    var text: String = ""

    @DatabaseField(columnName = COLUMN_ID, id = true)
    var id: Int = 0

    @DatabaseField(columnName = ORDER)
    var order: Int = 0

    @DatabaseField(columnName = SEND_DATE)
    var sendDate: Long = 0

    @DatabaseField(columnName = IS_NEW)
    var isNew: Int = 0

    constructor()

    /**
     * Marks the message as new (isNew = 1) and gives it order 0.
     */
    constructor(id: Int, text: String, send_date: Long) {
        this.id = id
        this.order = 0
        this.text = text
        this.isNew = 1
        this.sendDate = send_date
    }

    /**
     * Leaves isNew at its default of 0, which lets copyRead produce a copy with the new flag
     * cleared.
     */
    constructor(id: Int, order: Int, text: String, sendDate: Long) {
        this.id = id
        this.order = order
        this.text = text
        this.sendDate = sendDate
    }

    constructor(adminChannelDto: AdminChannelDto) {
        this.id = adminChannelDto.id
        this.order = adminChannelDto.order
        // A null DTO text becomes an empty string, because the field is non-null.
        this.text = adminChannelDto.text ?: ""
        this.isNew = adminChannelDto.isNew
        this.sendDate = adminChannelDto.sendDate
    }

    /**
     * Only order is compared, so two messages with the same order compare as equal whatever their
     * ids are.
     */
    override fun compareTo(other: AdminChannelBean): Int {
        return this.order.compareTo(other.order)
    }

    fun copyRead(): AdminChannelBean = AdminChannelBean(id, order, text, sendDate)


    companion object {
        const val TEXT: String = "text"
        const val COLUMN_ID: String = "id"
        const val ORDER: String = "order"
        const val IS_NEW: String = "is_new"
        const val SEND_DATE = "send_date"
    }
}
