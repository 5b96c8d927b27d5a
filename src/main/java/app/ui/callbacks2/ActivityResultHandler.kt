/*
 * Handles the result of a launched activity for one of two kinds of host screen, chosen by type.
 * For both kinds, an OK result starts the DNS service, passing false when the host's network type
 * is DNS and true otherwise. Only type 0 reacts to a result that is not OK, by showing a
 * notification dialog whose action restarts the VPN.
 */
package app.ui.callbacks2

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.sylalio.banca06.R
import com.sylalio.banca06.presentation.base.BaseActivity
import com.sylalio.banca06.presentation.base.BaseMActivity
import com.sylalio.banca06.presentation.helper.showAction
import com.dev.core.common.service.TypeStatusNet

class ActivityResultHandler(
    private val target: Any,
    private val type: Int
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when(type) {
            0 -> {
                // target must match the type, so a BaseMActivity passed with type 0, or a
                // BaseActivity with any other type, fails with ClassCastException.
                val activity = target as BaseActivity
                if (result.resultCode == Activity.RESULT_OK) {
                    if (activity.typeNet == TypeStatusNet.DNS) {
                        activity.startDnsService(false)
                    } else {
                        activity.startDnsService(true)
                    }
                } else {
                    val title = activity.getString(R.string.notification)
                    val message = activity.getString(R.string.sms_all_link_error)
                    // Action code 1 maps to restartVpn in BaseActivityAction.
                    activity.showAction(title,message,BaseActivityAction(activity,1))
                }
            }
            else -> {
                val activity = target as BaseMActivity<*>
                if (result.resultCode == Activity.RESULT_OK) {
                    if (activity.typeNet == TypeStatusNet.DNS) {
                        activity.startDnsService(false)
                    } else {
                        activity.startDnsService(true)
                    }
                }
            }

        }

    }
}
