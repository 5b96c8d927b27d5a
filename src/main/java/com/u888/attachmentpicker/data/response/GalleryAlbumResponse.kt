/*
 * Summary of one gallery album: its id, a plain name with an optional string-resource name, and
 * the newest item's Uri and timestamp.
 */
package com.u888.attachmentpicker.data.response

import android.net.Uri
import androidx.annotation.StringRes

data class GalleryAlbumResponse(
    val id: String,
    val name: String,
    @StringRes val nameRes: Int? = null,
    val latestItemUri: Uri,
    val itemsCount: Int,
    val latestItemCreatedAt: Long
)
