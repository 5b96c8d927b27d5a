/*
 * Copies each field of a gallery album response one to one into the UI album model. It does no
 * conversion or filtering, and it serves as one implementation of the shared UI model mapper base.
 */
package com.u888.attachmentpicker.ui.model.mapper

import com.u888.attachmentpicker.data.response.GalleryAlbumResponse
import com.u888.attachmentpicker.ui.base.UiModelMapper
import com.u888.attachmentpicker.ui.model.UiGalleryAlbumModel

internal class UiGalleryAlbumModelMapper : UiModelMapper<GalleryAlbumResponse, UiGalleryAlbumModel>() {
    override fun map(input: GalleryAlbumResponse): UiGalleryAlbumModel = with(input) {
        UiGalleryAlbumModel(
            id = id,
            name = name,
            nameRes = nameRes,
            itemsCount = itemsCount,
            latestItemUri = latestItemUri
        )
    }
}
