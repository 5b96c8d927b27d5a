package com.sylalio.banca06.dagger

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import androidx.browser.customtabs.CustomTabsIntent
import com.sun.net.httpserver.HttpServer
import com.sylalio.banca06.dagger.custom.CustomWebChromeClient
import com.sylalio.banca06.dagger.custom.CustomWebViewClient
import com.sylalio.banca06.dagger.utils.DownloadWebView
import com.sylalio.banca06.presentation.DiApp
import com.sylalio.banca06.presentation.request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** UserFragment's web view as MainDaggerActivity sets it up, its link routing and its pop-up windows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DiApp::class)
class DaggerUserFragmentTest {
    private lateinit var server: HttpServer
    private lateinit var activity: MainDaggerActivity
    private lateinit var fragment: UserFragment
    private lateinit var webView: WebView

    @Before
    fun start() {
        server = DaggerStub.start(false)
        activity = Robolectric.buildActivity(MainDaggerActivity::class.java).setup().get()
        fragment = activity.supportFragmentManager.fragments.single() as UserFragment
        webView = fragment.webView!!
        waitFor { shadowOf(webView).lastLoadedUrl }
    }

    @After
    fun stop() = server.stop(0)

    private fun route(url: String): Boolean {
        return shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request(url))
    }

    @Test
    fun webViewIsSetUpWithTheInjectedClients() {
        assertTrue(shadowOf(webView).webViewClient is CustomWebViewClient)
        assertTrue(shadowOf(webView).webChromeClient is CustomWebChromeClient)
        assertTrue(webView.settings.javaScriptEnabled)
        assertTrue(shadowOf(webView).getJavascriptInterface("Android") is DownloadWebView.WebAppInterface)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)

        shadowOf(webView).webViewClient.onPageFinished(webView, DaggerStub.SITE)
        assertEquals(View.VISIBLE, (fragment.requireView().parent as View).visibility)
    }

    @Test
    fun aBlobDownloadAndABlobImageFromThePageAreReadFromTheirBlob() {
        val image = "blob:https://site.test/0b7e"
        (shadowOf(webView).getJavascriptInterface("Android") as DownloadWebView.WebAppInterface).onBlobDownloaded(image)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("fetch('$image')"))

        val export = "blob:https://site.test/5e1c"
        shadowOf(webView).downloadListener.onDownloadStart(export, "", "attachment; filename=report.pdf", "application/pdf", 10)
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("fetch('$export')"))
    }

    @Test
    fun linksOfTheBrowserListOpenInACustomTab() {
        val url = DaggerStub.SITE + "browser/promo"
        assertTrue(route(url))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(url, intent.dataString)
        assertTrue(intent.hasExtra(CustomTabsIntent.EXTRA_SESSION))
    }

    @Test
    fun siteLinksStayInTheWebViewTelegramGoesToItsAppAndAnIntentNoAppTakesStaysHandled() {
        assertFalse(route(DaggerStub.SITE + "page2"))
        assertNull(shadowOf(activity).nextStartedActivity)

        assertTrue(route("https://t.me/banca06"))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("https://t.me/banca06", intent.dataString)
        assertFalse(intent.hasExtra(CustomTabsIntent.EXTRA_SESSION))

        shadowOf(activity.application).checkActivities(true)
        assertTrue(route("intent://scan/#Intent;scheme=zxing;package=com.google.zxing.client.android;end"))
    }

    @Test
    fun aNewWindowOpensInAPushedFragmentAndBackClosesIt() {
        val message = Message.obtain(Handler(Looper.getMainLooper()))
        val transport = webView.WebViewTransport()
        message.obj = transport
        assertTrue(shadowOf(webView).webChromeClient.onCreateWindow(webView, false, true, message))
        waitFor { activity.supportFragmentManager.fragments.size.takeIf { it == 2 } }
        val popup = activity.supportFragmentManager.fragments.last() as UserFragment
        assertFalse(popup.isTab)
        assertTrue(transport.webView === popup.webView)

        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { activity.supportFragmentManager.fragments.size.takeIf { it == 1 } }
        assertEquals(listOf(fragment), activity.supportFragmentManager.fragments)
    }

    @Test
    fun aPickedFileGoesBackToThePageOnceAndACancelAnswersNull() {
        val answers = mutableListOf<Array<Uri>?>()
        fragment.filePathCallback = ValueCallback { answers += it }
        val picked = Uri.parse("content://media/external/images/1")
        FragmentResultCallback(fragment, 0).onActivityResult(ActivityResult(Activity.RESULT_OK, Intent().setData(picked)))
        fragment.filePathCallback = ValueCallback { answers += it }
        FragmentResultCallback(fragment, 0).onActivityResult(ActivityResult(Activity.RESULT_CANCELED, null))

        assertEquals(listOf(picked), answers[0]!!.toList())
        assertNull(answers[1])
        assertNull(fragment.filePathCallback)
    }
}
