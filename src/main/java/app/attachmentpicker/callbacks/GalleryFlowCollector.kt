/*
 * Feeds the gallery view model's paging flow into the fragment's adapter.
 */
package app.attachmentpicker.callbacks

import com.u888.attachmentpicker.ui.view.attachment.GalleryFragment
import kotlinx.coroutines.flow.collectLatest

class GalleryFlowCollector(val fragment: GalleryFragment) {
    suspend fun collect() {
        // collectLatest cancels the pending submitData when newer PagingData arrives.
        fragment.viewModel.galleryItemsFlow.collectLatest(GalleryPagingCollector(fragment)::invoke)
    }
}
