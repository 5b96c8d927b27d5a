/*
 * Tests video recording in CameraActivity. A hold longer than 500 ms on the capture button asks
 * for audio permission, starts recording and shows a timer. The recorder cannot run under
 * Robolectric, so start and finalize events built by the support helpers go straight into
 * RecordEventListener. A successful finalize shows the video and returns its URI on check. A
 * failed one stops the timer and clears the recording state.
 */
package com.u888.attachmentpicker.camera

import android.Manifest
import android.app.Application
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import app.callbacks.RecordEventListener
import com.u888.attachmentpicker.ui.view.camera.CameraActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
class CameraVideoTest {

    private fun holdToRecord(): CameraActivity {
        // RECORD_AUDIO is granted as well, because a hold asks for it before recording.
        grantAndAddCameras(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val activity = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        // Waits on videoCapture rather than imageCapture, because recording needs the video use
        // case bound.
        idleUntil { activity.videoCapture != null }
        activity.binding.captureButton.touch(MotionEvent.ACTION_DOWN)
        Thread.sleep(550) // held past 500 ms (the listener reads wall-clock time)
        // The hold check is posted on the looper, so idling is still needed after the wall-clock
        // sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(activity.isAudioPermissionRequested)
        assertTrue(activity.isRecording)
        assertEquals(View.VISIBLE, activity.binding.timerTextView.visibility)
        return activity
    }

    @Test fun holdRecordsWithARunningTimerAndCheckHandsTheVideoToThePicker() {
        val activity = holdToRecord()
        // The recorder cannot run under Robolectric; its events go to the app's listener directly.
        val events = RecordEventListener(activity, 0)
        events.accept(recordStart())
        // The timer counts on the looper's clock, unlike the hold check, which reads wall-clock
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertEquals("00:03", activity.binding.timerTextView.text.toString())

        activity.binding.captureButton.touch(MotionEvent.ACTION_UP)
        // Releasing the button ends recording at once; the video itself only arrives with the
        // finalize event that follows.
        assertFalse(activity.isRecording)
        val uri = Uri.parse("content://media/external/video/media/9")
        events.accept(recordFinalize(uri))
        // A finalize with no error stores the URI, shows the video view and hides the timer.
        assertEquals(uri, activity.savedUri)
        assertEquals(View.VISIBLE, activity.binding.videoView.visibility)
        assertEquals(View.GONE, activity.binding.timerTextView.visibility)

        activity.binding.imageCheck.performClick()
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result intent carries the URI under CameraActivity.RESULT_URI.
        assertEquals(uri, shadowOf(activity).resultIntent.getParcelableExtra(CameraActivity.RESULT_URI, Uri::class.java))
    }

    @Test fun failedRecordingStopsTheTimerAndClearsTheRecording() {
        val activity = holdToRecord()
        val events = RecordEventListener(activity, 0)
        events.accept(recordStart())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        events.accept(recordFinalize(Uri.EMPTY, error = androidx.camera.video.VideoRecordEvent.Finalize.ERROR_NO_VALID_DATA))
        // The text is captured right after the failure so the next check can show the timer no
        // longer advances.
        val shown = activity.binding.timerTextView.text.toString()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(shown, activity.binding.timerTextView.text.toString())
        // Besides freezing the timer, the failure resets the elapsed count and drops both the
        // recording and any saved URI.
        assertEquals(0, activity.elapsedSeconds)
        assertNull(activity.recording)
        assertNull(activity.savedUri)
    }
}
