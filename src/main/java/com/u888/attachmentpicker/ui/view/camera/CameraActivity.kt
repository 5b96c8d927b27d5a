/*
 * Runs a camera screen that asks for the CAMERA permission, shows a CameraX preview, saves photos
 * and records videos into MediaStore. initView starts the permission request, and initAction wires
 * each button to a listener object picked by an index. Those listeners and the nested callbacks
 * read and change the activity's public state: capture use cases, recording, timer fields and
 * savedUri. TakePhotoCallback swaps the live preview for the saved image, takeVideo starts a
 * recording whose events go to recordEventListener, and TimerRunnable counts elapsed seconds on
 * the main thread. A caller uses parseResult to read back a Uri stored under RESULT_URI, and
 * onDestroy unbinds the camera and shuts down the background executor.
 */
package com.u888.attachmentpicker.ui.view.camera

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.camera.core.Camera
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCapture.OnImageSavedCallback
import androidx.camera.core.ImageCaptureException
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.MediaStoreOutputOptions
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import com.permissionx.guolindev.PermissionX
import com.u888.attachmentpicker.R.drawable
import com.u888.attachmentpicker.databinding.FragmentCameraBinding
import com.u888.attachmentpicker.ui.base.BaseXActivity
import com.u888.attachmentpicker.ui.extension.load
import app.callbacks.CameraClickListener
import app.callbacks.CameraActivityAction
import app.callbacks.CameraActivityPermissionCallback
import app.callbacks.CameraTouchListener
import app.callbacks.ExecutorFactory
import app.callbacks.RecordEventListener
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class CameraActivity : BaseXActivity<FragmentCameraBinding>(){

    /**
     * The delegate casts the activity itself to ResultHandler on every read, so resultHandler is
     * null unless this activity implements that interface.
     */
    private val resultHandlerDelegate = ActivityHostProperty(this)

    val resultHandler: ResultHandler? by resultHandlerDelegate

    var imageCapture: ImageCapture? = null
    var videoCapture: VideoCapture<Recorder>? = null
    var useBackCamera = true
    var photoTaken = false
    var flashEnabled = false

    var previewView: PreviewView? = null
    var cameraProvider: ProcessCameraProvider? = null
    var camera: Camera? = null

    var recording: Recording? = null

    /**
     * onDestroy casts this value to ExecutorService and shuts it down, which creates the executor
     * there if nothing had used it before.
     */
    private val backgroundExecutor = lazy(ExecutorFactory.SINGLE_THREAD_INSTANCE)

    /**
     * CameraActivityAction with index 0 supplies the executor, and it is computed only on first
     * access.
     */
    val cameraExecutor: Lazy<Executor> = lazy(CameraActivityAction(this, 0) as () -> Executor)

    var timerHandler: Handler? = null
    var timerRunnable: TimerRunnable? = null
    var timerPaused = false
    /**
     * Raised by one on each TimerRunnable tick, and the shown minutes and seconds are derived from
     * it.
     */
    var elapsedSeconds = 0

    var isRecording = false
    var startTime: Long = 0
    var isAudioPermissionRequested = false
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Set by TakePhotoCallback when a photo lands in MediaStore, and cleared in onDestroy.
     */
    var savedUri: Uri? = null

    private val recordEventListener = RecordEventListener(this, 0)

    companion object{
        const val RESULT_URI = "uri"

        // Nothing happens unless the result code is RESULT_OK. If the result is OK but the Intent
        // or the extra is missing, only a warning is logged and the handler is not called.
        fun parseResult(result: ActivityResult, handler: ResultHandler) {
            // Checking if the result is successful and contains the saved URI
            if (result.resultCode == Activity.RESULT_OK) {
                // Retrieve the Uri from the data Intent
                val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // For Android API level 33 and above (Android 13+)
                    result.data?.getParcelableExtra(RESULT_URI, Uri::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    // For lower versions, get Parcelable using getParcelableExtra
                    result.data?.getParcelableExtra(RESULT_URI)
                }

                // If URI is not null, call the onCameraResult function
                uri?.let {
                    handler.onCameraResult(it)
                } ?: Log.w("CameraFragment", "No URI found in the result!")
            }
        }
    }

    /**
     * Only CAMERA is requested here. Callback instances keyed 3, 4 and 5 receive the
     * explain-reason, forward-to-settings and final-result steps.
     */
    override fun initView() {
        super.initView()
        previewView = binding.previewView
        // Checking for camera permission
        PermissionX.init(this)
            .permissions(Manifest.permission.CAMERA)
            .onExplainRequestReason(
                CameraActivityPermissionCallback(this, 3))
            .onForwardToSettings(
                CameraActivityPermissionCallback(this, 4))
            .request(CameraActivityPermissionCallback(this, 5))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unbinding releases the preview and capture use cases before the view reference is
        // dropped. shutdown lets queued tasks finish but rejects new ones.
        cameraProvider?.unbindAll()
        previewView?.visibility = View.GONE
        previewView = null
        savedUri = null
        (backgroundExecutor.value as ExecutorService).shutdown()
    }

    /**
     * isRecording and the button background change before the null check, so they stay changed
     * even when no VideoCapture is bound and the method returns early.
     */
    internal fun takeVideo() {
        isRecording = true
        binding.captureButton.setBackgroundResource(drawable.bg_circle_capture)
        val videoCapture = videoCapture ?: return
        binding.timerTextView.visibility = View.VISIBLE

        // Save the recording to MediaStore under a timestamped name
        val name = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.getDefault())
            .format(System.currentTimeMillis())
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
            // RELATIVE_PATH is only written from API 29, where MediaStore supports that column.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, "Movies/CustomCameraApp")
            }
        }
        val outputOptions = MediaStoreOutputOptions.Builder(
            contentResolver,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        ).setContentValues(contentValues).build()

        // withAudioEnabled needs the RECORD_AUDIO permission granted by this point. Recording
        // events arrive on the main thread at recordEventListener.
        recording = videoCapture.output.prepareRecording(this, outputOptions)
            .apply { withAudioEnabled() }
            .start(ContextCompat.getMainExecutor(this), recordEventListener)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initAction() {
        super.initAction()
        //Setup click listeners for capturing photos and toggling video recording
        binding.captureButton.setOnTouchListener(CameraTouchListener(this, 0))

        binding.switchCameraButton.setOnClickListener(
            CameraClickListener(this,0)
        )

        //setup done event
        binding.imageCheck.setOnClickListener(
            CameraClickListener(this,1)
        )
        //setup back button
        binding.backButton.setOnClickListener(
            CameraClickListener(this,2)
        )

        //setup flash option
        binding.flashOption.setOnClickListener(
            CameraClickListener(this,3)
        )

        //play the recording
        binding.playButton.setOnClickListener(
            CameraClickListener(this,4)
        )
    }

    private class ActivityHostProperty(activity: Activity?) : ReadOnlyProperty<Any?, ResultHandler?> {
        private val host = activity

        override fun getValue(thisRef: Any?, property: KProperty<*>): ResultHandler? {
            return host as? ResultHandler
        }
    }

    /**
     * Each run adds one second and reposts itself 1000 ms later through timerHandler. When
     * timerPaused is true the chain stops and must be posted again to resume. Example: 3725
     * seconds gives 3725/60=62, 62%60=2 minutes and 5 seconds, so "02:05", and whole hours are
     * dropped.
     */
    class TimerRunnable(private val activity: CameraActivity, private val textView: TextView) : Runnable {
        @SuppressLint("DefaultLocale")
        override fun run() {
            if (!activity.timerPaused) {
                activity.elapsedSeconds++
                val minutes = activity.elapsedSeconds / 60 % 60
                val seconds = activity.elapsedSeconds % 60
                textView.text = String.format("%02d:%02d", minutes, seconds)
                activity.timerHandler?.postDelayed(this, 1000)
            }
        }
    }


    /**
     * true shows the capture button and flash row with the switch icon. false hides both and turns
     * the switch button into a check icon.
     */
    fun setCameraMode(display: Boolean) {
        binding.switchCameraButton.setImageResource(if (display) drawable.ic_camera_switch else drawable.check)
        binding.captureButton.visibility = if (display) ViewGroup.VISIBLE else ViewGroup.GONE
        binding.layoutFlash.visibility = if (display) ViewGroup.VISIBLE else ViewGroup.GONE
    }

    interface ResultHandler {
        fun onCameraResult(uri: Uri)
    }

    internal class TakePhotoCallback(private val activity: CameraActivity) : OnImageSavedCallback {
        /**
         * A failure is only logged, so photoTaken and the UI stay as they were.
         */
        override fun onError(exc: ImageCaptureException) {
            Log.e("CameraFragment", "Photo capture failed: ${exc.message}", exc)
        }

        /**
         * photoTaken becomes true even when savedUri is null, but the UI swap to the saved image,
         * hiding the switch button and showing imageCheck, happens only when a Uri is present.
         */
        override fun onImageSaved(output: ImageCapture.OutputFileResults) {
            Log.i("onImageSaved", "Photo capture succeeded")
            activity.photoTaken = true
            output.savedUri?.let { uri ->
                activity.savedUri = uri
                activity.binding.imageViewPreview.load(uri)
                activity.binding.imageViewPreview.visibility = ViewGroup.VISIBLE
                activity.binding.previewView.visibility = ViewGroup.GONE
                activity.setCameraMode(false)
                activity.binding.imageCheck.visibility = ViewGroup.VISIBLE
                activity.binding.switchCameraButton.visibility = ViewGroup.GONE
            }
        }
    }
}
