/*
 * Exercises the attachment picker's files tab by driving the real sheet the way a user does. Each
 * test starts Koin with the picker module, opens the sheet from a HostFragment and selects tab 3.
 * It then waits until the FileFragment's adapter has been filled from the walk of external
 * storage. Rows are filtered, picked through onSelect or tapped by their icon, and the sheet's
 * latch view is clicked. host.results is then compared with the expected file Uris. Every UI step
 * is followed by idling the paused main looper, because clicks and fragment transactions only take
 * effect once their posted work runs.
 */
package com.u888.attachmentpicker

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.di.attachment.attachmentPickerModule
import app.files.browser.publicDirectoriesFetchTask
import com.google.android.material.tabs.TabLayout
import com.u888.attachmentpicker.PickerMediaStore.Companion.app
import com.u888.attachmentpicker.PickerMediaStore.Companion.waitFor
import com.u888.attachmentpicker.PickerSheetTest.Companion.openSheet
import com.u888.attachmentpicker.PickerSheetTest.HostFragment
import com.u888.attachmentpicker.data.enumeration.FileType
import com.u888.attachmentpicker.data.repository.DefaultFileRepository
import com.u888.attachmentpicker.ui.model.ItemFileModel
import com.u888.attachmentpicker.ui.view.AttachmentPickerBottomSheet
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PickerFilesTest {
    /**
     * Koin is a global context, so it is started here and stopped in tearDown. This gives each
     * test a fresh picker module, and a context left running from a previous test would make
     * startKoin throw.
     */
    @Before
    fun setUp() {
        startKoin { androidContext(app); modules(module { attachmentPickerModule() }) }
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Advances the paused main looper by ms milliseconds and runs every task due by then. With the
     * default of zero it runs only the tasks already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun filesTabListsStorageSearchesAndSendsPickedFiles() {
        // The files are written before the sheet opens, so the storage walk that the tab starts
        // can see them.
        val storage = Environment.getExternalStorageDirectory().apply { mkdirs() }
        val report = File(storage, "báo cáo.pdf").apply { writeText("pdf") }
        val notes = File(storage, "notes.txt").apply { writeText("text") }
        val (host, sheet) = openSheet(limit = 5)
        // Tab index 3 is the files tab, the last of the four tabs PickerSheetTest counts. Idling
        // 500 ms lets the tab switch and its fragment transaction finish before the fragment is
        // looked up by its tag.
        sheet.requireDialog().findViewById<TabLayout>(R.id.tl_campaign_workflows).getTabAt(3)!!.select()
        idle(500)
        val files = sheet.childFragmentManager.findFragmentByTag("FileFragment") as FileFragment
        // The !! makes the test fail at once if the fragment has no adapter yet.
        val adapter = files.fileAdapter!!
        // The three fixed rows come first, then what the storage walk found.
        waitFor { adapter.itemCount >= 5 }

        // The query has no diacritics, yet exactly one row is expected to remain, "báo cáo.pdf".
        // So neither notes.txt nor any of the three fixed rows may match "bao".
        adapter.filter("bao")
        assertEquals(1, adapter.itemCount)

        for (file in listOf(report, notes)) {
            // Both picks must be accepted (return true), since two picks stay under the limit of 5
            // given to openSheet.
            assertTrue(adapter.onSelect!!(ItemFileModel(9, file.name, file.extension, file.path, file)))
        }
        idle()
        // One click on the latch delivers one list, holding both Uris in the order they were
        // picked: report, then notes.
        sheet.latchPickedView!!.performClick()
        idle()
        assertEquals(listOf(listOf(Uri.fromFile(report), Uri.fromFile(notes))), host.results)
    }

    /**
     * Repeats the first test's opening steps. It waits for more than three rows, which means at
     * least one row beyond the three fixed ones, so the storage walk has already produced output
     * when the Triple is returned.
     */
    private fun openFiles(): Triple<HostFragment, AttachmentPickerBottomSheet, FileFragment> {
        val (host, sheet) = openSheet(limit = 5)
        sheet.requireDialog().findViewById<TabLayout>(R.id.tl_campaign_workflows).getTabAt(3)!!.select()
        idle(500)
        val files = sheet.childFragmentManager.findFragmentByTag("FileFragment") as FileFragment
        waitFor { files.fileAdapter!!.itemCount > 3 }
        return Triple(host, sheet, files)
    }

    /**
     * Taps the icon of the row titled [title], as the user does. Here the page lays out only its
     * search bar's height (nothing publishes the tab height), so the list is given a size first.
     */
    private fun FileFragment.row(title: String): View {
        val list = viewBinding.listFileItem
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        // Only children that fall within the 2000 px laid out here exist, so a row further down
        // would not be found and first() would throw NoSuchElementException.
        list.layout(0, 0, 320, 2000)
        // A reused holder bound to the spacer row keeps its old title, hidden.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { row -> row.findViewById<TextView>(R.id.item_file_browser_txtTitle).let { it.isShown && it.text == title } }
    }

    /**
     * Clicks the row's icon view, then idles so the work the click posts, such as opening a folder
     * or toggling a pick, runs before the next step.
     */
    private fun FileFragment.tap(title: String) {
        row(title).findViewById<View>(R.id.item_file_browser_imgIcon).performClick()
        idle()
    }

    @Test
    fun systemPickerPicksStayWithLaterListPicks() {
        val storage = Environment.getExternalStorageDirectory().apply { mkdirs() }
        val a = File(storage, "a.txt").apply { writeText("a") }
        val b = File(storage, "b.txt").apply { writeText("b") }
        val (host, sheet, files) = openFiles()
        // Tapping a.name picks a from the list. Tapping the internal storage row next starts an
        // activity for result, which the shadow activity records.
        files.tap(a.name)
        files.tap(files.getString(R.string.internal_storage))
        val picked = listOf(Uri.parse("content://docs/1"), Uri.parse("content://docs/2"))
        val activity = shadowOf(files.requireActivity())
        // The result is delivered as RESULT_OK with ClipData carrying two Uris, the same way a
        // multi-select document picker returns them.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().apply { clipData = ClipData.newRawUri("", picked[0]).apply { addItem(ClipData.Item(picked[1])) } })
        idle()
        files.tap(b.name)
        sheet.latchPickedView!!.performClick()
        idle()
        // The picks happen in the order a (list), docs/1 and docs/2 (system), then b (list). The
        // expected result is [a, b, docs/1, docs/2], so list picks come before system picks no
        // matter when each was made.
        assertEquals(listOf(listOf(Uri.fromFile(a), Uri.fromFile(b)) + picked), host.results)
    }

    @Test
    fun downloadRowOpensTheDownloadFolder() {
        // The Download folder is created and filled before the tab opens, so the folder row's
        // subtitle already counts ticket.pdf.
        val download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }
        val ticket = File(download, "ticket.pdf").apply { writeText("pdf") }
        val (host, sheet, files) = openFiles()
        val row = files.row(files.getString(R.string.download_folder))
        // The ALL listing counts the walked folder itself too.
        assertEquals(files.getString(R.string.download_folder_subTitle, "2"), row.findViewById<TextView>(R.id.item_file_browser_txtSubTitle).text)
        // The first tap opens the folder and the second picks ticket.pdf from the folder's
        // listing. The result therefore holds only that file.
        files.tap(files.getString(R.string.download_folder))
        files.tap(ticket.name)
        sheet.latchPickedView!!.performClick()
        idle()
        assertEquals(listOf(listOf(Uri.fromFile(ticket))), host.results)
    }

    @Test
    fun publicFoldersListBothFoldersOfTheSameName() {
        val song = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).apply { mkdirs() }, "song.mp3").apply { writeText("mp3") }
        val memo = File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!, "memo.mp3").apply { writeText("mp3") }
        // The suspend fetch is called directly through runBlocking. Its .all list must contain
        // both song.mp3 from the public Music folder and memo.mp3 from the app's own Music folder,
        // even though the two folders share a name.
        val listed = runBlocking { publicDirectoriesFetchTask(DefaultFileRepository(app), app, FileType.ALL) }.all.map { it.file }
        assertTrue(listed.containsAll(listOf(song, memo)))
    }

    @Test
    fun filesTabLetsBackLeaveAndLetsGoOfTheWindowWhenClosed() {
        val (_, sheet, files) = openFiles()
        val activity = files.requireActivity()
        // With no keyboard open, back goes on to the host.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
        // Once closed, the tab no longer listens to the activity's window.
        sheet.dismiss()
        idle()
        // The flag is set by hand, then a global layout is dispatched on the activity's decor
        // view. The assertion expects the flag to be left as set, which is how the test sees that
        // no listener from the closed tab ran.
        files.keyboardVisible = true
        activity.window.decorView.viewTreeObserver.dispatchOnGlobalLayout()
        assertTrue(files.keyboardVisible)
    }
}
