/*
 * Stores a loaded album list on the gallery view model and preselects its first album.
 */
package app.message

import com.u888.attachmentpicker.ui.model.UiGalleryAlbumModel
import com.u888.attachmentpicker.ui.viewmodel.GalleryViewModel

/**
 * Coroutine scope helper: coroutine for albums list.
 */
class AlbumListCoroutine(
    val viewModel: GalleryViewModel
) {
    suspend operator fun invoke(list: List<UiGalleryAlbumModel?>?) {
        viewModel.albums = list
        // A null or empty list sets the selection to null.
        viewModel.selectedAlbum.value = list?.firstOrNull()
    }
}
