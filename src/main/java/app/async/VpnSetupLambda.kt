/*
 * Sets up the DnsService's VPN interface with its addresses, four fixed DNS servers (two IPv4, two
 * IPv6) and a tap intent that opens MainActivity. It then establishes the interface and either
 * goes to the foreground or stops the service.
 */
package app.async

import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import com.sylalio.banca06.presentation.MainActivity
import com.sylalio.banca06.presentation.helper.AnalyticsHelper
import com.sylalio.banca06.presentation.service.DnsService
import com.dev.core.CoreApp

class VpnSetupLambda(val service: DnsService, val altAddress: Boolean) : () -> Unit {

    override fun invoke(): Unit {
        val builder = service.Builder()
        builder.setSession("AcmeDNS")
        try {
            // altAddress chooses which fixed /24 address comes first, and CoreApp.ipv4Address is
            // always added after it.
            if (altAddress) {
                builder.addAddress("192.168.0.2", 24)
            } else {
                builder.addAddress("192.0.2.1", 24)
            }
            builder.addAddress(CoreApp.ipv4Address, 24)
        } catch (e: Exception) {
            builder.addAddress("192.0.2.1", 24)
            AnalyticsHelper.trackScreenLog(service.tag, service.tag, "EXCEPTION_IP_V4")
        }
        builder.addDnsServer("1.1.1.1")
        builder.addDnsServer("1.0.0.1")
        builder.addDnsServer("2606:4700:4700::1111")
        builder.addDnsServer("2606:4700:4700::1001")
        val intent = Intent(service, MainActivity::class.java)
        // From API 34, options allow a background activity start. Both branches use request code 0
        // with an immutable intent that updates in place.
        val activity = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val options = ActivityOptions.makeBasic()
            options.pendingIntentBackgroundActivityStartMode =
                ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED
            PendingIntent.getActivity(
                service,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                options.toBundle()
            )
        } else {
            PendingIntent.getActivity(
                service,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
        builder.setConfigureIntent(activity)
        // establish returns null when the VPN cannot be set up, for example without user consent.
        // In that case the service stops itself.
        service.vpnInterface = builder.establish()
        if (service.vpnInterface != null) {
            service.startForegroundServiceWithNotification()
        } else {
            service.stopSelf()
        }
    }
}
