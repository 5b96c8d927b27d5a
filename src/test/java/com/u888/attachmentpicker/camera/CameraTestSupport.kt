/*
 * Shared helpers for the camera tests. grantAndAddCameras registers fake camera and codec hardware
 * with Robolectric's shadows so CameraX can initialise. idleUntil waits for CameraX's background
 * work, and View.touch sends raw touch events. The remaining functions build CameraX record events
 * by reflection so tests can feed them to the app's listener by hand. Call grantAndAddCameras
 * before building any activity or fragment that binds the camera.
 */
package com.u888.attachmentpicker.camera

import android.Manifest
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.net.Uri
import android.os.Looper
import android.util.Size
import android.view.MotionEvent
import android.view.View
import androidx.camera.video.MediaStoreOutputOptions
import androidx.camera.video.OutputResults
import androidx.camera.video.RecordingStats
import androidx.camera.video.VideoRecordEvent
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.StreamConfigurationMapBuilder

/** A back and a front camera on Robolectric's camera2 shadows, plus video/audio encoders, so CameraX initialises. */
fun grantAndAddCameras(vararg permissions: String = arrayOf(Manifest.permission.CAMERA)) {
    val app = RuntimeEnvironment.getApplication()
    // Only CAMERA is granted by default; the video tests also pass RECORD_AUDIO.
    shadowOf(app).grantPermissions(*permissions)
    val manager = app.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    // Camera "0" faces back and camera "1" faces front, so switching cameras has two lenses to
    // choose from.
    for ((id, facing) in listOf("0" to CameraMetadata.LENS_FACING_BACK, "1" to CameraMetadata.LENS_FACING_FRONT)) {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        val shadow = Shadow.extract<ShadowCameraCharacteristics>(characteristics)
        shadow.set(CameraCharacteristics.LENS_FACING, facing)
        // Each camera gets the same hardware level, capability and orientation, so the back and
        // front cameras differ only in which way they face.
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
        shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        // HAL formats: BLOB (JPEG), IMPLEMENTATION_DEFINED (PRIVATE), YCbCr_420_888.
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder().apply {
            // Every one of the three formats gets the same five sizes, from 176x144 up to
            // 1920x1080, making 15 output configurations per camera.
            for (format in intArrayOf(0x21, 0x22, 0x23)) for (size in listOf(Size(176, 144), Size(320, 240), Size(640, 480), Size(1280, 720), Size(1920, 1080))) addOutputSize(format, size)
        }.build())
        shadowOf(manager).addCamera(id, characteristics)
    }
    // One video encoder and one audio encoder are registered; the flag picks which kind of format
    // and settings each one gets.
    for ((mime, video) in listOf(MediaFormat.MIMETYPE_VIDEO_AVC to true, MediaFormat.MIMETYPE_AUDIO_AAC to false)) {
        // The video format is 1920x1080 and the audio format is 44100 Hz with one channel.
        val format = if (video) MediaFormat.createVideoFormat(mime, 1920, 1080) else MediaFormat.createAudioFormat(mime, 44100, 1)
        val capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).setIsEncoder(true)
            .apply { if (video) setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)) }
            .setProfileLevels(arrayOf(MediaCodecInfo.CodecProfileLevel().apply { profile = if (video) 1 else 2; level = if (video) 0x200 else 0 }))
            .build()
        // Each codec name ends in its MIME type, which keeps the two registered names distinct.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.fake.$mime").setIsEncoder(true).setCapabilities(capabilities).build())
    }
}

/** Runs the main looper until [done] holds; CameraX initialises on its own threads. */
fun idleUntil(done: () -> Boolean) {
    // Up to 100 rounds with a 50 ms sleep each, about five seconds of wall time. The sleep gives
    // CameraX's own threads time to post work, and the next idle runs that work.
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(50)
    }
    // Thrown only when the condition is still false after the last round.
    throw AssertionError("condition not reached")
}

fun View.touch(action: Int) {
    // The event's down time, event time and coordinates are all zero; only the action differs
    // between calls.
    dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))
}

// CameraX builds its record events through package-private factories; the recorder cannot run here.
private val options by lazy { MediaStoreOutputOptions.Builder(RuntimeEnvironment.getApplication().contentResolver, Uri.EMPTY).build() }
/**
 * Reflection builds stats with zero duration and zero bytes, plus audio stats in the active state
 * with no error and zero amplitude.
 */
private fun stats(): RecordingStats = RecordingStats::class.java.declaredMethods.first { it.name == "of" && it.parameterCount == 3 }
    .apply { isAccessible = true }.invoke(null, 0L, 0L, androidx.camera.video.AudioStats::class.java.declaredMethods.first { it.name == "of" }
        .apply { isAccessible = true }.invoke(null, androidx.camera.video.AudioStats.AUDIO_STATE_ACTIVE, null, 0.0, 0L)) as RecordingStats

/**
 * Calls VideoRecordEvent's non-public start factory with the shared options and fresh stats.
 */
fun recordStart(): VideoRecordEvent = VideoRecordEvent::class.java.getDeclaredMethod("start", androidx.camera.video.OutputOptions::class.java, RecordingStats::class.java)
    .apply { isAccessible = true }.invoke(null, options, stats()) as VideoRecordEvent

/**
 * Leaving out error gives a successful finalize; any other code, such as ERROR_NO_VALID_DATA, also
 * attaches a RuntimeException as the cause.
 */
fun recordFinalize(uri: Uri, error: Int = VideoRecordEvent.Finalize.ERROR_NONE): VideoRecordEvent {
    val results = OutputResults::class.java.getDeclaredMethod("of", Uri::class.java).apply { isAccessible = true }.invoke(null, uri)
    // Uses the first declared constructor and passes options, stats, results, error and cause in
    // that order.
    return VideoRecordEvent.Finalize::class.java.declaredConstructors.first().apply { isAccessible = true }
        .newInstance(options, stats(), results, error, if (error == 0) null else RuntimeException("recorder failed")) as VideoRecordEvent
}
