/*
 * Describes the entries a gallery can hold. Three marker types have fixed negative IDs, fixed
 * names and an empty Uri. Data types cover invalid entries, images and videos. All of them share
 * id, name and uri through the sealed base.
 */
package com.u888.attachmentpicker.ui.model

import android.net.Uri
import com.u888.attachmentpicker.ui.util.DateTimeUtil

sealed class UIGalleryItemModel(open val id: Int, open val name: String, open val uri: Uri) {

    /**
     * These markers are plain classes, not data classes, so two instances are equal only when they
     * are the same object; match them by type or ID.
     */
    class AccessibleCamera : UIGalleryItemModel(ID, NAME, URI) {
        companion object {
            const val ID = -1
            const val NAME = "Accessible camera"
            val URI: Uri = Uri.EMPTY
        }
    }

    class InaccessibleCamera : UIGalleryItemModel(ID, NAME, URI) {
        companion object {
            const val ID = -2
            const val NAME = "Inaccessible camera"
            val URI: Uri = Uri.EMPTY
        }
    }

    class Inaccessible : UIGalleryItemModel(ID, NAME, URI) {
        companion object {
            const val ID = -3
            const val NAME = "Inaccessible"
            val URI: Uri = Uri.EMPTY
        }
    }

    /**
     * Data classes compare by id, name and uri, and Video also compares duration.
     */
    data class Invalid(override val id: Int, override val name: String, override val uri: Uri) :
        UIGalleryItemModel(id, name, uri)

    data class Image(override val id: Int, override val name: String, override val uri: Uri) :
        UIGalleryItemModel(id, name, uri)

    data class Video(
        override val id: Int,
        override val name: String,
        override val uri: Uri,
        val duration: Long
    ) : UIGalleryItemModel(id, name, uri) {
        /**
         * Recomputed from duration in milliseconds on every read, using the pattern mm:ss.
         */
        val durationLabel: String?
            get() = DateTimeUtil.convertMillisToDateString(duration, "mm:ss")
    }
}
