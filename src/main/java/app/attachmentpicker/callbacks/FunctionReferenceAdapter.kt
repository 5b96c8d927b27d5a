/*
 * Acts as a callable method reference. The variant number picks which receiver method is called
 * with the single argument. The FunctionReferenceImpl metadata (owner, name, signature) is kept
 * separately from the variant. For example, GalleryFragmentCallback builds variant 0 against
 * GalleryViewModel.onAlbumSelect so that choosing an album reaches the view model.
 */
package app.attachmentpicker.callbacks

import com.u888.attachmentpicker.ui.base.BaseBottomSheet
import com.u888.attachmentpicker.ui.base.BaseViewModel
import com.u888.attachmentpicker.ui.model.UiGalleryAlbumModel
import com.u888.attachmentpicker.ui.model.UiTabAttachmentItemModel
import com.u888.attachmentpicker.ui.view.AttachmentPickerBottomSheet
import com.u888.attachmentpicker.ui.viewmodel.GalleryViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

class FunctionReferenceAdapter(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val variant: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {
    
    /**
     * Metadata records adaptToNavigationBarOverlap only for variant 2. Every other variant records
     * adaptToStatusBarOverlap with BaseBottomSheet as the owner.
     */
    constructor(receiver: Any?, variant: Int) : this(
        1, 
        receiver, 
        BaseBottomSheet::class.java, 
        if (variant == 2) "adaptToNavigationBarOverlap" else "adaptToStatusBarOverlap",
        if (variant == 2) "adaptToNavigationBarOverlap(I)V" else "adaptToStatusBarOverlap(I)V",
        0,
        variant
    )

    override fun invoke(`object`: Any?): Any? {
        when (variant) {
            // The receiver and argument casts throw ClassCastException if the variant does not
            // match the types passed in.
            0 -> { ((receiver as GalleryViewModel).onAlbumSelect((`object` as UiGalleryAlbumModel))); return Unit }
            // Any Number is accepted and truncated with toInt, so 12.7 becomes 12.
            1 -> { ((receiver as BaseBottomSheet<*>).adaptToStatusBarOverlap((`object` as Number).toInt())); return Unit }
            2 -> { ((receiver as BaseBottomSheet<*>).adaptToNavigationBarOverlap((`object` as Number).toInt())); return Unit }
            // A null Throwable fails at the !! with a NullPointerException before handleError
            // runs.
            3 -> { ((receiver as BaseViewModel).handleError((`object` as Throwable?)!!)); return Unit }
            4 -> { ((receiver as BaseViewModel).handleError((`object` as Throwable?)!!)); return Unit }
            else -> { ((receiver as AttachmentPickerBottomSheet).switchAttachmentFragment((`object` as UiTabAttachmentItemModel))); return Unit }
        }
    }
}
