/*
 * Tests GalleryViewModel, obtained from Koin with a pick limit, over a PickerMediaStore provider
 * that each test registers and fills. differOf collects the view model's paging flow into an
 * AsyncPagingDataDiffer on the main dispatcher, so items appear only while waitFor or idle runs
 * the main looper. That collection lives in scope, which tearDown cancels before stopping Koin.
 * The tests cover full paging behind the camera tile, the pick limit and pick order, and the
 * placeholder grid without permissions. They also check column mapping with the duration label,
 * and how many grids an album choice emits after change notifications.
 */
package com.u888.attachmentpicker

import android.app.Application
import android.content.ContentValues
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.provider.MediaStore.Files.FileColumns
import androidx.paging.AsyncPagingDataDiffer
import androidx.recyclerview.widget.ListUpdateCallback
import app.di.attachment.attachmentPickerModule
import attachmentpicker.gallery.GalleryItemDiffCallback
import com.u888.attachmentpicker.PickerMediaStore.Companion.addImages
import com.u888.attachmentpicker.PickerMediaStore.Companion.app
import com.u888.attachmentpicker.PickerMediaStore.Companion.grantGallery
import com.u888.attachmentpicker.PickerMediaStore.Companion.waitFor
import com.u888.attachmentpicker.data.response.MediaResponse.MediaType
import com.u888.attachmentpicker.data.response.SuspensionResult
import com.u888.attachmentpicker.ui.model.UIGalleryItemModel
import com.u888.attachmentpicker.ui.viewmodel.GalleryViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PickerGalleryTest {
    /**
     * Dispatchers.Main posts to the main looper, which Robolectric keeps paused, so coroutines
     * launched here only advance when the looper is idled.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    @After
    fun tearDown() {
        scope.cancel()
        stopKoin()
    }

    /**
     * Starts Koin on every call, so a test calls this once. parametersOf passes limit as the view
     * model definition's parameter, and tearDown stops Koin again.
     */
    private fun galleryViewModel(limit: Int): GalleryViewModel =
        startKoin { androidContext(app); modules(module { attachmentPickerModule() }) }
            .koin.get { parametersOf(limit) }

    /**
     * The list callbacks are no-ops, because the tests read only itemCount, getItem and snapshot.
     * collectLatest cancels an unfinished submitData as soon as the flow emits a newer PagingData.
     */
    private fun differOf(viewModel: GalleryViewModel) = AsyncPagingDataDiffer(
        GalleryItemDiffCallback, object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) = Unit
            override fun onRemoved(position: Int, count: Int) = Unit
            override fun onMoved(fromPosition: Int, toPosition: Int) = Unit
            override fun onChanged(position: Int, count: Int, payload: Any?) = Unit
        }, Dispatchers.Main, Dispatchers.Main
    ).also { differ -> scope.launch { viewModel.galleryItemsFlow.collectLatest { differ.submitData(it) } } }

    @Test
    fun galleryShowsAlbumsAndPagesEveryMediaStoreRow() {
        PickerMediaStore.install().addImages(120)
        grantGallery()
        val viewModel = galleryViewModel(5)
        val differ = differOf(viewModel)

        // Scrolling to the end loads page after page until every row is there (camera tile first).
        waitFor { if (differ.itemCount > 0) differ.getItem(differ.itemCount - 1); differ.itemCount == 121 }

        val items = differ.snapshot().items
        assertTrue(items[0] is UIGalleryItemModel.AccessibleCamera)
        // A set of 120 distinct Uris shows that no row was repeated or dropped at a page boundary.
        assertEquals(120, items.drop(1).map { it.uri }.toSet().size)
        // The albums are the two fixed ids followed by bucket "1", which holds every inserted
        // image. The first album counts all 120 of them.
        assertEquals(listOf("all_media", "all_videos", "1"), viewModel.albums!!.map { it.id })
        assertEquals(120, viewModel.albums!![0].itemsCount)
    }

    @Test
    fun pickingStopsAtTheLimitAndUnpickingStillWorks() {
        val viewModel = galleryViewModel(2)
        val (a, b, c) = (1..3).map { Uri.parse("content://media/external/file/$it") }

        // With a limit of 2, a and b are accepted and c returns false. c also raises the limit
        // message and does not appear in pickedAttachments.
        assertTrue(viewModel.togglePickStatus(a))
        assertTrue(viewModel.togglePickStatus(b))
        assertFalse(viewModel.togglePickStatus(c))
        assertEquals(R.string.message_limitted_pick_items_count_format, viewModel.messageWithFormatObs.value!!.first)
        assertEquals(listOf(a, b), viewModel.pickedAttachments.value)
        assertEquals(2, viewModel.getPickedGalleryItemOrder(b))

        // Toggling a picked Uri again unpicks it and still returns true. b moves from order 2 to
        // order 1, so the order follows the remaining picks.
        assertTrue(viewModel.togglePickStatus(a))
        assertEquals(1, viewModel.getPickedGalleryItemOrder(b))
    }

    @Test
    fun withoutPermissionTheGridAsksForItAndLoadsOnceGranted() {
        PickerMediaStore.install().addImages(3)
        val viewModel = galleryViewModel(5)
        val differ = differOf(viewModel)
        // Without granted permissions the three images stay hidden. The grid holds exactly two
        // placeholders, the inaccessible camera and one inaccessible tile.
        waitFor { differ.itemCount == 2 }
        assertTrue(differ.snapshot().items[0] is UIGalleryItemModel.InaccessibleCamera)
        assertTrue(differ.snapshot().items[1] is UIGalleryItemModel.Inaccessible)

        viewModel.onGalleryItemClick(differ.snapshot().items[1]!!)
        assertEquals(GalleryViewModel.GALLERY_PERMISSIONS.toList(), viewModel.requestGalleryPermissionEvent.value!!.toList())
        viewModel.onGalleryItemClick(differ.snapshot().items[0]!!)
        assertEquals(GalleryViewModel.CAMERA_PERMISSION, viewModel.requestCameraPermissionEvent.value)

        // After the grant, adaptToPermissionsChangeIfNeeded has to rebuild the grid. It reaches 4
        // items: the camera tile and the three images.
        grantGallery()
        viewModel.adaptToPermissionsChangeIfNeeded()
        waitFor { differ.itemCount == 4 }
        assertTrue(differ.snapshot().items[0] is UIGalleryItemModel.AccessibleCamera)
    }

    @Test
    fun mediaRowsKeepTheirKindSizeAndDuration() {
        val store = PickerMediaStore.install()
        // The song row carries the MIME type video/mp4 but MEDIA_TYPE audio, and must still map to
        // MediaType.Audio. The film's size, 3,000,000,000, is above Int.MAX_VALUE, so it must
        // survive as a Long.
        for ((name, type, size) in listOf(Triple("song", FileColumns.MEDIA_TYPE_AUDIO, 4_000L), Triple("film", FileColumns.MEDIA_TYPE_VIDEO, 3_000_000_000L))) {
            store.insert(Uri.parse("content://media/external/file"), ContentValues().apply {
                put(FileColumns.DISPLAY_NAME, name); put(FileColumns.MIME_TYPE, "video/mp4"); put(FileColumns.SIZE, size)
                put(FileColumns.MEDIA_TYPE, type); put(MediaStore.Video.VideoColumns.DURATION, 125_000); put(FileColumns.DATA, "/sdcard/$name")
            })
        }
        val viewModel = galleryViewModel(5)
        // The cast fails the test if the repository returns anything other than Success.
        val rows = (runBlocking { viewModel.mediaRepository.getMedias(1, 10, arrayOf(MediaType.Audio, MediaType.Video)) } as SuspensionResult.Success)
            .data.associateBy { it.name }
        assertTrue(rows["song"]!!.mediaType is MediaType.Audio)
        assertEquals(3_000_000_000L, rows["film"]!!.size)

        // A half-hour zone must not shift a two-minute clip's minutes.
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        try {
            // A duration of 125000 ms is 125 s, which is 2 min 5 s, giving the label "02:05".
            assertEquals("02:05", (viewModel.uiGalleryItemModelMapper.map(rows["film"]!!) as UIGalleryItemModel.Video).durationLabel)
        } finally {
            // The default zone is shared by the whole JVM, so it is restored in finally to keep it
            // from leaking into later tests.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun afterMediaChangesAnAlbumChoiceRebuildsTheGridOnce() {
        PickerMediaStore.install().apply { addImages(2); addImages(2, bucket = "2", bucketName = "Other") }
        grantGallery()
        val viewModel = galleryViewModel(5)
        // Four albums are expected: the two fixed ones plus buckets "1" and "2".
        waitFor { viewModel.albums?.size == 4 }
        repeat(3) {
            app.contentResolver.notifyChange(MediaStore.Files.getContentUri("external"), null)
            shadowOf(Looper.getMainLooper()).idle()
        }

        var grids = 0
        // Unconfined runs the collector right away, in the caller's thread. drop(1) skips the
        // value delivered on subscription, so grids counts only grids built after this point.
        scope.launch(Dispatchers.Unconfined) { viewModel.galleryItemsFlow.drop(1).collect { grids++ } }
        viewModel.onAlbumSelect(viewModel.albums!!.last())
        shadowOf(Looper.getMainLooper()).idle()
        // The three change notifications before subscribing must not add grids of their own.
        // Selecting the album has to produce exactly one.
        assertEquals(1, grids)
    }
}
