package app.callbacks

import android.app.job.JobParameters
import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.util.Log
import android.view.View

import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.utils.Threads
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.Recorder
import androidx.camera.video.VideoCapture
import androidx.camera.video.internal.BufferProvider
import androidx.camera.video.internal.audio.AudioSource
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.constraintlayout.motion.widget.ViewTransition
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.lifecycle.DispatchQueue
import androidx.profileinstaller.ProfileInstallerInitializer

import app.subscribers.SubscriberMethodInvoker

import com.dev.core.ui.BaseWebViewFragment
import com.dev.core.ui.LoadClientWebViewTask
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.common.base.Preconditions
import com.google.common.base.Supplier
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalNotification
import com.google.common.collect.ImmutableCollection
import com.google.common.eventbus.EventBus
import com.google.common.eventbus.SubscriberExceptionContext
import com.google.common.util.concurrent.Callables
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.X_2
import com.google.firebase.appcheck.AppCheckTokenResult
import com.google.firebase.database.android.AndroidAppCheckTokenProvider
import com.google.firebase.database.android.AndroidAuthTokenProvider
import com.google.firebase.database.core.TokenProvider
import com.google.firebase.internal.InternalTokenResult
import com.u888.attachmentpicker.ui.extension.gone
import com.u888.attachmentpicker.ui.view.adapter.viewholder.PickableGalleryItemViewHelper
import com.u888.attachmentpicker.ui.view.camera.CameraActivity
import com.u888.attachmentpicker.ui.view.camera.CameraFragment

import java.lang.reflect.InvocationTargetException
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.logging.Level

import org.greenrobot.eventbus.util.AsyncExecutor

/**
 * Two-argument counterpart of MultiActionRunnable. actionId picks the branch, and each branch
 * casts arg1 and arg2 to its own types. Every id not listed, not only 26, runs the "unpicked"
 * branch at the end.
 */
