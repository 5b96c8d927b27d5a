/*
 * Tests the picker bottom sheet as a host fragment opens it. The file also provides HostActivity,
 * HostFragment and openSheet, which the other picker tests reuse. openSheet builds a
 * Material-themed activity, adds HostFragment and asks AttachmentPicker.Creator for a sheet with
 * the given limit. It shows that sheet in the host's child fragment manager, idles 500 ms, and
 * looks the sheet up by tag. Results come back through ResultHandler into HostFragment.results,
 * one list per delivery. Koin is started in setUp, before any sheet opens.
 */
package com.u888.attachmentpicker

import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.WindowInsets
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.di.attachment.attachmentPickerModule
import com.google.android.material.tabs.TabLayout
import com.u888.attachmentpicker.PickerMediaStore.Companion.addImages
import com.u888.attachmentpicker.PickerMediaStore.Companion.app
import com.u888.attachmentpicker.PickerMediaStore.Companion.grantGallery
import com.u888.attachmentpicker.PickerMediaStore.Companion.waitFor
import com.u888.attachmentpicker.ui.view.AttachmentPickerBottomSheet
import com.u888.attachmentpicker.ui.view.attachment.FileFragment
import com.u888.attachmentpicker.ui.view.attachment.GalleryFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PickerSheetTest {
    class HostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so that Material views such as TabLayout
            // inflate under a MaterialComponents theme, which they require.
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
            super.onCreate(savedInstanceState)
            setContentView(android.widget.FrameLayout(this).apply { id = View.generateViewId() })
        }
    }

    /** A page host as the web screens are: it opens the sheet and keeps what comes back. */
    class HostFragment : Fragment(), AttachmentPicker.ResultHandler {
        val results = mutableListOf<List<Uri>>()
        /**
         * Each delivery appends one list, so a test can tell one delivery of two Uris from two
         * separate deliveries.
         */
        override fun onAttachmentPickingResult(attachmentUris: Array<Uri>) { results += attachmentUris.toList() }
        fun openPicker(limit: Int) = AttachmentPicker.Creator().multiPickLimit(limit).create()
            .show(childFragmentManager, "AttachmentPickerBottomSheet")
    }

    companion object {
        /** Opens the sheet from a HostFragment in a HostActivity, as a web screen does. */
        fun openSheet(limit: Int): Pair<HostFragment, AttachmentPickerBottomSheet> {
            val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
            val host = HostFragment()
            // commitNow attaches the host synchronously, so its child fragment manager can show
            // the sheet immediately.
            activity.supportFragmentManager.beginTransaction().add(host, "host").commitNow()
            host.openPicker(limit)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            // The cast fails the test if no sheet was added under that tag.
            return host to host.childFragmentManager.findFragmentByTag("AttachmentPickerBottomSheet") as AttachmentPickerBottomSheet
        }
    }

    @Before
    fun setUp() {
        startKoin { androidContext(app); modules(module { attachmentPickerModule() }) }
    }

    @After
    fun tearDown() = stopKoin()

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun sheetOpensOnTheGalleryAndSendsThePicksWithinTheLimit() {
        val store = PickerMediaStore.install()
        store.addImages(3)
        grantGallery()
        val (host, sheet) = openSheet(limit = 2)
        val tabs = sheet.requireDialog().findViewById<TabLayout>(R.id.tl_campaign_workflows)
        assertEquals(4, tabs.tabCount)
        val gallery = sheet.childFragmentManager.findFragmentByTag("GalleryFragment") as GalleryFragment
        // Four items are expected: the camera tile plus the three images.
        waitFor { gallery.galleryAdapter.itemCount == 4 }

        // drop(1) skips the camera tile, leaving the three image Uris.
        val uris = gallery.galleryAdapter.snapshot().items.drop(1).map { it.uri }
        assertTrue(gallery.viewModel.togglePickStatus(uris[2]))
        assertTrue(gallery.viewModel.togglePickStatus(uris[0]))
        assertFalse(gallery.viewModel.togglePickStatus(uris[1]))
        idle()
        val latch = sheet.latchPickedView!!
        assertEquals(View.VISIBLE, latch.visibility)
        // With a limit of 2, the third toggle is refused, so the latch shows a count of 2.
        assertEquals(2, latch.count)

        latch.performClick()
        idle()
        // The result keeps the pick order, uris[2] and then uris[0], rather than the grid order.
        assertEquals(listOf(listOf(uris[2], uris[0])), host.results)
    }

    @Test
    fun tabsSwitchTheScreenAndClosingSendsNothing() {
        val (host, sheet) = openSheet(limit = 5)
        val tabs = sheet.requireDialog().findViewById<TabLayout>(R.id.tl_campaign_workflows)
        tabs.getTabAt(3)!!.select()
        idle(500)
        val files = sheet.childFragmentManager.findFragmentByTag("FileFragment") as FileFragment
        assertTrue(files.isVisible)
        assertFalse(sheet.childFragmentManager.findFragmentByTag("GalleryFragment")!!.isVisible)

        // Closing the sheet without picking still delivers exactly one empty list to the host.
        sheet.dismiss()
        idle()
        assertEquals(listOf(emptyList<Uri>()), host.results)
    }

    @Test
    fun aClosedSheetLeavesTheHostsNavigationBarAlone() {
        val (host, sheet) = openSheet(limit = 5)
        sheet.dismiss()
        idle()
        val window = host.requireActivity().window
        // Once the sheet is closed, the host shows the navigation bars and dispatches insets. The
        // bars must stay requested visible afterwards.
        window.insetsController!!.show(WindowInsets.Type.navigationBars())
        window.decorView.dispatchApplyWindowInsets(WindowInsets.Builder().build())
        assertTrue(window.insetsController!!.requestedVisibleTypes and WindowInsets.Type.navigationBars() != 0)
    }
}
