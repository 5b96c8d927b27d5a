/*
 * Shows ReviewItemFragment as a dialog in HostActivity for a single file written to the cache dir,
 * and checks which view displays it. review sets ReviewItemFragment.item on the companion before
 * show, because the dialog is constructed without arguments. It then idles the main looper so the
 * dialog's view exists and returns its binding. The tests cover an image shown in the frame with
 * its name, a text file loaded into the WebView, and audio whose player ends when back is tapped.
 */
package com.u888.attachmentpicker

import android.app.Application
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.u888.attachmentpicker.PickerSheetTest.HostActivity
import com.u888.attachmentpicker.databinding.FragmentReviewItemBinding
import com.u888.attachmentpicker.ui.model.ItemFileModel
import com.u888.attachmentpicker.ui.view.attachment.ReviewItemFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PickerReviewTest {
    private fun review(file: File): FragmentReviewItemBinding {
        // Every file gets the same text, so the tests differ only in the file name and extension.
        file.writeText("hello")
        ReviewItemFragment.item = ItemFileModel(3, file.name, file.extension, file.path, file)
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val dialog = ReviewItemFragment()
        dialog.show(activity.supportFragmentManager, "ReviewItemFragment")
        shadowOf(Looper.getMainLooper()).idle()
        return dialog.binding as FragmentReviewItemBinding
    }

    @Test
    fun anImageIsShownInTheFrameWithItsName() {
        val binding = review(File(PickerMediaStore.app.cacheDir, "photo.png"))
        assertEquals("photo.png", binding.textSelectedAlbum.text.toString())
        assertEquals(View.VISIBLE, binding.viewFrame.visibility)
        assertTrue(binding.viewFrame.getChildAt(0) is ImageView)
        assertTrue(binding.imageMoreOption.isChecked)
    }

    @Test
    fun aTextFileOpensInTheWebView() {
        val file = File(PickerMediaStore.app.cacheDir, "notes.txt")
        val binding = review(file)
        assertEquals(View.VISIBLE, binding.webView.visibility)
        assertEquals(Uri.fromFile(file).toString(), shadowOf(binding.webView).lastLoadedUrl)
    }

    @Test
    fun closingAnAudioReviewReleasesItsPlayer() {
        val file = File(PickerMediaStore.app.cacheDir, "song.mp3")
        // The path is registered with a duration of 1000 ms and no preparation delay, so the
        // shadow player can prepare and start it straight away.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(1000, 0))
        val players = mutableListOf<ShadowMediaPlayer>()
        // Records every player created, so the test can check that exactly one was made and follow
        // its state.
        ShadowMediaPlayer.setCreateListener { _, player -> players += player }
        val binding = review(file)
        assertTrue(players.single().isReallyPlaying)

        binding.imageBack.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // END is the state a MediaPlayer enters after release(), so closing the review must have
        // released the player.
        assertEquals(ShadowMediaPlayer.State.END, players.single().state)
    }
}
