package com.quavaro.data.entity.api

import com.quavaro.data.model.RideMessage

import java.text.SimpleDateFormat

class RideMessageEntity(
        val messageType: String,
        val source: RideMessage.Source,
        val url: String?,
        val messageDate: String
) {
    /**
     * Throws ParseException when messageDate's start doesn't fit the pattern of dataFormat.
     */
    fun toDomain(dataFormat: SimpleDateFormat) =
            RideMessage(this.messageType, this.source, this.url, dataFormat.parse(this.messageDate))
}
