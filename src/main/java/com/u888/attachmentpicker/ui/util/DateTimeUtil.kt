package com.u888.attachmentpicker.ui.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal object DateTimeUtil {
    fun convertMillisToDateString(millis: Long, outputFormat: String): String? {
        // Returns null instead of throwing when outputFormat is not a valid pattern.
        return runCatching {
            val local = Locale.getDefault()
            val formatter = SimpleDateFormat(outputFormat, local)
            formatter.format(Date(millis))
        }.getOrNull()
    }
}
