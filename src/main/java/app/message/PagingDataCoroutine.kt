/*
 * Publishes a new PagingData snapshot, or null, to the gallery view model's galleryItemsFlow,
 * replacing whatever value it held.
 */
package app.message

import androidx.paging.PagingData
import com.u888.attachmentpicker.ui.viewmodel.GalleryViewModel

/**
 * Coroutine scope helper: paging data coroutine.
 */
class PagingDataCoroutine(
    val viewModel: GalleryViewModel
) {
    suspend operator fun invoke(pagingData: PagingData<out Any?>?) {
        viewModel.galleryItemsFlow.value = pagingData
    }
}
