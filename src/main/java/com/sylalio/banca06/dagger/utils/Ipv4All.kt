/*
 * Static front that forwards IP address lookups to a new core Ipv4All instance on each call.
 */
package com.sylalio.banca06.dagger.utils

import android.content.Context

object Ipv4All {
    fun getIPAddress(context: Context): String = com.dev.core.utils.Ipv4All().getIPAddress(context)
}
