/*
 * Holds the suspended state of a getGalleryItems call. The fields keep values across a suspension,
 * and invokeSuspend records the resumed result, flags the label and re-enters getGalleryItems with
 * this continuation.
 */
package app.message

import com.u888.attachmentpicker.ui.viewmodel.GalleryViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation helper for coroutines.
 */
class GalleryItemsContinuation(
    val viewModel: GalleryViewModel,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var labelState = 0
    var refreshing: Any? = null
    var owner: GalleryViewModel? = null
    var items: kotlin.collections.ArrayList<*>? = null
    var otherViewModel: GalleryViewModel? = null
    var result: Any? = null

    override fun invokeSuspend(result: Any?): Any? {
        // Saved so the re-entered call can read the value that the awaited suspension produced.
        this.result = result
        // Sign bit marks this continuation as being resumed.
        this.labelState = this.labelState or Int.MIN_VALUE
        return viewModel.getGalleryItems(false, this)
    }
}
