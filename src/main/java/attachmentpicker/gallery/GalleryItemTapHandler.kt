/*
 * Wraps a gallery item as a View callback. The view argument is unused, and the item goes straight
 * to the adapter's onItemClick.
 */
package attachmentpicker.gallery

import android.view.View
import com.u888.attachmentpicker.ui.model.UIGalleryItemModel
import com.u888.attachmentpicker.ui.view.adapter.GalleryAdapter

class GalleryItemTapHandler(
    private val adapter: GalleryAdapter,
    private val item: UIGalleryItemModel,
) : (View) -> Unit {
    override fun invoke(view: View) {
        adapter.onItemClick(item)
    }
}
