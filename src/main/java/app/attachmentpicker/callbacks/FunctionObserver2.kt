/*
 * Adapts a one-argument function into a LiveData Observer by forwarding each changed value to it.
 * Equality and hashing come from the wrapped function, so two wrappers around the same function
 * count as one observer. Every variant branch does the same thing, so the variant number changes
 * no behaviour.
 */
package app.attachmentpicker.callbacks

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.Lambda

class FunctionObserver2(val variant: Int, function: Function1<*, *>) : Observer<Any?>, FunctionAdapter {
    /**
     * The function must be a Lambda subclass, or construction throws ClassCastException.
     */
    val function: Lambda<*> = function as Lambda<*>

    override fun getFunctionDelegate(): Function<*> {
        return when (variant) {
            0 -> function
            1 -> function
            else -> function
        }
    }

    /**
     * The value is passed on unchecked, so the wrapped function must accept whatever type the
     * observed data holds.
     */
    override fun onChanged(value: Any?) {
        when (variant) {
            0 -> ((function as Function1<Any?, *>)(value))
            1 -> ((function as Function1<Any?, *>)(value))
            else -> ((function as Function1<Any?, *>)(value))
        }
    }

    /**
     * Any Observer that is also a FunctionAdapter compares equal when its delegate equals this
     * function.
     */
    override fun equals(other: Any?): Boolean {
        return when (variant) {
            0 -> when {
                other is Observer<*> && other is FunctionAdapter -> function == other.getFunctionDelegate()
                else -> false
            }
            1 -> when {
                other is Observer<*> && other is FunctionAdapter -> function == other.getFunctionDelegate()
                else -> false
            }
            else -> when {
                other is Observer<*> && other is FunctionAdapter -> function == other.getFunctionDelegate()
                else -> false
            }
        }
    }

    /**
     * Hashing the same function keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int {
        return when (variant) {
            0 -> function.hashCode()
            1 -> function.hashCode()
            else -> function.hashCode()
        }
    }
}
