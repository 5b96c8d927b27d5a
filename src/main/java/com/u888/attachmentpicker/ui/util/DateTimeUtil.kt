package com.u888.attachmentpicker.ui.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal object DateTimeUtil {
    fun convertMillisToDateString(millis: Long, outputFormat: String): String? {
        // Returns null instead of throwing when outputFormat is not a valid pattern.
        return runCatching {
            val formatter = SimpleDateFormat(outputFormat, Locale.getDefault())
            // UTC adds no offset, so a duration's minutes are not shifted by the device time zone.
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            formatter.format(Date(millis))
        }.getOrNull()
    }
}
