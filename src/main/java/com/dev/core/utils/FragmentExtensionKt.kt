/*
 * Fragment helpers that find a collaborator in the parent fragment or host context, and inflate a
 * view binding by reflection.
 */
package com.dev.core.utils

import androidx.fragment.app.Fragment
import com.u888.attachmentpicker.ui.extension.getClassFromGenericType
import androidx.viewbinding.ViewBinding

import android.view.LayoutInflater
import android.view.ViewGroup

import kotlin.properties.ReadOnlyProperty

// Resolves T from the parent fragment first, then from the hosting context.
inline fun <reified T> Fragment.host(): ReadOnlyProperty<Any, T?> {
    // Evaluated on every read and never cached, so it yields null before the fragment is attached.
    return ReadOnlyProperty { _, _ ->
        if (parentFragment is T) parentFragment as T
        else if (context is T) context as T
        else null
    }
}

fun <VB : ViewBinding> Fragment.reflectViewBinding(
    inflater: LayoutInflater,
    container: ViewGroup?,
): VB {
    // Calls the binding class's static inflate(inflater, container, false). The null receiver
    // suits a static method, and false leaves attaching to the fragment.
    return getClassFromGenericType<VB>(0).getMethod(
        "inflate",
        LayoutInflater::class.java,
        ViewGroup::class.java,
        java.lang.Boolean.TYPE,
    ).invoke(null, inflater, container, false) as VB
}
