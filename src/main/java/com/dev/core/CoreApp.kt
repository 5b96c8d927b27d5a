/*
 * Abstract application base that, in onCreate, points the encrypted preferences store at a
 * subclass-chosen file, initializes it, stamps a start time and clears the app cache when no old
 * login time is stored. checkInternet runs only when a subclass calls it, and publishes network
 * details into shared companion fields.
 */
package com.dev.core

import android.app.Application
import android.util.Log
import com.dev.core.data.local.AppCache
import com.dev.core.data.local.EncryptedSharedPreferences
import com.dev.core.utils.Ipv4All
import com.dev.core.utils.NetworkUtils
import org.koin.android.ext.android.getKoinScope

abstract class CoreApp : Application() {

    companion object {
        var ipv4Address: String = ""
        var netWorkType: String = ""
        var isIpChange: Boolean = false
    }

    private val networkUtils: NetworkUtils by lazy {getKoinScope().get()}

    private val ipv4Utils: Ipv4All by lazy{getKoinScope().get()}

    /**
     * When no connection is available, the companion fields keep whatever values they held before.
     */
    open fun checkInternet(){
        if(networkUtils.isInternetAvailable(this)){
            netWorkType = networkUtils.getNetworkType(this)
            ipv4Address = ipv4Utils.getIPAddress(this)
            isIpChange = AppCache.isIpChange(ipv4Address)
            Log.d("CoreApp", "onCreate: ip$ipv4Address")
        }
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

    /**
     * Set once at construction and overwritten in onCreate, so after startup it holds the onCreate
     * time.
     */
    var startTime = System.currentTimeMillis()
}
