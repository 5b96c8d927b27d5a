/*
 * Checks connectivity when a broadcast arrives and relays the result inside the app as an explicit
 * broadcast with the action "service.to.activity.transfer". When online, it stores the IP address
 * and network type in CoreApp and the IP in AppCache before sending. When offline, it sends
 * isOnline false with an empty type and leaves the stored values unchanged. Its helpers come from
 * Koin injection.
 */
package com.dev.core.common.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.dev.core.CoreApp
import com.dev.core.data.local.AppCache
import com.dev.core.utils.Ipv4All
import com.dev.core.utils.NetworkUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NetworkChangeReceiver : BroadcastReceiver(), KoinComponent {

    private val networkUtils: NetworkUtils by inject()
    private val ipv4All: Ipv4All by inject()


    override fun onReceive(context: Context?, intent: Intent?) {
        val connectionAction = Intent()
        connectionAction.action = "service.to.activity.transfer"
        // This flag lets the broadcast reach receivers in packages that are in the stopped state.
        connectionAction.flags = Intent.FLAG_INCLUDE_STOPPED_PACKAGES
        // A null context counts as offline; the safe calls then skip sending in that branch.
        val isNetworkAvailable = context?.let { networkUtils.isInternetAvailable(it) } ?: false
        if (isNetworkAvailable) {
            val ipAddress = context?.let { ipv4All.getIPAddress(it) }.orEmpty()
            CoreApp.ipv4Address = ipAddress
            AppCache.setIp(ipAddress)
            val networkType = context?.let { networkUtils.getNetworkType(it) }.orEmpty()
            CoreApp.netWorkType = networkType
            connectionAction.putExtra("isOnline", true)
            connectionAction.putExtra("type", networkType)
            // Setting the package limits delivery to this app.
            connectionAction.setPackage(context?.packageName)
            context?.sendBroadcast(connectionAction)
            Log.d("NetworkChangeReceiver", "true ${intent?.action}")
        } else {
            connectionAction.putExtra("isOnline", false)
            connectionAction.putExtra("type", "")
            connectionAction.setPackage(context?.packageName)
            context?.sendBroadcast(connectionAction)
            Log.d("NetworkChangeReceiver", "false ${intent?.action}")
        }
    }
}
