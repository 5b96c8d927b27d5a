/*
 * Click handler for an update dialog's button. It stores the download url and APK name in
 * UpdateActivity's companion properties, starts UpdateActivity, dismisses the dialog, and finishes
 * the hosting activity. Mode 0 expects a MainActivity and any other mode a MainAppActivity.
 */
package app.webview.callbacks

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.sylalio.banca06.presentation.MainActivity
import com.sylalio.banca06.presentation.MainAppActivity
import com.sylalio.banca06.presentation.update.UpdateActivity

class UpdateClickListener(
    private val url: String,
    private val apkName: String,
    private val activity: AppCompatActivity,
    private val dialog: AlertDialog,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // The cast throws ClassCastException if mode and the activity type do not match.
                val mainActivity = activity as MainActivity
                // These are set before startActivity so UpdateActivity can read them when it
                // starts.
                UpdateActivity.url = url
                UpdateActivity.apkName = apkName
                mainActivity.startActivity(Intent(mainActivity, UpdateActivity::class.java))
                dialog.dismiss()
                mainActivity.finish()
            }
            else -> {
                val mainAppActivity = activity as MainAppActivity
                UpdateActivity.url = url
                UpdateActivity.apkName = apkName
                mainAppActivity.startActivity(
                    Intent(mainAppActivity, UpdateActivity::class.java)
                )
                dialog.dismiss()
                mainAppActivity.finish()
            }
        }
    }
}
