package app.webview.callbacks

import com.sylalio.banca06.databinding.ActivityMainBinding
import com.sylalio.banca06.presentation.MainActivity

/**
 * The primary constructor is private, so mode is only ever 0 or 1.
 */
class WebViewNavigationAction private constructor(
    private val binding: ActivityMainBinding,
    private val activity: MainActivity,
    private val mode: Int
): () -> Unit {

    // The argument order selects the action: (binding, activity) reloads the current URL,
    // (activity, binding) goes back in the web view.
    constructor(binding: ActivityMainBinding, activity: MainActivity) : this(binding, activity, 1)

    constructor(activity: MainActivity, binding: ActivityMainBinding) : this(binding, activity, 0)

    override fun invoke() {
        when (mode) {
            0 -> activity.goBackIfPossible(binding.webView)
            else -> binding.webView.loadUrl(activity.currentUrl)
        }
    }
}
