/*
 * Drives the camera screen through a recording session from CameraX video events. Start creates a
 * main-looper Handler and a TimerRunnable, stores both on the host and posts the runnable. Pause
 * and Resume remove or re-post that same runnable, guarded by the host's paused or stopped flag.
 * Finalize stops the timer, resets the flag and the elapsed seconds, clears the recording
 * reference and, on success, swaps the live preview for playback of the saved video. Pause, Resume
 * and Finalize depend on the handler and runnable stored at Start, so if they arrive first the
 * safe calls find null and skip the timer work; other event types, such as status updates, are
 * ignored.
 */
package app.callbacks

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.camera.video.VideoRecordEvent
import androidx.core.util.Consumer
import app.attachmentpicker.callbacks.PreparedPlaybackListener
import com.u888.attachmentpicker.AppResourceIds
import com.u888.attachmentpicker.ui.extension.tryCatch
import com.u888.attachmentpicker.ui.view.camera.CameraActivity
import com.u888.attachmentpicker.ui.view.camera.CameraFragment
import com.u888.attachmentpicker.ui.view.camera.TimerRunnable

// Video recording event handler; caseId 0 serves CameraActivity, any other value CameraFragment.
class RecordEventListener(
    val firstArg: Any,
    val caseId: Int
) : Consumer<VideoRecordEvent> {

    override fun accept(event: VideoRecordEvent) {
        when (caseId) {
            0 -> {
                val activity = firstArg as CameraActivity
                when (event) {
                    is VideoRecordEvent.Start -> {
                        Log.i("VideoRecordEvent", "Video capture start")
                        val timerTextView = activity.binding.timerTextView
                        // A new Handler is created on the main looper for each Start and replaces
                        // the stored one, so the runnable posted below runs on the UI thread,
                        // where it is given the timer TextView.
                        val handler = Handler(Looper.getMainLooper())
                        activity.timerHandler = handler
                        val tickRunnable = CameraActivity.TimerRunnable(activity, timerTextView)
                        activity.timerRunnable = tickRunnable
                        // Posted with no delay, so the runnable first runs on the next pass of the
                        // main loop.
                        handler.post(tickRunnable)
                    }
                    is VideoRecordEvent.Pause -> {
                        activity.recording?.pause()
                        Log.i("VideoRecordEvent", "Video capture pause")
                        Log.i("pauseTimer", "pauseTimer")
                        // The flag makes Pause idempotent: a repeated Pause skips removeCallbacks,
                        // and Resume re-posts only when the flag records a pause, so duplicate
                        // Pause or Resume events do not post the runnable a second time.
                        if (!activity.timerPaused) {
                            activity.timerPaused = true
                            // removeCallbacks only matches the exact runnable instance that was
                            // posted, which is why the one stored at Start is used here rather
                            // than a new one.
                            activity.timerRunnable?.let { tickRunnable ->
                                activity.timerHandler?.removeCallbacks(tickRunnable)
                            }
                        }
                    }
                    is VideoRecordEvent.Resume -> {
                        activity.recording?.resume()
                        Log.i("VideoRecordEvent", "Video capture resume")
                        Log.i("resumeTimer", "resumeTimer")
                        // Example: Start posts the runnable, Pause sets timerPaused and removes
                        // it, a second Pause does nothing, then Resume clears the flag and posts
                        // it again. Neither Pause nor Resume touches elapsedSeconds; only Finalize
                        // sets it to zero.
                        if (activity.timerPaused) {
                            activity.timerPaused = false
                            activity.timerRunnable?.let { tickRunnable ->
                                activity.timerHandler?.post(tickRunnable)
                            }
                        }
                    }
                    is VideoRecordEvent.Finalize -> {
                        // On a Finalize error the timer is stopped and the recording cleared
                        // too; only the playback UI below is skipped.
                        if (event.hasError()) {
                            Log.i("VideoRecordEvent", "Video capture ends with error: ${event.error}")
                        }
                            // StopRecordingTask is handed to tryCatch with the activity on both
                            // the success and the error path, before the timer teardown below.
                            tryCatch(StopRecordingTask(activity))
                            Log.i("stopTimer", "stopTimer")
                            activity.timerRunnable?.let { tickRunnable ->
                                activity.timerHandler?.removeCallbacks(tickRunnable)
                            }
                            // These resets leave the host ready for the next Start: the cleared
                            // flag lets Pause act again, and the count starts over from zero.
                            activity.timerPaused = false
                            activity.elapsedSeconds = 0
                            if (!event.hasError()) {
                                // outputUri is read only after hasError has returned false, and it
                                // is stored in savedUri on the activity.
                                val uri = event.outputResults.outputUri
                                activity.savedUri = uri
                                val binding = activity.binding
                                // These visibility changes switch the screen from capture to
                                // review: the capture button and both previews are hidden, and the
                                // play button, check image and video layout are shown.
                                binding.playButton.setImageResource(AppResourceIds.drawable.ic_play_arrow)
                                binding.playButton.visibility = View.VISIBLE
                                binding.captureButton.visibility = View.GONE
                                binding.previewView.visibility = View.GONE
                                binding.imageCheck.visibility = View.VISIBLE
                                binding.imageViewPreview.visibility = View.GONE
                                binding.layoutVideo.visibility = View.VISIBLE
                                activity.previewView?.visibility = View.GONE
                                activity.setCameraMode(false)
                                binding.videoView.visibility = View.VISIBLE
                                binding.videoView.setVideoURI(uri)
                                binding.videoView.setOnPreparedListener(
                                    PreparedPlaybackListener(2)
                                )
                                // caseId is passed on unchanged, and CompletionListener also
                                // treats 0 as the activity and any other value as the fragment, so
                                // the two listeners agree on the host for any id.
                                binding.videoView.setOnCompletionListener(
                                    CompletionListener(firstArg, caseId)
                                )
                                binding.videoView.start()
                                // The timer text is hidden only on success; on error the timer is
                                // stopped above, but this view is left as it was.
                                binding.timerTextView.visibility = View.GONE
                                Log.d("CameraFragment", "Video saved: ${event.outputResults.outputUri}")
                                // photoTaken is set only when a video was saved; the error path
                                // does not change it.
                                activity.photoTaken = true
                            } else {
                                Log.e("CameraFragment", "Video recording failed: ${event.error}")
                            }
                            // The reference is cleared on both outcomes, so a Pause or Resume that
                            // arrives after Finalize calls nothing through the safe call.
                            activity.recording = null
                            if (!event.hasError()) Log.i(
                                "VideoRecordEvent",
                                "Video capture succeeded: ${event.outputResults.outputUri}"
                            )
                    }
                    else -> {}
                }
            }
            else -> {
                val fragment = firstArg as CameraFragment
                when (event) {
                    is VideoRecordEvent.Start -> {
                        Log.i("VideoRecordEvent", "Video capture start")
                        val timerTextView = fragment.binding.timerTextView
                        val handler = Handler(Looper.getMainLooper())
                        fragment.timerHandler = handler
                        // This is the top-level TimerRunnable, not the nested
                        // CameraActivity.TimerRunnable used in the activity branch, and it takes
                        // the fragment as its host.
                        val tickRunnable = TimerRunnable(fragment, timerTextView)
                        fragment.timerRunnable = tickRunnable
                        handler.post(tickRunnable)
                    }
                    is VideoRecordEvent.Pause -> {
                        fragment.activeRecording?.pause()
                        Log.i("VideoRecordEvent", "Video capture pause")
                        Log.i("pauseTimer", "pauseTimer")
                        // Same guard as in the activity branch, kept on timerStopped: only the
                        // first Pause removes the runnable, and only a Resume after it posts the
                        // runnable again.
                        if (!fragment.timerStopped) {
                            fragment.timerStopped = true
                            fragment.timerRunnable?.let { tickRunnable ->
                                fragment.timerHandler?.removeCallbacks(tickRunnable)
                            }
                        }
                    }
                    is VideoRecordEvent.Resume -> {
                        fragment.activeRecording?.resume()
                        Log.i("VideoRecordEvent", "Video capture resume")
                        Log.i("resumeTimer", "resumeTimer")
                        if (fragment.timerStopped) {
                            fragment.timerStopped = false
                            fragment.timerRunnable?.let { tickRunnable ->
                                fragment.timerHandler?.post(tickRunnable)
                            }
                        }
                    }
                    is VideoRecordEvent.Finalize -> {
                        // On a Finalize error the timer is stopped and the recording cleared
                        // too; only the playback UI below is skipped.
                        if (event.hasError()) {
                            Log.i("VideoRecordEvent", "Video capture ends with error: ${event.error}")
                        }
                            // StopRecordingLambda takes the role StopRecordingTask has for the
                            // activity and likewise runs on both outcomes before the timer is
                            // removed.
                            tryCatch(StopRecordingLambda(fragment))
                            Log.i("stopTimer", "stopTimer")
                            fragment.timerRunnable?.let { tickRunnable ->
                                fragment.timerHandler?.removeCallbacks(tickRunnable)
                            }
                            // Clearing timerStopped and zeroing elapsedSeconds lets a later Start
                            // and Pause begin from a fresh state.
                            fragment.timerStopped = false
                            fragment.elapsedSeconds = 0
                            if (!event.hasError()) {
                                val uri = event.outputResults.outputUri
                                fragment.savedUri = uri
                                val binding = fragment.binding
                                binding.playButton.setImageResource(AppResourceIds.drawable.ic_play_arrow)
                                binding.playButton.visibility = View.VISIBLE
                                binding.captureButton.visibility = View.GONE
                                binding.previewView.visibility = View.GONE
                                binding.imageCheck.visibility = View.VISIBLE
                                binding.imageViewPreview.visibility = View.GONE
                                binding.layoutVideo.visibility = View.VISIBLE
                                fragment.previewView?.visibility = View.GONE
                                fragment.updateCameraControls(false)
                                binding.videoView.visibility = View.VISIBLE
                                binding.videoView.setVideoURI(uri)
                                // Apart from names, the int given to PreparedPlaybackListener is
                                // the only difference from the activity's success block: 3 here, 2
                                // there.
                                binding.videoView.setOnPreparedListener(
                                    PreparedPlaybackListener(3)
                                )
                                binding.videoView.setOnCompletionListener(
                                    CompletionListener(firstArg, caseId)
                                )
                                binding.videoView.start()
                                binding.timerTextView.visibility = View.GONE
                                Log.d("CameraFragment", "Video saved: ${event.outputResults.outputUri}")
                                // photoSaved is set only on a successful save, the fragment's
                                // counterpart to the activity's photoTaken.
                                fragment.photoSaved = true
                            } else {
                                Log.e("CameraFragment", "Video recording failed: ${event.error}")
                            }
                            // Cleared on success and on error alike, so later Pause or Resume
                            // events find no recording to act on.
                            fragment.activeRecording = null
                            if (!event.hasError()) Log.i(
                                "VideoRecordEvent",
                                "Video capture succeeded: ${event.outputResults.outputUri}"
                            )
                    }
                    else -> {}
                }
            }
        }
    }
}
