/*
 * Small helpers: one runs an action and logs any Exception it throws, one checks whether a service
 * class is among those the system reports as running, and one sets a click listener that spaces
 * clicks by an interval.
 */
package com.sylalio.banca06.dagger.utils

import android.app.ActivityManager
import android.content.Context
import android.view.View
import com.sylalio.banca06.dagger.Log
import ui.click.SafeClickListener
import kotlin.jvm.internal.Ref

/**
 * Runs the action and only logs an Exception it throws.
 */
inline fun doCatch(action: () -> Unit) {
    try {
        action()
    } catch (e: Exception) {
        Log.e("doCatch", e.message.toString(), e)
    }
}

@Suppress("DEPRECATION")
fun isMyServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Int.MAX_VALUE asks for every entry the system will return; matching is by fully qualified
    // class name, and an empty list gives false.
    return manager.getRunningServices(Int.MAX_VALUE).any { it.service.className == serviceClass.name }
}

fun View.setSafeOnClickListener(interval: Long = 600L, onSafeClick: (View) -> Unit) {
    setOnClickListener(SafeClickListener(Ref.LongRef(), interval, onSafeClick))
}
