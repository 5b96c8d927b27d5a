/*
 * Turns content-provider change notifications into plain callbacks. register subscribes this
 * observer to a URI and all its descendant URIs. Each onChange launches a main-thread coroutine
 * that runs every callback added through observe. dispose clears the callbacks, cancels pending
 * work and unregisters. Subclasses may override the resolver that all of this goes through.
 */
package com.u888.attachmentpicker.ui.common

import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class ContentChangeObserver(
    open val contentResolver: ContentResolver,
    handler: Handler = Handler(Looper.getMainLooper())
) : ContentObserver(handler) {

    private var job: Job? = null
    val observers = mutableListOf<() -> Unit>()

    fun dispose() {
        observers.clear()
        job?.cancel()
        job = null
        contentResolver.unregisterContentObserver(this)
    }

    fun observe(callback: () -> Unit) {
        observers.add(callback)
    }

    fun removeObserver(callback: () -> Unit) {
        observers.remove(callback)
    }

    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        // onChange arrives on the main looper by default and launch posts its work, so a second
        // change before the posted run cancels it. A burst of notifications therefore invokes the
        // callbacks once.
        job?.cancel()
        job = CoroutineScope(Dispatchers.Main).launch {
            observers.forEach { it() }
        }
    }

    fun register(uri: Uri) {
        contentResolver.registerContentObserver(uri, true, this)
    }
}
