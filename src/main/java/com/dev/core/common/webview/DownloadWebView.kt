/*
 * Configures a WebView and handles what the page hands back for saving. Plain URLs go to the
 * system DownloadManager, base64 image data goes to the gallery through SaveImage, and a separate
 * flow downloads a file while a modal dialog polls its progress. setSettingsWebView installs the
 * JavaScript bridge named Android and the download listener, and both call back into this object.
 * The mutable userAgent, downloadMimeType, imageMimeType and imageExtension fields are read when a
 * download or save runs, so they must be set before the page triggers one. Below Android Q, writes
 * first ask for WRITE_EXTERNAL_STORAGE through Dexter.
 */
package com.dev.core.common.webview

import android.Manifest
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import app.download.WebViewDownloadListener
import com.dev.core.R
import com.dev.core.utils.e as logError
import com.sylalio.banca06.databinding.DialogProgressDownloadBinding
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DownloadWebView(
    val mActivity: Context,
    val  appName:String,
    val  stringSaveImageFailure:String,
    val  stringSaveImageSuccess:String,
) {
    /**
     * Sent as the User-Agent header of URL downloads. It stays empty unless something assigns it,
     * and an empty value is sent as-is.
     */
    var userAgent: String = ""
    var contentDisposition: String = ""
    /**
     * Picks the extension of URL downloads through getExtensionForMimeType, so an empty value ends
     * in .png.
     */
    var downloadMimeType: String = ""
    /**
     * Read whenever base64 image data is saved; it stays null until something assigns it.
     */
    var imageMimeType: String? = null
    var imageExtension: String? = null
    /**
     * Created once in init. When SaveImage.init returns null, gallery saves do nothing and show no
     * toast, because every use goes through a safe call.
     */
    private val saveImage: SaveImage?



    companion object {

        @Deprecated("")
        const val BASE64_SEPARATOR = ";base64,"
        @Deprecated("")
        const val BASE64_PREFIX = "data:"
        @Deprecated("")
        const val USER_AGENT_STRING = "Mozilla/5.0 (iPhone; CPU iPhone OS 17_0 like Mac OS X) " +
                "AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.0 Mobile/15E148 Safari/604.1"
        // Maps a MIME type to a dotted extension: image/jpeg gives .jpg, while null, an empty
        // string or any unlisted type gives .png.
        fun getExtensionForMimeType(mimeType: String?): String {
            return when (mimeType) {
                "image/png" -> ".png"
                "image/jpeg" -> ".jpg"
                "image/webp" -> ".webp"
                "image/bmp" -> ".bmp"
                "image/gif" -> ".gif"
                else -> ".png"
            }
        }
    }


    init {
        val androidVersion = Build.VERSION.RELEASE
        val androidModel = Build.MODEL

        // Built but not applied; the user agent stays empty until a download sets it
        val USER_AGENT_STRING =
            " Mozilla/5.0 (Linux; Android $androidVersion; $androidModel) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/125.0.0.0 Mobile Safari/537.36"

        saveImage = SaveImage.init(appName)
    }

    /**
     * Exposed to page JavaScript by setSettingsWebView. Its method runs on the WebView's
     * JavaScript bridge thread, not the main thread, and only forwards the string to the callback.
     */
    class WebAppInterface(context: Context?, private val callback: WebAppCallback) {
        /**
         * Without this annotation the method would not be callable from JavaScript on API 17 and
         * above.
         */
        @JavascriptInterface
        fun onBlobDownloaded(base64Data: String?) {
            callback.onBlobDownloaded(base64Data)
        }
    }


    interface WebAppCallback {
        fun onBlobDownloaded(base64Data: String?)
    }



    /**
     * Fallback for when storage permission is denied below Q. It decodes the base64 text into a
     * bitmap, writes it into the app's private files directory under a fixed name so each save
     * replaces the last one, and then opens it in a viewer through a FileProvider URI.
     */
    private fun saveBase64Image(base64Data: String, mimeType: String?, fileExtension: String?) {
        try {
            val imageBytes = Base64.decode(base64Data, Base64.DEFAULT)
            val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)

            val file = File(mActivity.filesDir, "downloaded_image${fileExtension}")
            val outputStream = FileOutputStream(file)
            // A payload that is not a decodable image leaves bitmap null, so the call throws; the
            // catch below only logs that exception.
            outputStream.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }


            // getUriForFile throws IllegalArgumentException when no provider with this authority
            // is registered, and the catch below then only logs it.
            val uri = FileProvider.getUriForFile(
                mActivity,
                "${mActivity.packageName}.fileprovider",
                file
            )

            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, mimeType)
                // Lets the receiving viewer read the private file through the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            mActivity.startActivity(intent)
        } catch (e: Exception) {
            Log.e("SaveImageError", "Error saving base64 image: ${e.message}")
        }
    }



    /**
     * Enqueues uri with the WebView's cookies and the given user agent. It then waits for the
     * system completion broadcast and hands the finished download to SaveImage under a timestamped
     * name.
     */
    private fun downloadFile(uri: String, userAgent: String?, mimeType: String) {
        try {
            if (mActivity == null) {
                throw IllegalArgumentException("Activity is null")
            }
            val sdf = SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.getDefault())
            val currentDateAndTime = sdf.format(Date())
            // For example, appName App with mimeType image/jpeg gives App_ followed by the
            // yyyyMMdd_HH_mm_ss timestamp and then .jpg.
            val fileName = "${appName}_$currentDateAndTime${getExtensionForMimeType(mimeType)}"

            val request = DownloadManager.Request(Uri.parse(uri)).apply {
                // Copies the cookies WebView holds for this URL into the request, so a download
                // tied to the page's session is fetched with it. When there are no cookies, an
                // empty header is sent.
                val cookie = CookieManager.getInstance().getCookie(uri)

                addRequestHeader("cookie", cookie ?: "")
                addRequestHeader("User-Agent", userAgent ?: "")
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            }

            val downloadManager = mActivity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val downloadId = downloadManager.enqueue(request)

            // ACTION_DOWNLOAD_COMPLETE is broadcast for every finished download, so the id check
            // ignores all others; the default of -1 never matches an enqueued id. The receiver
            // unregisters itself once its own download has been handed to SaveImage.
            val downloadReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    intent?.let {
                        val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
                        if (downloadId == id) {
                            SaveImage.saveImageFromUrl(mActivity, downloadId, mimeType, fileName, object :
                                SaveImage.SaveImageCallback {
                                override fun onSuccess() {
                                    Toast.makeText(mActivity.applicationContext, stringSaveImageSuccess, Toast.LENGTH_SHORT).show()
                                }
                                override fun onFailure(error: String) {
                                    Toast.makeText(mActivity.applicationContext, stringSaveImageFailure, Toast.LENGTH_SHORT).show()
                                }
                            })
                            mActivity.unregisterReceiver(this)
                        }
                    }
                }
            }

            // The flag-taking registerReceiver overload exists only from O, so older versions use
            // the plain overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mActivity.registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED)
            } else {
                mActivity.registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
            }

            // Shown right after enqueueing, before any bytes arrive; the success or failure toast
            // comes later from the receiver.
            Toast.makeText(mActivity.applicationContext, "Đang tải File!", Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
            Toast.makeText(mActivity.applicationContext, "Có lỗi tải File!", Toast.LENGTH_SHORT).show()
            logError("DownloadError", "Download failed: ${e.message}")
        }
    }

    /**
     * Hands base64 data to SaveImage and turns its callback into a success or failure toast. An
     * exception thrown synchronously by the call also gets the failure toast.
     */
    private fun saveImageToGallery(
        base64: String,
        mimeType: String?,
        fileExtension: String?
    ) {

        try {

            saveImage?.saveImageToGallery(mActivity, base64, mimeType,
                fileExtension, object :
                    SaveImage.SaveImageCallback {
                    override fun onSuccess() {
                        Toast.makeText(mActivity.applicationContext, stringSaveImageSuccess, Toast.LENGTH_SHORT).show()
                    }

                    override fun onFailure(error: String) {
                        Toast.makeText(mActivity.applicationContext, stringSaveImageFailure, Toast.LENGTH_SHORT).show()
                    }
                })
        } catch (e: Exception) {
            Log.e("SaveImageError", "Error saving image to gallery: ${e.message}")
            Toast.makeText(mActivity.applicationContext, stringSaveImageFailure, Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Starts a URL download and reads userAgent and downloadMimeType at call time. Below Q it
     * needs WRITE_EXTERNAL_STORAGE first, and a denial ends the flow with no download and no
     * message.
     */
    fun downloadFileWithUrl(url: String) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                Dexter.withContext(mActivity)
                    .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(object : PermissionListener {
                        override fun onPermissionGranted(response: PermissionGrantedResponse) {
                            downloadFile(url, userAgent, downloadMimeType)
                        }

                        override fun onPermissionDenied(response: PermissionDeniedResponse) {
                        }

                        override fun onPermissionRationaleShouldBeShown(
                            permission: PermissionRequest,
                            token: PermissionToken
                        ) {
                        }
                    })
                    .check()
            } else {
                downloadFile(url, userAgent, downloadMimeType)
            }
        } catch (e: Exception) {
            logError("DownloadError", "downloadFileWithUrl: ${e.message}")
        }
    }

    /**
     * From Q on, or below Q with storage permission granted, the image goes to the gallery. If
     * permission is denied, it is written to private storage and opened in a viewer instead.
     */
    fun saveImageWithToStorage(base64Data: String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Dexter.withContext(mActivity)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(object : PermissionListener {
                    override fun onPermissionGranted(response: PermissionGrantedResponse) {
                        saveImageToGallery(base64Data, imageMimeType, imageExtension)
                    }

                    override fun onPermissionDenied(response: PermissionDeniedResponse) {
                        saveBase64Image(base64Data, imageMimeType, imageExtension)
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permission: PermissionRequest,
                        token: PermissionToken
                    ) {
                    }
                })
                .check()
        } else {
            saveImageToGallery(base64Data, imageMimeType, imageExtension)
        }
    }

    /**
     * Applies the shared WebView configuration, installs the Android bridge and the download
     * listener, and returns the same WebView for chaining.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun setSettingsWebView(
        webView: WebView,
        isCache: Boolean,
        isTab: Boolean = false,
        isFakeIos: Boolean = true
    ): WebView {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            builtInZoomControls = true
            displayZoomControls = false
            setSupportZoom(true)
            setSupportMultipleWindows(isTab)
            // With isCache true, cached pages are used even when stale, and the network is used
            // only on a cache miss.
            cacheMode = if (isCache) WebSettings.LOAD_CACHE_ELSE_NETWORK else WebSettings.LOAD_DEFAULT
            allowFileAccess = true
            // HTTP subresources on HTTPS pages are always blocked.
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            useWideViewPort = true
            loadWithOverviewMode = true
            defaultTextEncodingName = "utf-8"
            databaseEnabled = true

            // When isFakeIos is true, the agent becomes the platform default for this context;
            // otherwise the WebView keeps its current agent.
            if (isFakeIos) userAgentString = WebSettings.getDefaultUserAgent(mActivity)

            pluginState = WebSettings.PluginState.ON
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            mediaPlaybackRequiresUserGesture = false
            javaScriptCanOpenWindowsAutomatically = true
        }
        webView.addJavascriptInterface(WebAppInterface(mActivity, object : WebAppCallback {
            override fun onBlobDownloaded(base64Data: String?) {
                Log.d("addJavascriptInterface","addJavascriptInterface: $base64Data")
                if (base64Data?.contains("https://") == true){
                    downloadFileWithUrl(base64Data)
                }else{
                    base64Data?.let { saveImageWithToStorage(it) }
                }
            }
        }), "Android")


        val cookieManager: CookieManager = CookieManager.getInstance()
        // Accepts third-party cookies for this WebView only; other WebViews keep their own
        // setting.
        cookieManager.setAcceptThirdPartyCookies(webView, true)

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        setWebViewDownloadListener(webView = webView)
        return webView
    }


    fun setWebViewDownloadListener(webView: WebView) {
        // The listener sets imageMimeType/imageExtension from the download's MIME type, which the
        // base64 and blob image saves need.
        webView.setDownloadListener(WebViewDownloadListener(this, webView, 0))
    }

    /**
     * Downloads url (the update APK) through DownloadManager into the app's Downloads folder,
     * showing dialog_progress_download; callback gets (completed, progress 0..100) on each poll.
     */
    fun showDownloadProgress(url: String, fileName: String, callback: (completed: Boolean, progress: Int) -> Unit) {
        // The dialog cannot be cancelled, so it stays on screen until the download reaches a final
        // status.
        val binding = DialogProgressDownloadBinding.inflate(LayoutInflater.from(mActivity))
        val dialog = AlertDialog.Builder(mActivity, R.style.TransparentDialog).setView(binding.root).create()
        dialog.setCancelable(false)
        dialog.show()
        val request = DownloadManager.Request(Uri.parse(url)).apply {
            setTitle(fileName)
            // Writes into the app-specific external Downloads folder, which needs no storage
            // permission.
            setDestinationInExternalFilesDir(mActivity, Environment.DIRECTORY_DOWNLOADS, fileName)
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        }
        val downloadManager = mActivity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val downloadId = downloadManager.enqueue(request)
        val handler = Handler(Looper.getMainLooper())
        // Runs on the main looper and reposts itself every 500 ms until the download succeeds or
        // fails, so pending or paused downloads keep it polling.
        handler.post(object : Runnable {
            override fun run() {
                val cursor = downloadManager.query(DownloadManager.Query().setFilterById(downloadId))
                // A missing row, such as a download removed from DownloadManager, counts as
                // failed, so the loop stops with progress 0.
                val status = if (cursor.moveToFirst()) cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) else DownloadManager.STATUS_FAILED
                val total = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES).let { if (it >= 0 && status != DownloadManager.STATUS_FAILED) cursor.getLong(it) else 0L }
                val done = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR).let { if (it >= 0 && status != DownloadManager.STATUS_FAILED) cursor.getLong(it) else 0L }
                cursor.close()
                // Example: 250 of 1000 bytes gives 25. A total that is zero or negative gives 0,
                // and success always forces 100.
                val progress = if (status == DownloadManager.STATUS_SUCCESSFUL) 100 else if (total > 0) (done * 100 / total).toInt() else 0
                binding.progressBarHorizontal.progress = progress
                binding.progressText.text = "$progress%"
                when (status) {
                    DownloadManager.STATUS_SUCCESSFUL, DownloadManager.STATUS_FAILED -> {
                        dialog.dismiss()
                        // Final call: completed is true only on success, and the dialog is already
                        // dismissed by then.
                        callback(status == DownloadManager.STATUS_SUCCESSFUL, progress)
                    }
                    else -> {
                        callback(false, progress)
                        handler.postDelayed(this, 500)
                    }
                }
            }
        })
    }
}
