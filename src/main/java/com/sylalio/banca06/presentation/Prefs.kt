/*
 * Holds one app-private preferences file and exposes the stored push id through it; initialize
 * must run first, or the lateinit field throws on access.
 */
package com.sylalio.banca06.presentation

import android.content.Context
import android.content.SharedPreferences

object Prefs {
    private lateinit var prefs: SharedPreferences

    fun initialize(context: Context) {
        prefs = context.getSharedPreferences(context.packageName + "_prefs", Context.MODE_PRIVATE)
    }

    /**
     * A missing key reads as an empty string and never as null; writes are applied asynchronously.
     */
    var pushId: String
        get() = prefs.getString("push_id", "").orEmpty()
        set(value) = prefs.edit().putString("push_id", value).apply()
}
