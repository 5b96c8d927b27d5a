/*
 * Application class that, at startup, sets up preferences, a fresh push id, networking, the light
 * theme and BaseConfig. It then builds and injects a Dagger component and records the current IP
 * address and network type. Each setup step is wrapped on its own, so a failure in one step does
 * not skip the others. The companion object holds the network values for the whole process, so
 * other code can read them without an instance.
 */
package com.sylalio.banca06.presentation

import androidx.appcompat.app.AppCompatDelegate
import com.androidnetworking.AndroidNetworking
import com.sylalio.banca06.dagger.Log
import com.sylalio.banca06.dagger.di.component.ApplicationComponent
import com.sylalio.banca06.dagger.di.component.DaggerApplicationComponent
import com.sylalio.banca06.dagger.di.module.ApplicationModule
import com.sylalio.banca06.dagger.utils.Ipv4All
import com.sylalio.banca06.dagger.utils.NetworkUtils
import com.sylalio.banca06.dagger.utils.doCatch
import com.sylalio.banca06.data.BaseConfig
import com.sylalio.banca06.presentation.helper.tryCatch
import com.dev.core.CoreDiApp
import java.util.UUID

class DiApp : CoreDiApp() {
    companion object {
        /**
         * Both network values keep their defaults when no connection is reported at startup.
         */
        private var _ipv4Address: String = ""
        var netWorkType: String = ""
        var ipv4Address: String
            get() = _ipv4Address
            set(value) {
                _ipv4Address = value
            }

        fun initNetwork(ip: String, type: String) {
            ipv4Address = ip
            netWorkType = type
        }
    }

    lateinit var applicationComponent: ApplicationComponent
    override val getEncryptedSharedPreferencesName: String
        get() = "ABC8_VIP_APP"

    override fun onCreate() {
        super.onCreate()

        tryCatch({ Prefs.initialize(this) })
        // Prefs.pushId gets a new random UUID on every launch, after Prefs has been initialized on
        // the line above.
        tryCatch({
            Prefs.pushId = UUID.randomUUID().toString()
        })
        tryCatch({ AndroidNetworking.initialize(applicationContext) })
        tryCatch({ AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO) })
        tryCatch({ BaseConfig.init(this) })

        // Dagger builds the component around an ApplicationModule that wraps this application.
        // inject then receives this instance.
        applicationComponent =
            DaggerApplicationComponent
                .builder()
                .applicationModule(ApplicationModule(this))
                .build()
        applicationComponent.inject(this)

        doCatch {
            checkInternet()
        }


    }

    /**
     * The network type and IP are read only when a connection is reported. Otherwise the companion
     * values are left unchanged.
     */
    private fun checkInternet() {
        if (NetworkUtils.isInternetAvailable(this)) {
            val networkType = NetworkUtils.getNetworkType(this)
            val ipAddress = Ipv4All.getIPAddress(this)
            initNetwork(ipAddress, networkType)
            Log.d("CoreApp", "onCreate: ip$ipAddress")
        }
    }
}
