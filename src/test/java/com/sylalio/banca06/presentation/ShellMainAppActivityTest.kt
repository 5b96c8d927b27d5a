/*
 * Runs MainAppActivity, which shows MainFragment and TabFragment screens, against StubServer and
 * checks the first load, tab navigation, the six-second session dialog, the error path to
 * ProxyVpn, the update dialog and cleanup when a tab closes. The stub is started once for the
 * class, while the fail and update switches and Koin are reset after every test. openSite builds
 * the activity and waits until MainFragment's WebView gets a link. Most tests then call the
 * WebViewClient held by that WebView's shadow, idle the main looper to run the fragment
 * transactions it causes, and read fragmentHelper's page count and which fragment is current.
 * Timing tests use idleFor to move the looper's clock by whole seconds without waiting that long.
 */
package com.sylalio.banca06.presentation

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.dev.core.common.service.TypeStatusNet
import com.dev.core.ui.MainFragment
import com.dev.core.ui.TabFragment
import com.sun.net.httpserver.HttpServer
import com.sylalio.banca06.R
import com.sylalio.banca06.presentation.service.ProxyVpn
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import stubs.StubServer

/** A main-frame GET the user taps, as a WebViewClient receives it. */
fun request(url: String) = object : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}

/** O1: MainAppActivity hosts core's web screens and loads the site named by the stub's data. */
@RunWith(RobolectricTestRunner::class)
class ShellMainAppActivityTest {

    companion object {
        private lateinit var server: HttpServer

        @BeforeClass
        @JvmStatic
        fun startStub() {
            server = StubServer.start(StubServer.PORT)
        }

        @AfterClass
        @JvmStatic
        fun stopStub() = server.stop(0)
    }

    @After
    fun tearDown() {
        StubServer.fail = false
        StubServer.update = false
        stopKoin()
    }

    /**
     * Runs every task due now without moving the looper's clock, so delayed tasks such as the
     * session timer stay pending.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        // Unlike a silent timeout, this fails with the awaited step's name after 30 seconds.
        while (!done()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            idle()
            Thread.sleep(50)
        }
    }

    /**
     * A fake load error with the given code; the description just names it.
     */
    private fun error(code: Int) = object : WebResourceError() {
        override fun getErrorCode() = code
        override fun getDescription(): CharSequence = "net error $code"
    }

    /** The user accepts the VPN consent screen that restartVpn opened; ProxyVpn is then started. */
    private fun acceptVpnConsent(activity: MainAppActivity): String? {
        val consent = shadowOf(activity).nextStartedActivityForResult
        // RESULT_OK plays the user accepting; the activity then starts the VPN service.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null)
        idle()
        // Null if no service was started.
        return shadowOf(activity).nextStartedService?.component?.className
    }

    /** Starts MainAppActivity and waits until its MainFragment loads a site link. */
    private fun openSite(): Pair<MainAppActivity, MainFragment> {
        val activity = Robolectric.buildActivity(MainAppActivity::class.java).setup().get()
        // layout_container holds the first screen, a MainFragment.
        val main = activity.supportFragmentManager.findFragmentById(R.id.layout_container) as MainFragment
        waitFor("the site link") { shadowOf(main.mainWebView).lastLoadedUrl != null }
        return activity to main
    }

    @Test
    fun opensMainFragmentAndLoadsTheStubSite() {
        val (activity, main) = openSite()
        assertTrue(main.isCurrentScreen)
        assertEquals(1, activity.fragmentHelper!!.currentPageSize)
        // Either stub link may be chosen, since both answer.
        assertTrue(shadowOf(main.mainWebView).lastLoadedUrl in listOf(StubServer.SITE, StubServer.MIRROR))
    }

