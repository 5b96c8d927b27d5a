/*
 * Runs one of two foreground steps on a DnsService: mode 0 creates the notification channel, and
 * any other mode builds the notification and moves the service to the foreground.
 */
package app.async

import android.app.Notification
import android.content.pm.ServiceInfo
import android.os.Build
import com.sylalio.banca06.presentation.service.DnsService

class ForegroundLambda(val service: DnsService, val mode: Int) : () -> Unit {
    override fun invoke(): Unit {
        when(mode){
            0-> {
                    service.createNotificationChannel()
            }
            else->{
                        val notification: Notification = service.createNotification()
                        // From API 34, startForeground must also name a service type, here special
                        // use. Both branches use notification id 1.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            service.startForeground(
                                1,
                                notification,
                                ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
                            )
                        } else {
                            service.startForeground(1, notification)
                        }
            }
        }

    }
}
