/*
 * Wraps one BaseActivity setup or recovery call as a no-argument function selected by an integer
 * code from 0 to 6. Any other code runs initFilePickerLauncher, so codes outside that range never
 * fail.
 */
package app.ui.callbacks2

import com.sylalio.banca06.presentation.base.BaseActivity
import kotlin.jvm.internal.Lambda

class BaseActivityAction(
    private val activity: BaseActivity, private val type: Int
) : Lambda<Unit>(0),() -> Unit {

    override fun invoke() {

        when(type) {
            0 -> activity.openFilePicker()
            1 -> activity.restartVpn()
            2 -> activity.observerVPN()
            3 -> {
                activity.setupFullScreenMode()
            }
            4 -> {
                activity.askNotificationPermission()
            }
            5 -> {
                activity.registerNetworkReceiver()
            }
            6 -> {
                activity.registerBroadcastNetwork()
            }
            else -> {
                activity.initFilePickerLauncher()
            }

        }

    }
}
