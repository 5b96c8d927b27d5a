package app.message

import kotlin.collections.emptyList
import kotlin.jvm.internal.Lambda

/**
 * Returns an empty list or null, depending on [type].
 */
class EmptyListSupplier(
    arity: Int,
    val type: Int
) : Lambda<Any?>(arity), () -> Any? {
    /**
     * Type 0 gives an empty list, and any other type, including negatives, gives null.
     */
    override fun invoke(): Any? = when (type) {
        0 -> emptyList<Any>()
        else -> null
    }

    /**
     * Both shared instances take no arguments.
     */
    companion object {
        val EMPTY_LIST_PROVIDER = EmptyListSupplier(0, 0)
        val NULL_PROVIDER = EmptyListSupplier(0, 1)
    }
}
