/*
 * Checks internet availability on each incoming broadcast, stores the IPv4 address and network
 * type on DiApp when online, and re-sends the result inside this app's package. Both branches send
 * the same action with "isOnline" and "type" extras.
 */
package com.sylalio.banca06.dagger.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.sylalio.banca06.dagger.Log
import com.sylalio.banca06.dagger.utils.Ipv4All
import com.sylalio.banca06.dagger.utils.NetworkUtils
import com.sylalio.banca06.presentation.DiApp

class NetworkChangeReceiver : BroadcastReceiver() {
    override fun onReceive(
        context: Context?, intent: Intent?
    ) {
        val broadcastIntent = Intent()
        broadcastIntent.action = "service.to.activity.transfer"
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach packages that are in the stopped
        // state.
        broadcastIntent.flags = Intent.FLAG_INCLUDE_STOPPED_PACKAGES

        // A null context compares as not true, so it takes the offline branch, where the safe
        // calls skip sending.
        if (context?.let { NetworkUtils.isInternetAvailable(it) } == true) {
            context.let { ipcontext ->

                val type: String = NetworkUtils.getNetworkType(ipcontext)
                val ipAddress = Ipv4All.getIPAddress(ipcontext)


                // Save the IP address and network to your application
                DiApp.ipv4Address = ipAddress
                DiApp.netWorkType = type

                broadcastIntent.putExtra("isOnline", true)
                broadcastIntent.putExtra("type", type)
                // Setting the package restricts delivery to receivers within this app.
                broadcastIntent.setPackage(ipcontext.packageName)
                ipcontext.sendBroadcast(broadcastIntent)
                Log.d(
                    "NetworkChangeReceiver", "true " + intent?.action
                )
            }
        } else {
            broadcastIntent.putExtra("isOnline", false)
            // The "type" extra is still present when offline, as an empty string.
            broadcastIntent.putExtra("type", "")
            broadcastIntent.setPackage(context?.packageName)
            context?.sendBroadcast(broadcastIntent)
            Log.d(
                "NetworkChangeReceiver", "false " + intent?.action
            )
        }
    }
}