    @Test
    fun tabLinkOpensTabFragmentAndBackClosesIt() {
        val (activity, main) = openSite()
        val webView = main.mainWebView
        val link = shadowOf(webView).lastLoadedUrl + "tab-agent/chat"
        // True means the client took the link and opens it in a new tab.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request(link)))
        idle()
        // The newest fragment in the manager is the tab just opened.
        val tab = activity.supportFragmentManager.fragments.last() as TabFragment
        assertEquals(2, activity.fragmentHelper!!.currentPageSize)
        // The main screen stays added but hidden behind the tab.
        assertTrue(tab.isCurrentScreen && !main.isCurrentScreen && main.isHidden)
        assertEquals(link, shadowOf(tab.webView).lastLoadedUrl)

        // Back removes the tab and shows the main screen again, so the count drops from 2 to 1.
        activity.onBackPressed()
        idle()
        assertEquals(1, activity.fragmentHelper!!.currentPageSize)
        assertFalse(tab.isAdded)
        assertTrue(main.isCurrentScreen && !main.isHidden)
        // A plain link stays in the WebView.
        assertFalse(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request(StubServer.SITE + "page2")))
    }

    @Test
    fun detailLinkInsideATabTakesThatTabsPlace() {
        val (activity, main) = openSite()
        val site = shadowOf(main.mainWebView).lastLoadedUrl
        shadowOf(main.mainWebView).webViewClient.shouldOverrideUrlLoading(main.mainWebView, request(site + "tab-agent/chat"))
        idle()
        val tab = activity.supportFragmentManager.fragments.last() as TabFragment
        // A detail link replaces its tab instead of stacking: the page count stays at 2 and the
        // old tab is removed.
        assertTrue(shadowOf(tab.webView).webViewClient.shouldOverrideUrlLoading(tab.webView, request(site + "detail-tab-agent/1")))
        idle()
        val detail = activity.supportFragmentManager.fragments.last() as TabFragment
        assertEquals(2, activity.fragmentHelper!!.currentPageSize)
        assertFalse(tab.isAdded)
        assertTrue(detail.isCurrentScreen && detail.isAdded && !detail.isHidden)
        assertEquals(site + "detail-tab-agent/1", shadowOf(detail.webView).lastLoadedUrl)
    }

    @Test
    fun pageStillLoadingAfterSixSecondsShowsTheSessionDialog() {
        val (activity, main) = openSite()
        val webView: WebView = main.mainWebView
        val client = shadowOf(webView).webViewClient
        client.onPageStarted(webView, StubServer.SITE, null)
        // A finished page cancels the timer, so no dialog appears even 7 seconds later.
        client.onPageFinished(webView, StubServer.SITE)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        assertNull(ShadowDialog.getLatestDialog())

        client.onPageStarted(webView, StubServer.SITE + "page2", null)
        // The page only starts: at 5 seconds nothing shows, and the next second reaches 6 seconds
        // and shows the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertNull(ShadowDialog.getLatestDialog())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(
            activity.getString(R.string.sms_out_session),
            dialog.findViewById<TextView>(R.id.contentT).text.toString()
        )
    }

    @Test
    fun pageErrorStartsProxyVpnAndRefreshReloadsThroughEventReload() {
        val (activity, main) = openSite()
        val webView = main.mainWebView
        val url = shadowOf(webView).lastLoadedUrl
        // A host lookup error on the loaded page must open the VPN consent screen.
        shadowOf(webView).webViewClient.onReceivedError(webView, request(url), error(WebViewClient.ERROR_HOST_LOOKUP))
        idle()
        assertEquals(ProxyVpn::class.java.name, acceptVpnConsent(activity))

        // Counted from the current value, since start may already have reloaded.
        val reloads = shadowOf(webView).reloadInvocations
        activity.refreshWebView()
        idle()
        // refreshWebView reloads exactly once more.
        assertEquals(reloads + 1, shadowOf(webView).reloadInvocations)
    }

    @Test
    fun sessionDialogContinueReloadsThePage() {
        val (_, main) = openSite()
        val webView = main.mainWebView
        val site = shadowOf(webView).lastLoadedUrl
        // Loads another page first, so lastLoadedUrl shows when Continue brings the site link
        // back.
        webView.loadUrl(site + "page2")
        shadowOf(webView).webViewClient.onPageStarted(webView, site + "page2", null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        // textProgress is the dialog's Continue button.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.textProgress).performClick()
        waitFor("the site link again") { shadowOf(webView).lastLoadedUrl == site }
    }

    @Test
    fun everySiteLinkDownStepsToDnsAndStartsProxyVpn() {
        StubServer.fail = true
        val activity = Robolectric.buildActivity(MainAppActivity::class.java).setup().get()
        // With every link failing, the activity's net type steps to DNS.
        waitFor("the all-links-failed route") { activity.typeNet == TypeStatusNet.DNS }
        idle()
        val main = activity.supportFragmentManager.findFragmentById(R.id.layout_container) as MainFragment
        // Nothing is loaded when every link fails.
        assertNull(shadowOf(main.mainWebView).lastLoadedUrl)
        assertEquals(ProxyVpn::class.java.name, acceptVpnConsent(activity))
    }

    @Test
    fun newerVersionShowsTheUpdateDialogWhoseOkHandsTheApkLinkToThePage() {
        StubServer.update = true
        val activity = Robolectric.buildActivity(MainAppActivity::class.java).setup().get()
        waitFor("the update dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        val main = activity.supportFragmentManager.findFragmentById(R.id.layout_container) as MainFragment
        // No page is loaded while the update dialog is pending.
        assertNull(shadowOf(main.mainWebView).lastLoadedUrl)
        dialog.findViewById<TextView>(R.id.textProgress).performClick()
        assertFalse(dialog.isShowing)
        // OK closes the dialog, reloads once and passes the APK link into the page by JavaScript.
        assertEquals(1, shadowOf(main.mainWebView).reloadInvocations)
        // JSONObject.quote writes "/" as "\/", which JavaScript reads back as "/".
        assertTrue(shadowOf(main.mainWebView).lastEvaluatedJavascript.replace("\\/", "/").contains(StubServer.APK))
    }

    @Test
    fun backOnTheOnlyScreenLeavesTheActivity() {
        val (activity, _) = openSite()
        activity.onBackPressed()
        // Back with only one screen finishes the activity instead of closing a tab.
        assertTrue(activity.isFinishing)
    }

    /**
     * Reads, by reflection, the size of the private global layout listener list on the window's
     * ViewTreeObserver.
     */
    private fun layoutListeners(activity: Activity): Int = ReflectionHelpers.callInstanceMethod(
        ReflectionHelpers.getField<Any>(activity.window.decorView.viewTreeObserver, "mOnGlobalLayoutListeners"), "size"
    )

    /** Opens a tab from the main screen, starts a page in it and closes it with Back. */
    private fun closeTabWhileItsPageLoads(activity: MainAppActivity, main: MainFragment) {
        val site = shadowOf(main.mainWebView).lastLoadedUrl
        shadowOf(main.mainWebView).webViewClient.shouldOverrideUrlLoading(main.mainWebView, request(site + "tab-agent/chat"))
        idle()
        val tab = activity.supportFragmentManager.fragments.last() as TabFragment
        // The page starts before the tab closes, so whatever it sets up is still pending at close
        // time.
        shadowOf(tab.webView).webViewClient.onPageStarted(tab.webView, site + "tab-agent/chat", null)
        activity.onBackPressed()
        idle()
    }

    @Test
    fun aClosedTabLeavesNoLayoutListenerOnTheWindow() {
        val (activity, main) = openSite()
        val listeners = layoutListeners(activity)
        closeTabWhileItsPageLoads(activity, main)
        // The same count as before the tab opened means the tab's layout listener was removed.
        assertEquals(listeners, layoutListeners(activity))
    }

    @Test
    fun aTabClosedWithinSixSecondsOfAPageStartShowsNoSessionDialog() {
        val (activity, main) = openSite()
        closeTabWhileItsPageLoads(activity, main)
        // Seven seconds passes the six-second mark; no dialog means closing the tab cancelled its
        // timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        assertNull(ShadowDialog.getLatestDialog())
    }
}
