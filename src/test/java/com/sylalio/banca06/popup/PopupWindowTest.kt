/*
 * Tests MDialogFragment on a plain AppCompatActivity: opening a URL, a page opening another
 * window, link routing in DialogWebViewClient, the back key, JavaScript alerts through
 * DialogWebChromeClient and the file chooser callback. open shows a fragment under a tag and idles
 * the main looper so the dialog, its binding and its WebView exist before the test touches them.
 * Tests then call the clients directly and read the results from Robolectric shadows: the
 * WebView's loaded URL and back calls, the activity's started intents and the latest dialog.
 * dialogs lists the MDialogFragments still in the manager, so an empty list means the dialog was
 * closed.
 */
package com.sylalio.banca06.popup

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.webkit.JsResult
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.webview.callbacks.DialogWebChromeClient
import com.sylalio.banca06.R
import com.sylalio.banca06.presentation.DialogWebViewClient
import com.sylalio.banca06.presentation.MDialogFragment
import com.sylalio.banca06.presentation.request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PopupWindowTest {
    /**
     * A field initializer, so JUnit's new instance per test gives each test its own activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @After fun tearDown() { stopKoin() }

    private fun open(tag: String, fragment: MDialogFragment): MDialogFragment {
        fragment.show(activity.supportFragmentManager, tag)
        // Without this idle the show transaction would still be pending and binding would not
        // exist yet.
        ShadowLooper.idleMainLooper()
        return fragment
    }

    /**
     * Keeps only MDialogFragments, skipping any other fragments the manager holds.
     */
    private fun dialogs() = activity.supportFragmentManager.fragments.filterIsInstance<MDialogFragment>()

    /** The page's window.open: the transport message the WebView hands to onCreateWindow. */
    private fun windowMessage(page: WebView): Pair<Message, WebView.WebViewTransport> {
        val transport = page.WebViewTransport()
        // Returns the transport as well, so the test can read the WebView the chrome client put
        // into it.
        return Message.obtain(Handler(Looper.getMainLooper())).apply { obj = transport } to transport
    }

    @Test fun linkOpensDialogWithItsOwnWebViewAndHomeClosesIt() {
        val dialog = open("CustomDialog5", MDialogFragment.newInstanceUrl("https://site.test/Loading", true))
        assertTrue(dialog.dialog!!.isShowing)
        // binding.webView is a FrameLayout container; the dialog's WebView is added to it as its
        // first child.
        val container = dialog.binding.webView as FrameLayout
        assertSame(dialog.webView, container.getChildAt(0))
        assertEquals("https://site.test/Loading", shadowOf(dialog.webView).lastLoadedUrl)
        dialog.binding.ivHome.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(dialogs().isEmpty())
    }

    @Test fun pageNewWindowOpensAnotherDialogWithTheNewWebView() {
        val dialog = open("CustomDialog1", MDialogFragment.newInstanceUrl("https://site.test/"))
        val (message, transport) = windowMessage(dialog.webView!!)
        // A true return means the client took the new window; the dialog appears only after the
        // idle below.
        assertTrue(shadowOf(dialog.webView).webChromeClient!!.onCreateWindow(dialog.webView, false, true, message))
        ShadowLooper.idleMainLooper()
        // single fails unless exactly one dialog carries that tag.
        val popup = dialogs().single { it.tag == "CustomDialog3" }
        assertSame(transport.webView, popup.webView)
        assertSame(popup.webView, (popup.binding.webView as FrameLayout).getChildAt(0))
    }

    @Test fun intentLinksStartOnlyBrowsableAppsAndAnImageFromTelegramStaysInThePage() {
        val dialog = open("CustomDialog1", MDialogFragment.newInstanceUrl("https://site.test/"))
        val client = DialogWebViewClient(dialog)
        // Loading an image resource from that host must not start an app; only following a link
        // does.
        client.onLoadResource(dialog.webView, "https://t.me/i/userpic/320/banca06.jpg")
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(client.shouldOverrideUrlLoading(dialog.webView, request("intent://open#Intent;scheme=fb;package=com.facebook.katana;end")))
        // The intent: link is started with CATEGORY_BROWSABLE added.
        assertTrue(shadowOf(activity).nextStartedActivity.hasCategory(Intent.CATEGORY_BROWSABLE))

        // With checkActivities on, starting an intent that no activity resolves throws, so the
        // next assertion checks that the client still returns true instead of letting the error
        // escape.
        shadowOf(activity.application).checkActivities(true)
        assertTrue(client.shouldOverrideUrlLoading(dialog.webView, request("intent://scan/#Intent;scheme=zxing;package=com.google.zxing.client.android;end")))
    }

    @Test fun backKeyGoesBackInThePageThenClosesTheDialog() {
        val dialog = open("CustomDialog1", MDialogFragment.newInstanceUrl("https://site.test/"))
        // Sends a full press, key down then key up, through the dialog's own key dispatch.
        val back = { dialog.dialog!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); dialog.dialog!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)) }
        // With history, the first press must go back in the page and leave the dialog open.
        shadowOf(dialog.webView).setCanGoBack(true)
        back(); ShadowLooper.idleMainLooper()
        assertEquals(1, shadowOf(dialog.webView).goBackInvocations)
        assertEquals(1, dialogs().size)
        // With no history left, the next press closes the dialog.
        shadowOf(dialog.webView).setCanGoBack(false)
        back(); ShadowLooper.idleMainLooper()
        assertTrue(dialogs().isEmpty())
    }

    @Test fun javascriptAlertShowsAndAnswersThePage() {
        val dialog = open("CustomDialog1", MDialogFragment.newInstanceUrl("https://site.test/"))
        var answer = "none"
        // The lambda is JsResult's receiver, called when the alert is confirmed or cancelled; it
        // reads the result flag.
        val result = JsResult { answer = if (it.result) "confirm" else "cancel" }
        // A true return means the client shows its own dialog and will answer the result itself.
        assertTrue(DialogWebChromeClient(dialog).onJsAlert(dialog.webView, "https://site.test/", "Sai mật khẩu", result))
        val alert = ShadowDialog.getLatestDialog()
        assertEquals("Sai mật khẩu", alert.findViewById<TextView>(R.id.contentT).text.toString())
        // textProgress is the alert's confirm button; clicking it confirms the result and
        // dismisses the alert.
        alert.findViewById<TextView>(R.id.textProgress).performClick()
        assertEquals("confirm", answer)
        assertFalse(alert.isShowing)
    }

    @Test fun newFileChooserAnswersThePendingOneWithNull() {
        val dialog = open("CustomDialog1", MDialogFragment.newInstanceUrl("https://site.test/"))
        // Starts as an empty array, so null can only come from the callback.
        var first: Array<android.net.Uri>? = arrayOf()
        dialog.filePathCallback = android.webkit.ValueCallback { first = it }
        // Opening a new chooser must first answer the pending callback with null and clear it.
        app.webview.callbacks.FileChooserAction(dialog, 0).invoke()
        assertNull(first)
        assertNull(dialog.filePathCallback)
    }
}
