/*
 * Drives MainActivity's chrome client by hand with the message a page's window.open produces and
 * with a fake permission request, then looks in the fragment manager for the MDialogFragment that
 * hosts the new WebView. Each test starts StubServer before building the activity, and stops it
 * and Koin afterwards, so every test begins fresh. webView and chrome are getters, so they read
 * the current activity's WebView and its shadowed chrome client each time.
 */
package com.sylalio.banca06.popup

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.PermissionRequest
import android.webkit.WebView
import com.sylalio.banca06.presentation.CreateWindowChromeClient
import com.sylalio.banca06.presentation.MDialogFragment
import com.sylalio.banca06.presentation.MainActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.StubServer
import kotlin.jvm.internal.Ref

/** The page's new window and permission requests as MainActivity's chrome client receives them. */
@RunWith(RobolectricTestRunner::class)
class PopupMainActivityTest {
    /**
     * Nullable with a null start, so if StubServer.start throws, stop() skips the server through
     * the safe call.
     */
    private var server: com.sun.net.httpserver.HttpServer? = null
    private lateinit var activity: MainActivity
    private val webView get() = activity.webView!!
    private val chrome get() = shadowOf(webView).webChromeClient!!

    @Before fun start() {
        server = StubServer.start(StubServer.PORT)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After fun stop() { server?.stop(0); stopKoin() }

    @Test fun pageNewWindowOpensTheDialogFromMainActivity() {
        val transport = webView.WebViewTransport()
        // The Message carries the transport in obj, as a WebView does for a new window; the client
        // must put its new WebView into that transport for the later assertSame to pass.
        chrome.onCreateWindow(webView, false, true, Message.obtain(Handler(Looper.getMainLooper())).apply { obj = transport })
        // Runs the posted message and the fragment transaction, so the dialog is attached before
        // the lookup by tag.
        ShadowLooper.idleMainLooper()
        // The cast fails the test if the tag names some other kind of fragment.
        val popup = activity.supportFragmentManager.findFragmentByTag("CustomDialog1") as MDialogFragment
        assertSame(transport.webView, popup.webView)
        popup.dismiss()
        ShadowLooper.idleMainLooper()
        // Dismissal only takes effect once the looper runs; null means no dialog is left in the
        // manager.
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("CustomDialog1"))
    }

    @Test fun aWindowThatThePopUpOpensGetsANewWebView() {
        val popupView = WebView(activity)
        val transport = popupView.WebViewTransport()
        // The popup's own WebView is passed in a Ref.ObjectRef, and the client is called on that
        // view, as when a popup itself opens another window.
        CreateWindowChromeClient(activity, Ref.ObjectRef<WebView>().apply { element = popupView })
            .onCreateWindow(popupView, false, true, Message.obtain(Handler(Looper.getMainLooper())).apply { obj = transport })
        ShadowLooper.idleMainLooper()
        // The transport must get a fresh WebView, not the popup's own.
        assertNotSame(popupView, transport.webView)
        assertSame(transport.webView, (activity.supportFragmentManager.findFragmentByTag("CustomDialog") as MDialogFragment).webView)
    }

    @Test fun pageRequestForAnUnmappedResourceIsDeniedAtOnce() {
        var answer = "none"
        // Records whichever of grant or deny the client calls; "none" would remain if neither ran.
        chrome.onPermissionRequest(object : PermissionRequest() {
            override fun getOrigin(): Uri = Uri.parse("https://site.test/")
            override fun getResources() = arrayOf(RESOURCE_PROTECTED_MEDIA_ID)
            override fun grant(resources: Array<out String>?) { answer = "granted" }
            override fun deny() { answer = "denied" }
        })
        // Checked with no looper idle in between, so the denial must happen within the call
        // itself.
        assertEquals("denied", answer)
    }
}
