/*
 * Result of an album-wide video query: the newest item's Uri and the item count.
 */
package com.u888.attachmentpicker.data.response

import android.net.Uri

data class AlbumAllVideosResponse(
    val latestItemUri: Uri,
    val itemsCount: Int
)
