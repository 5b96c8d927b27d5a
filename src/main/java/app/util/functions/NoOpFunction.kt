/*
 * A shared zero-argument function that does nothing when invoked.
 */
package app.util.functions

import kotlin.jvm.internal.Lambda

object NoOpFunction : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() { /* No-op */ }
}
