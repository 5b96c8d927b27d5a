/*
 * Wraps one BaseMActivity setup call as a no-argument function chosen by a code from 0 to 3, and
 * any other code runs registerBroadcastNetwork.
 */
package app.ui.callbacks2

import com.sylalio.banca06.presentation.base.BaseMActivity
import com.u888.attachmentpicker.ui.extension.reflectViewBinding
import kotlin.jvm.internal.Lambda

class MainActivityAction(
    private val activity: BaseMActivity, private val type: Int
) : Lambda<Unit>(0),() -> Unit {

    override fun invoke() {

        when(type) {
            0 -> {
                // The binding is assigned first because setContentView reads its root view.
                activity.binding = activity.reflectViewBinding()
                activity.setContentView(activity.binding.root)
            }
            1 -> {
                activity.observerVPN()
            }
            2 -> {
                activity.askNotificationPermission()
            }
            3 -> {
                activity.registerNetworkReceiver()
            }
            else -> {
                activity.registerBroadcastNetwork()
            }

        }

    }
}
