package com.u888.attachmentpicker

import android.app.Application
import android.net.Uri
import android.os.Environment
import android.os.Looper
import app.di.attachment.attachmentPickerModule
import com.google.android.material.tabs.TabLayout
import com.u888.attachmentpicker.PickerMediaStore.Companion.app
import com.u888.attachmentpicker.PickerMediaStore.Companion.waitFor
import com.u888.attachmentpicker.PickerSheetTest.HostActivity
import com.u888.attachmentpicker.PickerSheetTest.HostFragment
import com.u888.attachmentpicker.ui.model.ItemFileModel
import com.u888.attachmentpicker.ui.view.AttachmentPickerBottomSheet
import com.u888.attachmentpicker.ui.view.attachment.AudioFragment
import com.u888.attachmentpicker.ui.view.attachment.FileFragment
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PickerFilesTest {
    @Before
    fun setUp() {
        startKoin { androidContext(app); modules(module { attachmentPickerModule() }) }
    }

    @After
    fun tearDown() = stopKoin()

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun openSheet(limit: Int): Pair<HostFragment, AttachmentPickerBottomSheet> {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val host = HostFragment()
        activity.supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        host.openPicker(limit)
        idle(500)
        return host to host.childFragmentManager.findFragmentByTag("AttachmentPickerBottomSheet") as AttachmentPickerBottomSheet
    }

    @Test
    fun filesTabListsStorageSearchesAndSendsPickedFiles() {
        val storage = Environment.getExternalStorageDirectory().apply { mkdirs() }
        val report = File(storage, "báo cáo.pdf").apply { writeText("pdf") }
        val notes = File(storage, "notes.txt").apply { writeText("text") }
        val (host, sheet) = openSheet(limit = 5)
        sheet.requireDialog().findViewById<TabLayout>(R.id.tl_campaign_workflows).getTabAt(3)!!.select()
        idle(500)
        val files = sheet.childFragmentManager.findFragmentByTag("FileFragment") as FileFragment
        val adapter = files.fileAdapter!!
        // The three fixed rows come first, then what the storage walk found.
        waitFor { adapter.itemCount >= 5 }

        adapter.filter("bao")
        assertEquals(1, adapter.itemCount)

        for (file in listOf(report, notes)) {
            assertTrue(adapter.onSelect!!(ItemFileModel(9, file.name, file.extension, file.path, file)))
        }
        idle()
        sheet.latchPickedView!!.performClick()
        idle()
        assertEquals(listOf(listOf(Uri.fromFile(report), Uri.fromFile(notes))), host.results)
    }

    @Test
    fun audioScreenOpensInsideTheSheet() {
        val (_, sheet) = openSheet(limit = 5)
        sheet.childFragmentManager.beginTransaction()
            .add(sheet.viewBinding.layoutAttachmentContainer.id, AudioFragment(), "AudioScreen").commitNow()
        val audio = sheet.childFragmentManager.findFragmentByTag("AudioScreen") as AudioFragment
        assertTrue(audio.isVisible)
        assertEquals(5, audio.hostViewModel.multiPickLimit)
    }
}
