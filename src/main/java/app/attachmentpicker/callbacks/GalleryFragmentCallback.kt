/*
 * Bundles the gallery fragment's click, popup, observer and permission callbacks into one function
 * object, with the variant choosing the branch. Some variants create further callbacks: variant 2
 * builds variant 1 for the more-options popup, and variant 0 builds a FunctionReferenceAdapter
 * that routes an album choice to the view model. Every branch reads fragment state such as
 * viewBinding, viewModel and galleryAdapter, so it must run while the view exists.
 */
package app.attachmentpicker.callbacks

import android.net.Uri
import android.view.View
import com.u888.attachmentpicker.ui.model.UiGalleryAlbumModel
import com.u888.attachmentpicker.ui.model.UiGalleryMoreOptionModel
import com.u888.attachmentpicker.ui.view.attachment.GalleryFragment
import com.u888.attachmentpicker.ui.view.popup.PopupPresenter
import com.u888.attachmentpicker.ui.viewmodel.GalleryViewModel
import kotlin.jvm.internal.Lambda
import com.u888.attachmentpicker.ui.extension.getDp
import com.u888.attachmentpicker.ui.extension.gone
import com.u888.attachmentpicker.ui.extension.visible
import com.u888.attachmentpicker.ui.extension.requestPermission
import com.u888.attachmentpicker.ui.extension.requestPermissions

class GalleryFragmentCallback(val fragment: GalleryFragment, val variant: Int) : Lambda<Any>(1), Function1<Any?, Any> {

    override fun invoke(p1: Any?): Any {
        when (variant) {
            // Variant 0 expects the clicked View and anchors the album filter popup on the
            // selected-album text.
            0 -> {
                val context = (p1 as View).context
                val textSelectedAlbum = fragment.viewBinding.textSelectedAlbum
                val albums = fragment.viewModel.albums
                // While albums is still null, the click does nothing.
                if (albums != null) {
                    PopupPresenter.showGalleryAlbumFilter(
                        context,
                        textSelectedAlbum,
                        albums,
                        7.getDp(),
                        FunctionReferenceAdapter(
                            1, fragment.viewModel, GalleryViewModel::class.java,
                            "onAlbumSelect", "onAlbumSelect(Lcom/u888/attachmentpicker/ui/model/UiGalleryAlbumModel;)V", 0, 0
                        ) as (UiGalleryAlbumModel) -> Unit
                    )
                }
            }
            1 -> {
                // Only UNPICK_ALL has an effect, and any other option is ignored.
                when (p1 as UiGalleryMoreOptionModel) {
                    UiGalleryMoreOptionModel.UNPICK_ALL -> fragment.viewModel.unpickAllGalleryItems()
                    else -> {}
                }
            }
            2 -> {
                // All UiGalleryMoreOptionModel entries are offered, anchored on the more-option
                // image.
                PopupPresenter.showGalleryMoreOptions(
                    fragment.requireContext(),
                    fragment.viewBinding.imageMoreOption,
                    UiGalleryMoreOptionModel.entries,
                    3.getDp(),
                    GalleryFragmentCallback(fragment, 1) as (UiGalleryMoreOptionModel) -> Unit
                )
            }
            3 -> {
                // A null album hides both the label and the drop-down arrow, and a non-null one
                // shows them with the translated name.
                val model = p1 as UiGalleryAlbumModel?

                if (model == null) {
                    fragment.viewBinding.textSelectedAlbum.gone()
                    fragment.viewBinding.imageAlbumDropDown.gone()
                } else {
                    val context = fragment.requireContext()
                    fragment.viewBinding.textSelectedAlbum.apply {
                        text = model.getTranslatedName(context)
                        visible()
                    }
                    fragment.viewBinding.imageAlbumDropDown.apply { visible() }
                }
            }
            // Each URI is looked up in the adapter's current snapshot. Items not loaded yet give
            // index -1 and are skipped. A payload is passed, so the bind can refresh only the
            // picked order and leave the full item alone.
            4 -> {
                (p1 as List<Uri>).forEach { uri ->
                    val index = fragment.galleryAdapter.snapshot().indexOfFirst { item ->
                        item?.uri == uri
                    }

                    if (index >= 0) fragment.galleryAdapter.notifyItemChanged(
                        index,
                        "picked_order_changed"
                    )
                }
            }
            5 -> {
                val tempUris = p1 as List<Uri>
                // The picked list is pushed to the host view model before the more-option
                // visibility is updated.
                fragment.hostViewModel.setPickedAttachmentUris(tempUris)

                fragment.viewBinding.run {
                    // INVISIBLE keeps the icon's layout space when nothing is picked, so the
                    // toolbar does not shift.
                    imageMoreOption.visibility =
                        if (tempUris.isEmpty()) View.INVISIBLE else View.VISIBLE
                }
            }
            // Same lookup as variant 4, but with a payload that marks an item as unpicked.
            6 -> {
                (p1 as List<Uri>).forEach { uri ->
                    val index = fragment.galleryAdapter.snapshot().indexOfFirst { item ->
                        item?.uri == uri
                    }
                    if (index >= 0) fragment.galleryAdapter.notifyItemChanged(
                        index,
                        "picked_item_unpicked"
                    )
                }
            }
            7 -> { fragment.openCamera() }
            8 -> {
                // Variant 8 takes one permission string. The camera guide popup action is passed
                // alongside GalleryLambda.
                fragment.requireContext().requestPermission(
                    p1 as String,
                    GalleryLambda(fragment, 1),
                    CameraPermissionPopupAction(fragment)
                )
            }
            else -> {
                // Variant 9 and above take an array of permissions and use the gallery guide popup
                // action.
                fragment.requireContext().requestPermissions(
                    p1 as Array<String>,
                    GalleryLambda(fragment, 2),
                    GalleryPermissionPopupAction(fragment)
                )
            }
        }
        // Every branch returns Unit.
        return Unit
    }
}
