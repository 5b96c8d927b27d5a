/*
 * Forwards two inclusion flags and an optional album to the gallery view model's
 * getGalleryItemsData and returns its result unchanged.
 */
package app.message

import com.u888.attachmentpicker.ui.model.UiGalleryAlbumModel
import com.u888.attachmentpicker.ui.viewmodel.GalleryViewModel

/**
 * Coroutine helper: gallery items data coroutine inner call.
 */
class GalleryItemsDataCoroutine(
    val viewModel: GalleryViewModel
) {
    suspend operator fun invoke(
        includeVideos: Boolean,
        includeImages: Boolean,
        album: UiGalleryAlbumModel?
    ) =
        viewModel.getGalleryItemsData(includeVideos, includeImages, album)
}
