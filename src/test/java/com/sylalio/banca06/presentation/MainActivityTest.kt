/*
 * Builds the real MainActivity against StubServer and checks which link it loads at start, the
 * all-links-failed path that asks for VPN consent, the bottom bar, routing of links by the fetched
 * lists and by scheme, and handling of t.me links. The stub answers over real HTTP, so idleUntil
 * alternates 100 ms idles of the paused main looper with real sleeps until its condition holds or
 * 20 seconds pass. StubServer.update and fail are static switches that change the stub's answers,
 * so they are reset before every test. The VPN shadow, the server and Koin are reset after each
 * test.
 */
package com.sylalio.banca06.presentation

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.sylalio.banca06.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService
import stubs.StubServer
import java.time.Duration

/** J1 to J4 and J9: MainApp and MainActivity against the stub server. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Started in a field initializer, so each test instance binds the port and stop() frees it
     * again.
     */
    private val server = StubServer.start(StubServer.PORT)
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    @Before
    fun start() {
        StubServer.update = false
        StubServer.fail = false
    }

    @After
    fun stop() {
        ShadowVpnService.reset()
        server.stop(0)
        stopKoin()
    }

    private fun open() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    private fun idleUntil(done: () -> Boolean) {
        // On timeout the loop just ends, and the test's next assertion fails instead of the run
        // hanging.
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            // idleFor moves the looper's clock 100 ms and runs tasks due by then; the sleep gives
            // other threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    /**
     * Null until the activity has told the WebView to load some URL.
     */
    private fun loaded() = shadowOf(activity.webView).lastLoadedUrl

    private fun route(url: String): Boolean {
        // A fresh MainWebViewClient per call; true means the link is handled outside the WebView.
        return MainWebViewClient(activity).shouldOverrideUrlLoading(activity.webView, request(url))
    }

    @Test
    fun startsAndLoadsTheMobileFormOfAWorkingLinkFromTheRemoteData() {
        open()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.imageM).visibility)
        idleUntil { loaded() != null }
        val mobile = listOf(StubServer.SITE, StubServer.MIRROR).map { it.replace("://", "://m.") }
        // The loaded URL is the failure message, so a wrong pick shows what was loaded.
        assertTrue(loaded(), loaded() in mobile)
        // The browser list comes from the stub's remote data.
        assertEquals(listOf("/browser/"), MainActivity.linkOpenBrowser)
    }

    @Test
    fun everyLinkFailingLoadsNothingAndTellsTheUserOnceTheVpnIsRefused() {
        StubServer.fail = true
        // A non-null prepare result means VPN consent is still needed, so the activity must start
        // the consent screen for a result.
        ShadowVpnService.setPrepareResult(Intent("android.net.VpnService"))
        open()
        idleUntil {
            activity.webViewModel.allUrlError.value == true &&
                shadowOf(activity).peekNextStartedActivityForResult() != null
        }
        assertEquals(true, activity.webViewModel.allUrlError.value)
        assertNull(loaded())
        val consent = shadowOf(activity).nextStartedActivityForResult
        // Cancelling plays the user refusing the VPN; only then does the error dialog appear.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.contentT).text
        assertEquals(activity.getString(R.string.sms_all_link_error), message.toString())
    }

    @Test
    fun bottomBarBrowsesAndHidesInLandscape() {
        open()
        idleUntil { loaded() != null }
        val home = loaded()
        val webView = activity.webView!!
        // Moves away from the start page so Home has something to return from.
        webView.loadUrl(StubServer.SITE + "page2")
        activity.findViewById<View>(R.id.iv_home).performClick()
        // Home loads the first URL again.
        assertEquals(home, loaded())
        activity.findViewById<View>(R.id.iv_refresh).performClick()
        assertEquals(1, shadowOf(webView).reloadInvocations)
        shadowOf(webView).setCanGoBack(true)
        // Back goes back in the WebView because canGoBack now reports true.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, shadowOf(webView).goBackInvocations)

        val landscape = Configuration(activity.resources.configuration)
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE
        // Called directly, since Robolectric does not rotate the screen by itself.
        activity.onConfigurationChanged(landscape)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.v_bottom).visibility)
    }

    @Test
    fun linksAreRoutedByTheFetchedListsAndByScheme() {
        open()
        idleUntil { loaded() != null }
        assertTrue(route(StubServer.SITE + "browser/promo"))
        assertEquals(StubServer.SITE + "browser/promo", shadowOf(activity).nextStartedActivity.dataString)

        assertTrue(route(StubServer.SITE + "tab-agent/chat"))
        shadowOf(Looper.getMainLooper()).idle()
        // A tab-agent link opens a dialog fragment, which is attached only after the idle.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("CustomDialog212") is DialogFragment)

        assertTrue(route("momo://pay?x=1"))
        assertEquals("momo://pay?x=1", shadowOf(activity).nextStartedActivity.dataString)
        // A link ending in .apk is handed out as ACTION_VIEW rather than loaded in the page.
        assertTrue(route("https://files.example/app.apk"))
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        assertTrue(route("intent://open#Intent;scheme=fb;package=com.facebook.katana;end"))
        // The intent: link is parsed into its package, and the browsable category is added.
        val app = shadowOf(activity).nextStartedActivity
        assertEquals("com.facebook.katana", app.`package`)
        assertTrue(app.hasCategory(Intent.CATEGORY_BROWSABLE))
        // An ordinary site page stays in the WebView.
        assertFalse(route(StubServer.SITE + "page2"))
    }

    @Test
    fun telegramOpensItsAppOnlyWhenFollowedAndAnIntentNoAppTakesStaysHandled() {
        open()
        idleUntil { loaded() != null }
        // Drops intents queued during start, so nextStartedActivity sees only what this test
        // starts.
        shadowOf(activity).clearNextStartedActivities()
        MainWebViewClient(activity).onLoadResource(activity.webView, "https://t.me/i/userpic/320/banca06.jpg")
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(route("https://t.me/banca06"))
        assertEquals("https://t.me/banca06", shadowOf(activity).nextStartedActivity.dataString)

        shadowOf(activity.application).checkActivities(true)
        // With checkActivities on, no app resolves this intent, yet the client must still return
        // true.
        assertTrue(route("intent://scan/#Intent;scheme=zxing;package=com.google.zxing.client.android;end"))
    }
}
