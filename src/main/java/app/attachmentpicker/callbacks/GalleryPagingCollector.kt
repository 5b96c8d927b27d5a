/*
 * Submits each PagingData emission to the gallery fragment's adapter.
 */
package app.attachmentpicker.callbacks

import androidx.paging.PagingData
import com.u888.attachmentpicker.ui.model.UIGalleryItemModel
import com.u888.attachmentpicker.ui.view.attachment.GalleryFragment

class GalleryPagingCollector(val fragment: GalleryFragment) {
    suspend operator fun invoke(pagingData: PagingData<UIGalleryItemModel>) {
        // submitData suspends while this generation is active, which is why collectLatest cancels
        // it when new data comes.
        fragment.galleryAdapter.submitData(pagingData)
    }
}