class DualActionRunnable(
    val arg1: Any,
    val arg2: Any,
    val actionId: Int,
) : Runnable {
    override fun run() {
        when (actionId) {
            0 -> {
                val activity = arg1 as CameraActivity
                val cameraProviderFuture = arg2 as ListenableFuture<*>
                // get() blocks until the provider future completes. A failed future throws here,
                // outside the try below, so nothing gets bound.
                activity.cameraProvider = cameraProviderFuture.get() as ProcessCameraProvider
                val preview = Preview.Builder().build()
                val previewView = activity.previewView
                preview.setSurfaceProvider(previewView?.surfaceProvider)
                // Flash mode is fixed when the capture use case is built. Changing isFlashOn
                // afterwards has no effect until this branch runs again.
                activity.imageCapture = ImageCapture.Builder()
                    .setFlashMode(if (activity.isFlashOn) ImageCapture.FLASH_MODE_ON else ImageCapture.FLASH_MODE_OFF)
                    .build()
                val recorder = Recorder.Builder().setExecutor(activity.cameraExecutor.value).build()
                activity.videoCapture = VideoCapture.withOutput(recorder)
                try {
                    // Earlier use cases are released first, so the new set replaces the old one
                    // instead of being added to it.
                    activity.cameraProvider?.unbindAll()
                    val selector = if (activity.isBackCamera) {
                        CameraSelector.DEFAULT_BACK_CAMERA
                    } else {
                        CameraSelector.DEFAULT_FRONT_CAMERA
                    }
                    // Bound to the activity, so the camera follows its lifecycle. With no
                    // provider, camera becomes null. If binding throws, camera keeps its old value
                    // even though its use cases were already unbound.
                    activity.camera = activity.cameraProvider?.bindToLifecycle(
                        activity, selector, preview, activity.imageCapture, activity.videoCapture
                    )
                } catch (e: Exception) {
                    Log.e("CameraFragment", "Use case binding failed", e)
                }
            }

            1 -> {
                val fragment = arg1 as CameraFragment
                val cameraProviderFuture = arg2 as ListenableFuture<*>
                fragment.cameraProvider = cameraProviderFuture.get() as ProcessCameraProvider
                val preview = Preview.Builder().build()
                val previewView = fragment.previewView
                preview.setSurfaceProvider(previewView?.surfaceProvider)
                fragment.imageCapture = ImageCapture.Builder()
                    .setFlashMode(if (fragment.isFlashOn) ImageCapture.FLASH_MODE_ON else ImageCapture.FLASH_MODE_OFF)
                    .build()
                val recorder = Recorder.Builder().setExecutor(fragment.cameraExecutor.value).build()
                fragment.videoCapture = VideoCapture.withOutput(recorder)
                try {
                    fragment.cameraProvider?.unbindAll()
                    val provider = fragment.cameraProvider
                    // Same as action 0, but bound to viewLifecycleOwner, so the camera is released
                    // when the fragment's view is destroyed even if the fragment itself lives on.
                    fragment.camera = if (provider != null) {
                        val viewLifecycleOwner = fragment.viewLifecycleOwner
                        val selector = if (fragment.isBackCamera) {
                            CameraSelector.DEFAULT_BACK_CAMERA
                        } else {
                            CameraSelector.DEFAULT_FRONT_CAMERA
                        }
                        provider.bindToLifecycle(
                            viewLifecycleOwner, selector, preview, fragment.imageCapture, fragment.videoCapture
                        )
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    Log.e("CameraFragment", "Use case binding failed", e)
                }
            }

            2 -> {
                val task = arg1 as LoadClientWebViewTask
                val fragment = arg2 as BaseWebViewFragment
                // Reports a loading error only if the page has not finished loading by the time
                // this runs. If it has loaded, this does nothing.
                if (!task.isPageLoaded) {
                    fragment.sendDataErrorLoading()
                }
            }

            // Passing false tells the job scheduler the job is done and should not be rescheduled.
            3 -> {
                (arg1 as JobInfoSchedulerService).jobFinished(arg2 as JobParameters, false)
            }

            4 -> {
                (arg1 as RemovalListener<Any, Any>).onRemoval(
                    arg2 as RemovalNotification<Any, Any>
                )
            }

            5 -> {
                TrustedWebActivityServiceConnectionPool.a(
                    arg1 as TrustedWebActivityServiceConnectionPool, arg2 as Uri
                )
            }

            6 -> {
                Threads.a(
                    arg1 as Runnable, arg2 as CountDownLatch
                )
            }

            7 -> {
                DualSurfaceProcessor.g(arg1 as DualSurfaceProcessor, arg2 as SurfaceRequest)
            }

            8 -> {
                DualSurfaceProcessor.f(arg1 as DualSurfaceProcessor, arg2 as SurfaceOutput)
            }

            9 -> {
                AudioSource.d(arg1 as AudioSource, arg2 as BufferProvider)
            }

            10 -> {
                AudioSource.c(arg1 as AudioSource.AudioSourceCallback, arg2 as Throwable)
            }

            11 -> {
                AudioSource.f(
                    arg1 as AudioSource, arg2 as CallbackToFutureAdapter.Completer<*>
                )
            }

            12 -> {
                AudioSource.i(arg1 as AudioSource, arg2 as AudioSource.AudioSourceCallback)
            }

            13 -> {
                ViewTransition.a(arg1 as ViewTransition, arg2 as Array<View>)
            }

            14 -> {
                ResourcesCompat.FontCallback.a(
                    arg1 as ResourcesCompat.FontCallback,
                    arg2 as Typeface
                )
            }

            15 -> {
                DispatchQueue.a(arg1 as DispatchQueue, arg2 as Runnable)
            }

            16 -> {
                ProfileInstallerInitializer.a(arg1 as ProfileInstallerInitializer, arg2 as Context)
            }

            17 -> {
                val invoker = arg1 as SubscriberMethodInvoker
                try {
                    invoker.invokeSubscriberMethod(arg2)
                } catch (e: InvocationTargetException) {
                    // Reflection wraps the subscriber's exception, so its cause is what gets
                    // handed to the bus's handler. Any other exception type from the invoker
                    // propagates to the caller.
                    val cause = e.cause
                    val bus = invoker.bus
                    val context = SubscriberExceptionContext(bus, arg2, invoker.target, invoker.method)
                    // Throws NullPointerException if the wrapped exception had no cause.
                    Preconditions.checkNotNull(cause)
                    Preconditions.checkNotNull(context)
                    try {
                        // A failure inside the handler is logged, not rethrown, so a faulty
                        // handler cannot break the thread delivering events.
                        bus.c.handleException(cause, context)
                    } catch (e1: Throwable) {
                        // Locale.ROOT keeps the message text the same whatever the device locale
                        // is.
                        val message = String.format(
                            Locale.ROOT,
                            "Exception %s thrown while handling exception: %s", e1, cause
                        )
                        EventBus.f_2.log(Level.SEVERE, message, e1)
                    }
                }
            }

            18 -> {
                (arg1 as X_2).k(arg2 as ImmutableCollection<*>)
            }

            19 -> {
                // Runs the task under the supplied thread name, restoring the old name afterwards
                val runnable = arg2 as Runnable
                val thread = Thread.currentThread()
                // Captured before renaming so it can be put back in the finally block.
                val name = thread.name
                val renamed = Callables.b(thread, (arg1 as Supplier<*>).get() as String)
                try {
                    runnable.run()
                } finally {
                    // The old name is restored only if the rename succeeded, and it is restored
                    // even when the task throws.
                    if (renamed) {
                        Callables.b(thread, name)
                    }
                }
            }

            20 -> {
                AndroidAppCheckTokenProvider.f(
                    arg1 as TokenProvider.TokenChangeListener, arg2 as AppCheckTokenResult
                )
            }

            21 -> {
                AndroidAuthTokenProvider.c(
                    arg1 as TokenProvider.TokenChangeListener, arg2 as InternalTokenResult
                )
            }

            22 -> {
                FragmentStrictMode.b(
                    arg1 as FragmentStrictMode.Policy, arg2 as Violation
                )
            }

            23 -> {
                FragmentStrictMode.a(arg1 as String, arg2 as Violation)
            }

            24 -> {
                AsyncExecutor.a(arg1 as AsyncExecutor, arg2 as AsyncExecutor.RunnableEx)
            }

            25 -> {
                val helper = arg1 as PickableGalleryItemViewHelper
                val startScaleToOriginalAnim = arg2 as () -> Unit
                // The icon is switched before the animation starts, so the scale-back already
                // shows the picked state.
                helper.pickingStatusView.setImageResource(helper.pickedStatusIcon)
                startScaleToOriginalAnim.invoke()
            }

            else -> {
                // Unpicked counterpart of action 25. It also hides the pick-order view.
                val helper = arg1 as PickableGalleryItemViewHelper
                val startScaleToOriginalAnim = arg2 as () -> Unit
                helper.pickingStatusView.setImageResource(helper.unpickedStatusIcon)
                helper.pickedOrderView.gone()
                startScaleToOriginalAnim.invoke()
            }
        }
    }
}
