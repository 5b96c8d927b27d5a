/*
 * Reports an exception through AnalyticsHelper, tagged with the owning DnsService's tag and with a
 * label for the failed step that mode selects.
 */
package app.async

import com.sylalio.banca06.presentation.helper.AnalyticsHelper
import com.sylalio.banca06.presentation.service.DnsService

class ExceptionLogLambda(val service: DnsService, val mode: Int) : (Exception) -> Unit {
    override fun invoke(it: Exception): Unit {
       // Mode 0 labels the failure as the foreground-notification start, and every other value,
       // such as 1 or -1, labels it as the VPN start.
       when(mode){
           0->{
               AnalyticsHelper.logExceptionToFirebase(
                   it,
                   service.tag,
                   "startForegroundServiceWithNotification"
               )
           }
           else->{
               AnalyticsHelper.logExceptionToFirebase(
                   it,
                   service.tag,
                   "startVpnService"
               )
           }
       }


    }
}
