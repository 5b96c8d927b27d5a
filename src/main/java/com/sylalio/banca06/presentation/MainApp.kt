/*
 * Application entry point that initialises preferences, networking, the light theme, BaseConfig
 * and analytics, each guarded on its own, and then starts Koin. BaseConfig.init runs before
 * startKoin, so the named config singletons read loaded values.
 */
package com.sylalio.banca06.presentation

import androidx.appcompat.app.AppCompatDelegate
import com.androidnetworking.AndroidNetworking
import com.sylalio.banca06.data.BaseConfig
import com.sylalio.banca06.presentation.helper.AnalyticsHelper
import com.sylalio.banca06.presentation.helper.tryCatch
import com.dev.core.CoreApp
import app.message.MultiCaseLambda
import org.koin.core.context.startKoin

class MainApp : CoreApp() {
    override val getEncryptedSharedPreferencesName: String
        get() = "u888SharedPrefs"

    override fun onCreate() {
        super.onCreate()
        tryCatch({ Prefs.initialize(this) })
        tryCatch({ AndroidNetworking.initialize(applicationContext) })
        tryCatch({ AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO) })
        tryCatch({ BaseConfig.init(this) })
        tryCatch({ AnalyticsHelper.listen(this) })
        startKoin { MultiCaseLambda(this@MainApp, 20).invoke(this) }
    }
}
