/*
 * Receives WebView download callbacks and, only when kind is 0, handles each one through a
 * DownloadWebView owner according to the URL's form. It first records the mime type, the derived
 * extension, the user agent and the content disposition on that owner. Data URLs then go to the
 * owner's image saver, blob URLs are handled by script run in the page that calls a JavaScript
 * bridge named Android, and every other URL is queued with the system DownloadManager. Other kind
 * values do nothing.
 */
package app.download

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.URLUtil
import android.webkit.WebView
import android.widget.Toast
import com.dev.core.common.webview.DownloadWebView
import com.dev.core.utils.e as logError

/**
 * Handles WebView download callbacks by kind. 0 handles the download here against a
 * DownloadWebView owner (set by DownloadWebView.setWebViewDownloadListener). The dagger version's
 * kind, which called a dispatchDownloadListener that exists nowhere, is not kept.
 */
class WebViewDownloadListener(
    private val owner: Any,
    private val webView: WebView,
    private val kind: Int
) : DownloadListener {

    override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimeType: String?, contentLength: Long) {
        when (kind) {
            0 -> {
                val downloadView = owner as DownloadWebView
                Log.i("DownloadWebView", "Download url ${url}")
                // Falls back to the mime type embedded in a data: URL
                val fileExtension = if (mimeType!!.isNotEmpty()) {
                    mimeType
                } else if (url!!.startsWith("data:") && url.contains(";base64,")) {
                    // For url data:image/png;base64,AAAA the text from index 5 up to the marker is
                    // image/png.
                    url.substring(5, url.indexOf(";base64,"))
                } else {
                    null
                }
                downloadView.imageMimeType = fileExtension
                downloadView.imageExtension = DownloadWebView.getExtensionForMimeType(fileExtension)
                downloadView.userAgent = userAgent!!
                downloadView.contentDisposition = contentDisposition!!
                downloadView.downloadMimeType = mimeType
                // Any URL holding the base64 marker is handled here first, so a data URL never
                // reaches DownloadManager; substringAfter keeps only the payload after the first
                // base64, marker.
                if (url!!.contains(";base64,")) {
                    downloadView.saveImageWithToStorage(url.substringAfter("base64,"))
                } else if (url.startsWith("blob:")) {
                    // DownloadManager cannot fetch blob URLs, so the page is scanned instead. Each
                    // img with a data:image source sends its base64 part, and otherwise an img
                    // whose id contains qr, or the only image on the page, sends its raw src.
                    val script = """
                        var images = document.querySelectorAll('img');
                        images.forEach(function(img) {
                        var data = img.src;
                        if (data.startsWith('data:image/')) {
                        const base64Data = data.split(',')[1];
                        Android.onBlobDownloaded(base64Data);
                        } else if (img.id.includes('qr') || images.length === 1) {
                        Android.onBlobDownloaded(data)
                        }
                        });
                     """.trimIndent()
                    // The script's return value is ignored; data comes back only through the
                    // bridge calls.
                    webView.evaluateJavascript(script, null)
                } else {
                    val mActivity: Context? = downloadView.mActivity
                    try {
                        // Throwing sends a missing activity into the catch block, which then only
                        // logs because there is no context for a toast.
                        if (mActivity == null) {
                            throw IllegalArgumentException("Activity is null")
                        }
                        val data = Uri.parse(url)
                        val request = DownloadManager.Request(data)
                        request.setMimeType(mimeType)
                        // When getCookie returns null, an empty cookie header is sent instead.
                        val cookies = CookieManager.getInstance().getCookie(url) ?: ""
                        request.addRequestHeader("cookie", cookies)
                        request.addRequestHeader("User-Agent", userAgent ?: "")
                        request.setDescription("Downloading File...")
                        request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType))
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

                        // On API 29 and above the file goes to the app's own Pictures directory;
                        // older versions write to the shared public Pictures directory. The file
                        // name is guessed the same way as the title.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            request.setDestinationInExternalFilesDir(
                                mActivity,
                                Environment.DIRECTORY_PICTURES,
                                URLUtil.guessFileName(url, contentDisposition, mimeType)
                            )
                        } else {
                            @Suppress("deprecation")
                            request.setDestinationInExternalPublicDir(
                                Environment.DIRECTORY_PICTURES,
                                URLUtil.guessFileName(url, contentDisposition, mimeType)
                            )
                        }
                        val dManager = mActivity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                        // The returned download id is discarded; the user learns of completion
                        // only through the notification set above.
                        dManager.enqueue(request)
                        Toast.makeText(mActivity.applicationContext, "Đang tải File!", Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        // Catches failures from parsing, building the request and enqueueing
                        // alike.
                        if (mActivity != null) {
                            Toast.makeText(mActivity.applicationContext, "Có lỗi tải File!", Toast.LENGTH_SHORT).show()
                        }
                        logError("DownloadError", "Download failed: ${e.message}")
                    }
                }
            }
        }
    }
}
