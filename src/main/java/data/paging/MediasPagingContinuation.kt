/*
 * Carries the suspended state of MediasPagingSource.loadPage: each resumption stores the incoming
 * result, marks label, and calls loadPage again with itself as the continuation. The suppressions
 * allow extending the internal ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package data.paging

import com.u888.attachmentpicker.data.source.MediasPagingSource
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class MediasPagingContinuation(
    private val source: MediasPagingSource,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var spilledInt: Int = 0
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sign bit flags the label as a resumption before re-entering the paging source
        label = label or Int.MIN_VALUE
        return MediasPagingSource.loadPage(source, null, this)
    }
}
