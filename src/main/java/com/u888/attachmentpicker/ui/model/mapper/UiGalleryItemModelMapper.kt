/*
 * Turns one media response into one of three UI gallery item variants. It chooses by size first
 * and by media type second.
 */
package com.u888.attachmentpicker.ui.model.mapper

import com.u888.attachmentpicker.data.response.MediaResponse
import com.u888.attachmentpicker.ui.base.UiModelMapper
import com.u888.attachmentpicker.ui.model.UIGalleryItemModel

internal class UiGalleryItemModelMapper() : UiModelMapper<MediaResponse, UIGalleryItemModel>() {
    override fun map(input: MediaResponse): UIGalleryItemModel =
        when {
            // A zero size wins over type, so an empty video file still maps to Invalid rather than
            // Video.
            input.size == 0L -> UIGalleryItemModel.Invalid(
                id = input.id,
                name = input.name,
                uri = input.uri
            )
            // The is check smart-casts mediaType, which lets this branch read duration; any
            // non-video type falls through to Image.
            input.mediaType is MediaResponse.MediaType.Video -> {
                UIGalleryItemModel.Video(
                    id = input.id,
                    name = input.name,
                    uri = input.uri,
                    duration = input.mediaType.duration
                )
            }
            else -> {
                UIGalleryItemModel.Image(
                    id = input.id,
                    name = input.name,
                    uri = input.uri
                )
            }
        }
}
