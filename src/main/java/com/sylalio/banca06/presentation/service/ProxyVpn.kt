/*
 * A VpnService started by BaseMActivity: a stop command closes the interface and stops the
 * service, and any other start hands the rebuild flag to PermissionLambda. io launches named
 * coroutines on an IO scope that lives until onDestroy cancels it, and prepareBuilder establishes
 * an interface with a fixed address and two DNS servers.
 */
package com.sylalio.banca06.presentation.service

import android.content.Intent
import android.net.VpnService
import android.os.ParcelFileDescriptor
import app.async.PermissionLambda
import app.async.SuspendRunLambda
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The VPN of the fragment shell (MainAppActivity): started with EXTRA_REBUILD, stopped with
 * ACTION_STOP. The interface is built off the main thread (PermissionLambda -> StartVpnLambda).
 */
class ProxyVpn : VpnService() {

    companion object {
        const val ACTION_STOP = "com.sylalio.banca06.PROXY_STOP"
        const val EXTRA_REBUILD = "rebuild"
    }

    private val tag = "ProxyVpn"

    /**
     * SupervisorJob keeps one failing coroutine from cancelling the others in the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    var vpnInterface: ParcelFileDescriptor? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_STOP) {
            stopVpnService()
            return START_NOT_STICKY
        }
        PermissionLambda(this, intent?.getBooleanExtra(EXTRA_REBUILD, false) ?: false).invoke()
        return START_STICKY
    }

    fun io(name: String, block: suspend () -> Unit): Job =
        scope.launch(CoroutineName(name), block = SuspendRunLambda(block))

    /**
     * Builds the interface with the same resolvers as DnsService; null when consent is missing.
     */
    fun prepareBuilder(rebuild: Boolean): ParcelFileDescriptor? {
        if (rebuild) {
            // With rebuild, the old descriptor is closed before the new one is built; without it,
            // the stored one is left as it is.
            vpnInterface?.close()
            vpnInterface = null
        }
        return Builder()
            .setSession(tag)
            .addAddress(if (rebuild) "192.168.0.2" else "192.0.2.1", 24)
            .addDnsServer("1.1.1.1")
            .addDnsServer("1.0.0.1")
            .establish()
    }

    fun stopVpnService() {
        vpnInterface?.close()
        vpnInterface = null
        stopSelf()
    }

    override fun onRevoke() {
        stopVpnService()
        super.onRevoke()
    }

    override fun onDestroy() {
        // Cancelling the scope first stops any running io jobs before the interface is closed.
        scope.cancel()
        vpnInterface?.close()
        vpnInterface = null
        super.onDestroy()
    }
}
