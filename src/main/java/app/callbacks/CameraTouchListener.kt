/*
 * Turns presses on the capture button into photos or recording stops, for either CameraActivity
 * (type 0) or CameraFragment (any other type). A press down stamps the start time on the target
 * and schedules MultiActionRunnable 500 ms later on its main handler. Releasing while recording
 * stops it, and a release under 500 ms saves a JPEG through CameraX into MediaStore. Every release
 * cancels whatever the handler still has pending.
 */
package app.callbacks

import android.content.ContentValues
import android.os.Build
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import androidx.camera.core.ImageCapture
import androidx.core.content.ContextCompat
import com.u888.attachmentpicker.ui.extension.tryCatch
import com.u888.attachmentpicker.ui.view.camera.CameraActivity
import com.u888.attachmentpicker.ui.view.camera.CameraFragment
import com.u888.attachmentpicker.ui.view.camera.TakePhotoCallback
import java.text.SimpleDateFormat
import java.util.Locale

class CameraTouchListener(
    private val target: Any,
    private val type: Int
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (type) {
            0 -> {
                // target has to match type: this cast throws ClassCastException if a fragment
                // comes with type 0, as does the other cast for an activity with any other type.
                val componentRef = target as CameraActivity
                when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    componentRef.startTime = System.currentTimeMillis()
                    componentRef.mainHandler.postDelayed(MultiActionRunnable(componentRef, 0), 500L)
                }

                MotionEvent.ACTION_UP -> {
                    // Example: down at 1000 ms and up at 1300 ms gives 300, under 500, so a photo
                    // is taken and the delayed runnable is removed before it fires. A hold of 800
                    // ms skips the photo, since the runnable has already run.
                    val pressDuration = System.currentTimeMillis() - componentRef.startTime
                    if (componentRef.isRecording) {
                        tryCatch(StopRecordingTask(componentRef))
                        componentRef.isRecording = false
                    } else if (pressDuration < 500L) {
                        val capture = componentRef.imageCapture
                        if (capture != null) {
                            // Millisecond precision in the display name keeps two shots taken
                            // within the same second apart.
                            val timestamp = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.getDefault())
                                .format(System.currentTimeMillis())

                            val contentValues = ContentValues().apply {
                                put(MediaStore.MediaColumns.DISPLAY_NAME, timestamp)
                                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                                // RELATIVE_PATH exists only from Android 10, so older devices get
                                // no subfolder here.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/CustomCameraApp")
                                }
                            }
                            // Given a resolver, a collection uri and values, CameraX inserts a new
                            // MediaStore row and writes the JPEG into it.
                            val outputOptions = ImageCapture.OutputFileOptions.Builder(
                                componentRef.contentResolver,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                contentValues
                            ).build()

                            // The result callback is delivered on the main thread. If imageCapture
                            // is still null, the tap does nothing.
                            capture.takePicture(
                                outputOptions,
                                ContextCompat.getMainExecutor(componentRef),
                                CameraActivity.TakePhotoCallback(componentRef)
                            )
                        }
                    }
                    // Passing null clears every callback and message on this handler, not just the
                    // runnable posted on press down.
                    componentRef.mainHandler.removeCallbacksAndMessages(null)
                }
            }

                // Returning true consumes the down event, which keeps later up events coming to
                // this listener.
                return true
            }

            else -> {
                val componentRef = target as CameraFragment
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // record the time when the user pressed down
                    componentRef.recordStartTime = System.currentTimeMillis()
                    // schedule the delayed long-press action
                    componentRef.mainHandler.postDelayed(MultiActionRunnable(componentRef, 1), 500L)
                }

                MotionEvent.ACTION_UP -> {
                    // calculate how long the button was pressed
                    val pressDuration = System.currentTimeMillis() - componentRef.recordStartTime
                    // As in the activity branch, recording is stopped through tryCatch and the
                    // flag cleared, so a later short release takes a photo again.
                    if (componentRef.isRecordingVideo) {
                        tryCatch(StopRecordingLambda(componentRef))
                        componentRef.isRecordingVideo = false
                    } else {
                        // if the user held the button for less than the delay, treat it as a photo capture
                        if (pressDuration < 500L) {
                            val capture = componentRef.imageCapture
                            if (capture != null) {
                                val timestamp = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.getDefault())
                                    .format(System.currentTimeMillis())
                                val contentValues = ContentValues().apply {
                                    put(MediaStore.MediaColumns.DISPLAY_NAME, timestamp)
                                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/CustomCameraApp")
                                    }
                                }
                                // requireContext needs the fragment attached at release. The
                                // fragment gets the top-level TakePhotoCallback, where the
                                // activity gets its nested one.
                                val outputOptions = ImageCapture.OutputFileOptions.Builder(componentRef.requireContext().contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues).build()
                                capture.takePicture(outputOptions, ContextCompat.getMainExecutor(componentRef.requireContext()), TakePhotoCallback(componentRef))
                            }
                        }
                    }
                    // cancel any pending delayed action
                    componentRef.mainHandler.removeCallbacksAndMessages(null)
                }
            }
                return true
            }
        }
    }
}
