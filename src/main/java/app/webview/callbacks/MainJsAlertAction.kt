/*
 * Shows a page's JavaScript alert as a native dialog titled with the notification string, after
 * logging the page URL; confirm and cancel get JsResultAction modes 2 and 3 on the same JsResult.
 */
package app.webview.callbacks

import android.app.Activity
import android.webkit.JsResult
import com.sylalio.banca06.R
import com.sylalio.banca06.presentation.helper.showAction
import com.dev.core.utils.d

class MainJsAlertAction(
    private val url: String?,
    private val activity: Activity,
    private val message: String?,
    private val result: JsResult?
) : () -> Unit {
    override fun invoke() {
        d("onJsAlert", url.toString())
        // A null message appears as the text "null" because toString() is used.
        showAction(
            activity,
            activity.getString(R.string.notification),
            message.toString(),
            action = JsResultAction(
                result = result,
                mode = 2
            ),
            cancel = JsResultAction(
                result = result,
                mode = 3
            )
        )
    }
}
