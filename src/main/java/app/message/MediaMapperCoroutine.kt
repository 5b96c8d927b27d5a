/*
 * Converts one MediaResponse into the gallery's UI item model by delegating to the view model's
 * mapper and returning its output.
 */
package app.message

import com.u888.attachmentpicker.data.response.MediaResponse
import com.u888.attachmentpicker.ui.viewmodel.GalleryViewModel

/**
 * Coroutine scope helper: media mapper.
 */
class MediaMapperCoroutine(
    val viewModel: GalleryViewModel
) {
    suspend operator fun invoke(response: MediaResponse) =
        viewModel.uiGalleryItemModelMapper.map(response)
}
