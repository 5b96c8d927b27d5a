/*
 * VpnService that builds a new VPN interface with fixed DNS servers and an optional HTTP proxy on
 * every start command, closing any earlier interface first. The proxy is set only when the start
 * intent's EXTRA_VPN flag and MainDaggerActivity.userProxy are both true, and only on Android Q
 * and later, where setHttpProxy exists.
 */
package com.sylalio.banca06.dagger.service

import android.content.Intent
import android.net.ProxyInfo
import android.net.VpnService
import android.os.Build
import android.os.ParcelFileDescriptor
import com.sylalio.banca06.dagger.Log
import com.sylalio.banca06.dagger.MainDaggerActivity

/**
 * The Dagger version's VPN: DNS servers for the device and, when started as VPN and the remote
 * data asks for it (is_use_proxy), the HTTP proxy ip_proxy:port that MainDaggerActivity copied.
 */
class ProxyTVpn : VpnService() {

    var vpnInterface: ParcelFileDescriptor? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val builder = Builder()
            .setSession("ProxyTVpn")
            .addAddress("192.0.2.1", 24)
            .addDnsServer("1.1.1.1")
            .addDnsServer("1.0.0.1")
        // After a START_STICKY restart the intent is null, so the flag reads false and the
        // interface comes back without the proxy.
        val useProxy = intent?.getBooleanExtra(EXTRA_VPN, false) == true && MainDaggerActivity.userProxy
        if (useProxy && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.setHttpProxy(ProxyInfo.buildDirectProxy(MainDaggerActivity.ip, MainDaggerActivity.port))
        }
        // Closing the old descriptor before establishing a new one keeps a repeated start from
        // leaving the earlier interface open.
        vpnInterface?.close()
        vpnInterface = builder.establish()
        Log.d("ProxyTVpn", "started, proxy=$useProxy, interface=${vpnInterface != null}")
        // establish returns null when the app is not prepared as a VPN, for example after consent
        // was revoked, so the service stops itself.
        if (vpnInterface == null) stopSelf()
        return START_STICKY
    }

    override fun onDestroy() {
        vpnInterface?.close()
        vpnInterface = null
        super.onDestroy()
    }

    companion object {
        const val EXTRA_VPN = "isVpn"
    }
}
