/*
 * Holds the suspended state of a getGalleryItemsData call. On resume it records the result, flags
 * labelState and re-enters getGalleryItemsData with itself, using the fixed arguments false, false
 * and null.
 */
package app.message

import com.u888.attachmentpicker.ui.viewmodel.GalleryViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation helper for coroutines.
 */
class GalleryItemsDataContinuation(
    val viewModel: GalleryViewModel,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var flag: Boolean = false
    var labelState = 0
    var result: Any? = null

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Sign bit marks this continuation as being resumed.
        this.labelState = this.labelState or Int.MIN_VALUE
        return viewModel.getGalleryItemsData(false, false, null, this)
    }
}
