/*
 * Every invoke, in either mode, builds a new single-thread executor, so the two companion
 * instances never share a thread between calls.
 */
package app.callbacks

import java.util.concurrent.Executors

// Creates a new single-thread executor
class ExecutorFactory(private val mode: Int) : () -> Any {
    companion object {
        val SINGLE_THREAD_INSTANCE = ExecutorFactory(0)
        val ALTERNATE_INSTANCE = ExecutorFactory(1)
    }

    override fun invoke(): Any = when(mode) {
        0 -> Executors.newSingleThreadExecutor()
        else -> Executors.newSingleThreadExecutor()
    }
}
