/*
 * Click handler for the main screen's web-view navigation buttons, with the action chosen by mode.
 * Mode 0 goes forward, 1 goes back, 2 reloads, and any other value loads the activity's
 * currentUrl. Every mode except forward checks isSessionExpired first; when it is set, the handler
 * shows the session-expired dialog with a deferred action instead of navigating.
 */
package app.webview.callbacks

import android.view.View
import app.attachmentpicker.callbacks.ProviderLambda
import com.sylalio.banca06.databinding.ActivityMainBinding
import com.sylalio.banca06.presentation.MainActivity

class MainClickListener(
    private val activity: MainActivity,
    private val binding: ActivityMainBinding,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // Forward navigation skips the session check that the other modes make.
                if (binding.webView.canGoForward()) {
                    binding.webView.goForward()
                }
            }
            1 -> {
                if (activity.isSessionExpired) {
                    activity.showSessionExpiredDialog(
                        action = WebViewNavigationAction(activity, binding)
                    )
                } else {
                    // The canGoBack check makes a tap with no back history do nothing.
                    if (binding.webView.canGoBack()) {
                        binding.webView.goBack()
                    }
                }
            }
            2 -> {
                if (activity.isSessionExpired) {
                    activity.showSessionExpiredDialog(
                        action = ProviderLambda(binding, 15)
                    )
                } else {
                    binding.webView.reload()
                }
            }
            else -> {
                if (activity.isSessionExpired) {
                    activity.showSessionExpiredDialog(
                        action = WebViewNavigationAction(binding, activity)
                    )
                } else {
                    binding.webView.loadUrl(activity.currentUrl)
                }
            }
        }
    }
}
