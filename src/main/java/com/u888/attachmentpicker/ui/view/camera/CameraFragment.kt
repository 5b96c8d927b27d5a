/*
 * Runs a full-screen camera dialog: it shows a CameraX preview, records video into MediaStore and
 * swaps the preview for the saved photo once a capture finishes. Button, touch, recording and
 * permission events go to helper listener classes, each built with this fragment and an integer
 * code. They work through its public mutable fields, so those fields are state shared across all
 * of them. The camera permission is requested in initView, and onDismiss unbinds the camera and
 * shuts down the background executor.
 */
package com.u888.attachmentpicker.ui.view.camera

import app.callbacks.CameraActionListener
import app.callbacks.CameraFragmentPermissionCallback
import app.callbacks.CameraTouchListener
import app.callbacks.RecordEventListener

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.DialogInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController

import androidx.camera.core.Camera
import androidx.camera.core.ImageCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.MediaStoreOutputOptions
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat

import com.permissionx.guolindev.PermissionX
import com.u888.attachmentpicker.R
import com.u888.attachmentpicker.databinding.FragmentCameraBinding
import com.u888.attachmentpicker.ui.base.BaseDialogFragment
import com.u888.attachmentpicker.ui.extension.load

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Executors

class CameraFragment : BaseDialogFragment<FragmentCameraBinding>() {

    override val layoutRes: Int = R.layout.fragment_camera

    var isCancelableDialog: Boolean = true

    companion object

    /**
     * Host callback for the result; resultHandler resolves it on every read, from the parent
     * fragment if there is one, otherwise from the context.
     */
    interface ResultHandler {
        fun onCameraResult(uri: Uri)
    }

    // Delegated property
    val resultHandler: ResultHandler? by HostProperty(this)

    // CameraX use cases
    var imageCapture: ImageCapture? = null
    var videoCapture: VideoCapture<Recorder>? = null
    /**
     * These flags and references are public because the listener, callback and timer classes read
     * and write them directly.
     */
    var isCapturing: Boolean = false
    var isBackCamera = true
    var photoSaved: Boolean = false
    var previewView: PreviewView? = null
    var cameraProvider: ProcessCameraProvider? = null
    var camera: Camera? = null
    var activeRecording: Recording? = null
    /**
     * TimerRunnable reposts itself through timerHandler, so setting timerStopped or nulling the
     * handler ends the ticking.
     */
    var timerHandler: Handler? = null
    var timerRunnable: TimerRunnable? = null
    var timerStopped: Boolean = false
    var elapsedSeconds: Int = 0
    var isRecordingVideo = false

    /**
     * Lazy, so the single-thread executor is only created when value is first read; onDismiss
     * reads value, which creates it if it was never used, then shuts it down.
     */
    val backgroundExecutor = lazy { Executors.newSingleThreadExecutor() }
    /**
     * Lazy because requireContext throws while the fragment is detached, and the main executor is
     * only fetched on first use.
     */
    val cameraExecutor = lazy { ContextCompat.getMainExecutor(requireContext()) }
    val mainHandler = Handler(Looper.getMainLooper())
    var recordStartTime: Long = 0
    var isAudioPermissionRequested = false
    var savedUri: Uri? = null
    val recordEventListener = RecordEventListener(this, 1)

    /**
     * Called by TakePhotoCallback once a photo is saved; it hides the live preview, shows the
     * still image and switches the controls to confirm mode.
     */
    fun displayCapturedImage(uri: Uri) {
        binding.imageViewPreview.load(uri)
        binding.imageViewPreview.visibility = View.VISIBLE
        binding.previewView.visibility = View.GONE

        // Passing false hides the capture and flash controls and gives the switch button the check
        // icon, although that button is hidden two lines below.
        updateCameraControls(false)
        binding.imageCheck.visibility = View.VISIBLE
        binding.switchCameraButton.visibility = View.GONE
    }

    fun takeVideo() {
        // The flag and the button background are set before the null check, so they change even
        // when no videoCapture is bound.
        isRecordingVideo = true
        binding.captureButton.setBackgroundResource(R.drawable.bg_circle_capture)
        val capture = videoCapture ?: return
        binding.timerTextView.visibility = View.VISIBLE
        // A timestamp down to the millisecond in the default locale, so two recordings started
        // within the same second still get different display names.
        val name = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.getDefault())
            .format(System.currentTimeMillis())
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
            // The RELATIVE_PATH column exists only from API 29, so older versions leave it out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, "Movies/CustomCameraApp")
            }
        }
        val outputOptions = MediaStoreOutputOptions
            .Builder(requireContext().contentResolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
            .setContentValues(contentValues)
            .build()
        val pendingRecording = capture.output.prepareRecording(requireContext(), outputOptions)
        pendingRecording.withAudioEnabled()
        // The returned Recording is kept so it can be stopped later; its events reach
        // recordEventListener on the main thread.
        activeRecording = pendingRecording.start(ContextCompat.getMainExecutor(requireContext()), recordEventListener)
    }

    fun updateCameraControls(isCamera: Boolean) {
        binding.switchCameraButton.setImageResource(if (isCamera) R.drawable.ic_camera_switch else R.drawable.check)
        binding.captureButton.visibility = if (isCamera) View.VISIBLE else View.GONE
        binding.layoutFlash.visibility = if (isCamera) View.VISIBLE else View.GONE
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initAction() {
        super.initAction()
        // A touch listener gets the raw press and release events, which a click listener would not
        // deliver.
        binding.captureButton.setOnTouchListener(CameraTouchListener(this, 1))
        // One listener class handles all five buttons; the instances differ only by the code
        // passed with the fragment.
        binding.switchCameraButton.setOnClickListener(CameraActionListener(this, 0))
        binding.imageCheck.setOnClickListener(CameraActionListener(this, 1))
        binding.backButton.setOnClickListener(CameraActionListener(this, 2))
        binding.flashOption.setOnClickListener(CameraActionListener(this, 3))
        binding.playButton.setOnClickListener(CameraActionListener(this, 4))
    }

    override fun initView(state: Bundle?) {
        super.initView(state)
        previewView = binding.previewView
        // The explain-reason, forward-to-settings and result steps of the CAMERA request go to
        // CameraFragmentPermissionCallback with codes 3, 4 and 5.
        PermissionX.init(this)
            .permissions(Manifest.permission.CAMERA)
            .onExplainRequestReason(CameraFragmentPermissionCallback(this, 3))
            .onForwardToSettings(CameraFragmentPermissionCallback(this, 4))
            .request(CameraFragmentPermissionCallback(this, 5))
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Null-safe calls cover a dismiss before the camera provider or preview was ever set.
        cameraProvider?.unbindAll()
        previewView?.visibility = View.GONE
        previewView = null
        savedUri = null
        backgroundExecutor.value.shutdown()
    }

    //full screen
    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // From API 30, bars are hidden through WindowInsetsController; the swipe behavior
                // lets hidden bars reappear briefly when the user swipes.
                window.decorView.windowInsetsController?.apply {
                    hide(WindowInsets.Type.navigationBars())
                    hide(WindowInsets.Type.systemBars())
                    if (isHideStatusBar) {
                        hide(WindowInsets.Type.statusBars())
                        systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    }
                }
            } else {
                // Before API 30, the deprecated immersive-sticky flags give the full-screen
                // layout.
                @Suppress("DEPRECATION")
                window.decorView.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            }
        }
    }

}
