/*
 * LiveData that hands each set value to observers only once, using one shared pending flag.
 */
package com.u888.attachmentpicker.ui.util

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

internal class SingleLiveEvent<T> : MutableLiveData<T> {
    val pending = AtomicBoolean(false)

    constructor(value: T) : super(value)

    constructor() : super()

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Each value set is delivered only once.
        super.observe(owner) { value ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        }
    }

    @MainThread
    override fun setValue(value: T?) {
        // Raised before super.setValue dispatches to the wrapped observers; the first wrapper to
        // run clears it, so only one observer receives each value.
        pending.set(true)
        super.setValue(value)
    }

    companion object
}
