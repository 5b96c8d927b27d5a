package app.webview.callbacks

import android.webkit.JsResult
import com.sylalio.banca06.R
import com.sylalio.banca06.presentation.MDialogFragment
import com.sylalio.banca06.presentation.helper.showAction
import com.dev.core.utils.d

/**
 * MDialogFragment's counterpart of MainJsAlertAction: shows the page's alert, and either button
 * answers the pending JsResult.
 */
class DialogJsAlertAction(
    private val url: String?,
    private val fragment: MDialogFragment,
    private val message: String?,
    private val result: JsResult?
) : () -> Unit {
    override fun invoke() {
        d("onJsAlert", url.toString())
        showAction(
            fragment.requireActivity(),
            fragment.getString(R.string.notification),
            message.toString(),
            JsResultAction(result = result, mode = 2),
            JsResultAction(result = result, mode = 3)
        )
    }
}
