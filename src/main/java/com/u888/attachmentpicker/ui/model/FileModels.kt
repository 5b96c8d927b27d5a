/*
 * Carries one browsed file per row and the result of a listing, which holds all files plus the
 * Download files (empty by default).
 */
package com.u888.attachmentpicker.ui.model

import java.io.File

/**
 * One row of the file browser.
 */
data class ItemFileModel(
    val id: Int,
    val name: String,
    val extension: String,
    val path: String,
    val file: File
) {
    /**
     * Declared in the class body, so equals, hashCode and copy ignore this flag and countItem, and
     * a copy starts unpicked with a count of 0.
     */
    var isPicked: Boolean = false
    var countItem: Int = 0
}

/**
 * Files found for a listing: all of them, and those of the Download folder.
 */
data class FileResponse(
    val all: List<ItemFileModel>,
    val download: List<ItemFileModel> = emptyList()
)
