/*
 * Downloads the file named by setInfo from the URL it stores and finishes once the download
 * reports completion at 100 percent; setInfo must run before the activity starts, or empty strings
 * are passed.
 */
package com.sylalio.banca06.presentation.update

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dev.core.common.webview.DownloadWebView
import com.sylalio.banca06.R

/**
 * Downloads the new APK named by the update dialog, showing its progress, and closes when done.
 */
class UpdateActivity : AppCompatActivity() {

    companion object {
        /**
         * Held in the companion, so one value is shared by every instance and lasts only as long
         * as the process.
         */
        var url = ""
        var apkName = ""

        fun setInfo(url: String, apkName: String) {
            this.url = url
            this.apkName = apkName
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DownloadWebView(
            this,
            getString(R.string.app_name),
            getString(R.string.str_error_save_image),
            getString(R.string.str_success_save_image)
        ).showDownloadProgress(url = url, fileName = apkName) { completed, progress ->
            if (completed && progress == 100) finish()
        }
    }
}
