/*
 * Describes one media item, using a sealed type to tell image, video and audio apart; only video
 * and audio carry a duration.
 */
package com.u888.attachmentpicker.data.response

import android.net.Uri

data class MediaResponse(
    val id: Int,
    val name: String,
    val mimeType: String,
    val size: Long,
    val uri: Uri,
    val path: String,
    val createdAt: Long,
    val updatedAt: Long,
    val mediaType: MediaType
) {
    sealed interface MediaType {
        data object Image : MediaType

        open class Video(
            val duration: Long
        ) : MediaType {
            /**
             * The companion is itself a Video with duration -1L, so the bare type name can be used
             * as a value.
             */
            companion object : Video(-1L)
        }

        open class Audio(
            val duration: Long
        ) : MediaType {
            companion object : Audio(-1L)
        }
    }

}
