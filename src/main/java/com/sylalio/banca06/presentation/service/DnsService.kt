/*
 * A foreground VpnService: each start command either closes the interface and stops, or closes any
 * current interface and then runs ForegroundLambda and VpnSetupLambda with the alt-address flag,
 * reporting failures to ExceptionLogLambda. vpnInterface holds the one open descriptor and is
 * closed on stop, revoke and destroy.
 */
package com.sylalio.banca06.presentation.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.os.ParcelFileDescriptor
import androidx.core.app.NotificationCompat
import app.async.ExceptionLogLambda
import app.async.ForegroundLambda
import app.async.VpnSetupLambda
import com.sylalio.banca06.R
import com.sylalio.banca06.presentation.helper.tryCatch

/**
 * The DNS changer: a VpnService whose interface carries the DNS servers VpnSetupLambda names.
 * Started and stopped by BaseActivity (startDnsService / stopDnsService).
 */
class DnsService : VpnService() {

    companion object {
        const val ACTION_STOP = "com.sylalio.banca06.DNS_STOP"
        const val EXTRA_ALT_ADDRESS = "alt_address"
        const val CHANNEL_ID = "dns_service"
    }

    val tag = "DnsService"

    var vpnInterface: ParcelFileDescriptor? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A stop starts no foreground work and builds nothing, and START_NOT_STICKY keeps the
        // system from restarting the service.
        if (intent?.action == ACTION_STOP) {
            closeInterface()
            stopForeground(true)
            // stopSelf(startId) stops the service only if no later start request has arrived since
            // this one.
            stopSelf(startId)
            return START_NOT_STICKY
        }
        // A start while running builds a new interface, which replaces the old one.
        closeInterface()
        tryCatch(ForegroundLambda(this, 0), tag, ExceptionLogLambda(this, 0))
        tryCatch(
            VpnSetupLambda(this, intent?.getBooleanExtra(EXTRA_ALT_ADDRESS, false) ?: false),
            tag,
            ExceptionLogLambda(this, 1)
        )
        return START_STICKY
    }

    fun startForegroundServiceWithNotification() {
        tryCatch(ForegroundLambda(this, 1), tag, ExceptionLogLambda(this, 0))
    }

    fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW shows the notification without sound; creating a channel with an
            // existing id again adds no second channel.
            val channel = NotificationChannel(CHANNEL_ID, getString(R.string.vpn), NotificationManager.IMPORTANCE_LOW)
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }
    }

    fun createNotification(): Notification {
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(getString(R.string.vpn))
            .setContentText(getString(R.string.vpn_))
            .setSmallIcon(R.mipmap.ic_launcher)
            .setOngoing(true)
            .build()
    }

    private fun closeInterface() {
        tryCatch({ vpnInterface?.close() }, tag)
        // Set to null after the close attempt, so later calls skip it.
        vpnInterface = null
    }

    override fun onRevoke() {
        closeInterface()
        // Revocation means consent was withdrawn or another VPN took over, so the service stops
        // instead of keeping an interface it no longer controls.
        stopSelf()
        super.onRevoke()
    }

    override fun onDestroy() {
        closeInterface()
        super.onDestroy()
    }
}
