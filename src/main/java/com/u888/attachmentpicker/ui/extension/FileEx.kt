/*
 * Formats byte counts in 1024-based units, checks for zero-length files, and maps a file's
 * extension-derived MIME type to a readable category label.
 */
package com.u888.attachmentpicker.ui.extension

import android.webkit.MimeTypeMap
import java.io.File
import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow

internal fun getFileSizeToString(fileSize: Long): String {
    // Zero and negative sizes return early, which also keeps log10 away from non-positive input.
    if (fileSize <= 0) return "0 B"
    val units = arrayOf("B", "kB", "MB", "GB", "TB")
    // digitGroups is the floor of log base 1024, capped at 4 to stay inside units. For example,
    // 1536 gives about 1.06, so group 1, and 1536/1024 prints "1.5 kB".
    val digitGroups = (log10(fileSize.toDouble()) / log10(1024.0)).toInt().coerceAtMost(4)
    return DecimalFormat("#,##0.#").format(fileSize / 1024.0.pow(digitGroups.toDouble())) + " " + units[digitGroups]
}

internal fun isFileEmpty(file: File): Boolean {
    // File.length() is also 0 for a nonexistent path, so a missing file counts as empty.
    return file.length() == 0L
}

internal fun getFileType(file: File): String {
    // Get the file's MIME type based on its extension
    val fileExtension = MimeTypeMap.getFileExtensionFromUrl(file.path)
    // A path without a recognised extension gives a null MIME type and therefore "Unknown".
    val mimeType = fileExtension?.let {
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(it)
    }

    // Map common MIME types to readable names
    return when {
        mimeType == null -> "Unknown"
        // Branches are tested top to bottom with prefix matching, so a type that merely starts
        // with an Office prefix still maps to that label.
        mimeType.startsWith("image/") -> "Image"
        mimeType.startsWith("audio/") -> "Audio"
        mimeType.startsWith("video/") -> "Video"
        mimeType.startsWith("application/pdf") -> "PDF"
        mimeType.startsWith("text/") -> "Text Document"
        mimeType.startsWith("application/msword") || mimeType.startsWith("application/vnd.openxmlformats-officedocument.wordprocessingml.document") -> "Word Document"
        mimeType.startsWith("application/vnd.ms-excel") || mimeType.startsWith("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") -> "Excel Document"
        mimeType.startsWith("application/vnd.ms-powerpoint") || mimeType.startsWith("application/vnd.openxmlformats-officedocument.presentationml.presentation") -> "PowerPoint Document"
        mimeType == "application/vnd.android.package-archive" -> "APK"
        else -> "Unknown"
    }
}
