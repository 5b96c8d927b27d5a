/*
 * Same startup as CoreApp but without network checks: it sets the preferences file name from the
 * subclass, initializes the store, stamps startTime and clears the cache when getTimeLoginOld
 * returns -1. No code here writes the companion network fields.
 */
package com.dev.core

import android.app.Application
import android.util.Log
import com.dev.core.data.local.AppCache
import com.dev.core.data.local.EncryptedSharedPreferences

abstract class CoreDiApp : Application() {

    companion object {
        var ipv4Address: String = ""
        var netWorkType: String = ""
        var isIpChange: Boolean = false
    }

    override fun onCreate() {
        super.onCreate()
        EncryptedSharedPreferences.sharedPrefsFileName = getEncryptedSharedPreferencesName
        EncryptedSharedPreferences.init(this)
        startTime = System.currentTimeMillis()

        if(AppCache.getTimeLoginOld() == -1L) {
            Log.d("onCreate", "getEncryptedSharedPreferencesName new")
            AppCache.clearCache()
        }

    }

    abstract val getEncryptedSharedPreferencesName: String

    var startTime = System.currentTimeMillis()
}
