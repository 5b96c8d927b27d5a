/*
 * Runs one MainActivity step chosen by an integer mode. 0 cancels a pending file chooser, 1 to 5
 * call the named activity or view-model methods, and 6 tears down the web view. 7 and 8 pause and
 * resume it, 9 calls showRestartApp, and any other value restarts MainActivity.
 */
package app.webview.callbacks

import android.content.Intent
import android.util.Log
import com.sylalio.banca06.presentation.MainActivity
import com.sylalio.banca06.presentation.helper.AnalyticsHelper

class MainActivityAction(
    private val activity: MainActivity,
    private val mode: Int
): () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                if (activity.filePathCallback != null) {
                    // Null tells WebView the chooser was cancelled; clearing the field keeps the
                    // same callback from being answered twice.
                    activity.filePathCallback?.onReceiveValue(null)
                    activity.filePathCallback = null
                }
            }
            1 -> activity.webViewModel.checkInternet()
            2 -> activity.initView()
            3 -> activity.initActions()
            4 -> activity.observeViewModel()
            5 -> activity.observerOnBackPressed()
            6 -> {
                activity.webView?.apply {
                    clearHistory()
                    clearCache(true)
                    destroy()
                }
                // PermissionChromeClient reads binding with ?., so its progress updates do nothing
                // once binding is nulled here.
                activity.binding = null
            }
            7 -> {
                activity.webView?.onPause()
                Log.d(activity.tag, "onPause: ")
            }
            8 -> {
                activity.webView?.onResume()
                activity.webView?.requestFocus()
                Log.d(activity.tag, "onResume: ")
                activity.actionBar?.hide()
                AnalyticsHelper.trackScreenMain()
            }
            9 -> {
                activity.showRestartApp()
            }
            else -> {
                // NEW_TASK with CLEAR_TASK starts MainActivity in an emptied task, and finish()
                // then closes this instance.
                val intent = Intent(activity, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.startActivity(intent)
                activity.finish()
            }
        }
    }
}
