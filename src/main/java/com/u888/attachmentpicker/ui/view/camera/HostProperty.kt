/*
 * Supplies CameraFragment.resultHandler by looking up the host on each read.
 */
package com.u888.attachmentpicker.ui.view.camera

import androidx.fragment.app.Fragment

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class HostProperty(private val fragment: Fragment) : ReadOnlyProperty<Any, CameraFragment.ResultHandler?> {
    override fun getValue(thisRef: Any, property: KProperty<*>): CameraFragment.ResultHandler? {
        val context = fragment.context
        val parentFragment = fragment.parentFragment
        // A parent fragment wins over the context: if the parent does not implement ResultHandler,
        // the result is null and the context is not checked.
        return if (parentFragment != null) {
            parentFragment as? CameraFragment.ResultHandler
        } else if (context != null) {
            context as? CameraFragment.ResultHandler
        } else {
            null
        }
    }
}
