/*
 * Wraps a lambda as a LiveData Observer and records which of four lambda types it holds, so
 * onChanged can call it through the right cast. The constructor overload picked by the argument's
 * static type sets op.
 */
package app.attachmentpicker.callbacks

import androidx.lifecycle.Observer
import app.binding.PickerCallbackLambda
import app.message.MultiCaseLambda
import kotlin.jvm.internal.FunctionAdapter

/*
    Opcodes:
     0:     FileSelectionLambda
     1:     MultiCaseLambda
     2:     PickerCallbackLambda
     3:     any other (Any?) -> Any?
 */

class FunctionObserver private constructor(private val op: Int, private val function: Any) : Observer<Any?>, FunctionAdapter {
    constructor(function: FileSelectionLambda): this(0, function)
    constructor(function: MultiCaseLambda): this(1, function)
    constructor(function: PickerCallbackLambda): this(2, function)
    constructor(function: Function1<Any?, Any?>): this(3, function)

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(y: Any?) {
        when(this.op) {
            0   -> (function as FileSelectionLambda).invoke(y)
            1   -> (function as MultiCaseLambda).invoke(y)
            2   -> (function as PickerCallbackLambda).invoke(y)
            else-> (function as Function1<Any?, Any?>).invoke(y)
        }
    }

    /**
     * Exposing the wrapped lambda lets equals compare this observer's function with another
     * adapter's delegate.
     */
    override fun getFunctionDelegate(): Function<*> = function as Function<*>

    /**
     * Equality and hash use only the wrapped function, so two observers built around the same
     * lambda are equal even when their op differs.
     */
    override fun equals(other: Any?) = if(other is Observer<*> && other is FunctionAdapter) this.function == other.getFunctionDelegate() else false

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
