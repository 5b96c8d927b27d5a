/*
 * Provides fragment helpers: a delegate that finds a host of type T, preferring the parent
 * fragment over the attached context, and a reflective ViewBinding inflater.
 */
package com.u888.attachmentpicker.ui.extension

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal inline fun <reified T> Fragment.host(): ReadOnlyProperty<Any, T?> {
    return object : ReadOnlyProperty<Any, T?> {
        /**
         * Resolved on every read, so it returns null before attachment or when neither candidate
         * is a T.
         */
        override fun getValue(thisRef: Any, property: KProperty<*>): T? {
            val parentFragment = this@host.parentFragment
            val parentActivity = this@host.context
            return if (parentFragment is T) parentFragment
            else if (parentActivity is T) parentActivity
            else null
        }
    }
}

@Suppress("UNCHECKED_CAST")
internal fun <VB: ViewBinding> Fragment.reflectViewBinding(
    inflater: LayoutInflater,
    container: ViewGroup?
): VB {
    // Takes the class from getClassFromGenericType<VB>(0) and calls its static
    // inflate(LayoutInflater, ViewGroup, boolean). The null receiver works because inflate is
    // static, and false leaves attaching the view to the fragment.
    return getClassFromGenericType<VB>(0).getMethod(
        "inflate",
        LayoutInflater::class.java,
        ViewGroup::class.java,
        Boolean::class.java)(
        null,
        inflater,
        container,
        false,) as VB
}
