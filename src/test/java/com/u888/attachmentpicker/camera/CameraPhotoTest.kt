/*
 * Tests the photo path through CameraActivity. AttachmentPicker.openCamera launches the activity
 * by intent, and the test builds the activity from that recorded intent. A tap, which is a press
 * released at once, must not start audio permission or recording. A saved-image result then makes
 * the preview and check button visible. Pressing check finishes the activity with a result, and
 * parseResult turns that result back into the same URI.
 */
package com.u888.attachmentpicker.camera

import android.app.Application
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.camera.core.ImageCapture
import com.u888.attachmentpicker.AttachmentPicker
import com.u888.attachmentpicker.ui.view.camera.CameraActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CameraPhotoTest {

    @Test fun tapTakesAPhotoAndCheckHandsItsUriToThePicker() {
        grantAndAddCameras()
        val host = Robolectric.buildActivity(CameraHostActivity::class.java).setup().get()
        AttachmentPicker.openCamera(host)
        // Robolectric records the started intent instead of launching it, so the activity is built
        // from that intent on the next line.
        val started = shadowOf(host).nextStartedActivity
        assertEquals(CameraActivity::class.java.name, started.component!!.className)
        val activity = Robolectric.buildActivity(CameraActivity::class.java, started).setup().get()
        idleUntil { activity.imageCapture != null }

        // Down and up are sent with no wait between them, so the press stays under any hold
        // threshold.
        activity.binding.captureButton.touch(MotionEvent.ACTION_DOWN)
        activity.binding.captureButton.touch(MotionEvent.ACTION_UP)
        // Idling one second of looper time lets any delayed hold handler run before the asserts
        // check that none acted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // A tap is not a hold: no audio request, no recording.
        assertFalse(activity.isAudioPermissionRequested)
        assertFalse(activity.isRecording)

        // CameraX cannot write a JPEG under Robolectric; the saved callback gets what MediaStore would return.
        val uri = Uri.parse("content://media/external/images/media/7")
        CameraActivity.TakePhotoCallback(activity).onImageSaved(ImageCapture.OutputFileResults(uri))
        // A saved photo switches the screen to review mode: preview image plus check button.
        assertEquals(View.VISIBLE, activity.binding.imageViewPreview.visibility)
        assertEquals(View.VISIBLE, activity.binding.imageCheck.visibility)

        activity.binding.imageCheck.performClick()
        // Confirming finishes the activity; the result code and intent it set are read back below.
        assertTrue(activity.isFinishing)
        var picked: Uri? = null
        // parseResult reads the result code and intent and reports the URI through the handler
        // passed to it.
        CameraActivity.parseResult(ActivityResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent),
            object : CameraActivity.ResultHandler { override fun onCameraResult(uri: Uri) { picked = uri } })
        assertEquals(uri, picked)
    }
}
