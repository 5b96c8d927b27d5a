/*
 * File categories for the attachment picker, each carrying a display label; the label type allows
 * null, but every entry here sets one.
 */
package com.u888.attachmentpicker.data.enumeration

/**
 * File kinds; values is the label getFileType gives a file of that kind.
 */
enum class FileType(val values: String?) {
    ALL("All"),
    IMAGE("Image"),
    VIDEO("Video"),
    AUDIO("Audio"),
    TEXT("Text Document"),
    PDF("PDF"),
    EXCEL("Excel Document"),
    WORD("Word Document"),
    POWERPOINT("PowerPoint Document"),
    APK("APK"),
    UNKNOWN("Unknown")
}
