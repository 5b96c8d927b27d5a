/*
 * Stores each element it is given into a shared reference, so the caller can read the last one
 * afterwards.
 */
package app.json.tree

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.JsonElement

internal class ElementCaptureLambda(private val
                                               result: Ref.ObjectRef<JsonElement>) : Lambda<Unit>(1), (JsonElement) -> Unit {
    override fun invoke(element: JsonElement) {
        result.element = element
    }
}
