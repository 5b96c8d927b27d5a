/*
 * Forwards connectivity checks and network type lookups to one core instance, created the first
 * time the object is used.
 */
package com.sylalio.banca06.dagger.utils

import android.content.Context

/** The Dagger version's static form of core's NetworkUtils. */
object NetworkUtils {
    private val core = com.dev.core.utils.NetworkUtils()

    fun isInternetAvailable(context: Context): Boolean = core.isInternetAvailable(context)

    fun getNetworkType(context: Context): String = core.getNetworkType(context)
}
