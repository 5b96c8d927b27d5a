/*
 * Continuation frame for the object-reading step, holding the state that must survive a
 * suspension. On resumption it saves the incoming result and sets the sign bit of label, the flag
 * Kotlin continuations use to mark re-entry. It then starts readObject again with itself as the
 * continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.json.tree

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.internal.JsonTreeReader

internal class ReadObjectContinuation(private val reader: JsonTreeReader,
                              continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var label: Int = 0
    var scope: DeepRecursiveScope<Unit, JsonElement>? = null
    var tree: JsonTreeReader? = null
    var result: Any? = null
    var map: LinkedHashMap<String, JsonElement>? = null
    var key: String? = null

    @Suppress("UNCHECKED_CAST")
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        // Re-enter the object reading with this continuation
        val readObject: suspend DeepRecursiveScope<Unit, JsonElement>.() -> JsonElement =
            { with(reader) { readObject() } }
        // scope must be assigned before resumption; if it is null, !! throws NullPointerException.
        return readObject.startCoroutineUninterceptedOrReturn(scope!!, this as Continuation<JsonElement>)
    }

}
