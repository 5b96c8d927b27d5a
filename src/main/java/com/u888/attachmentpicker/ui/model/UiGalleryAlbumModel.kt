/*
 * Holds one album's summary: its id, display name, item count and the Uri of its latest item.
 */
package com.u888.attachmentpicker.ui.model

import android.content.Context
import android.net.Uri
import androidx.annotation.StringRes

data class UiGalleryAlbumModel(
    val id: String,
    val name: String,
    @StringRes
    val nameRes: Int? = null,
    val itemsCount: Int,
    val latestItemUri: Uri
){
    /**
     * Uses the string resource when nameRes is set, and falls back to the raw name otherwise.
     */
    fun getTranslatedName(context : Context): String {
        return nameRes?.let { context.getString(it) } ?: name
    }
}
