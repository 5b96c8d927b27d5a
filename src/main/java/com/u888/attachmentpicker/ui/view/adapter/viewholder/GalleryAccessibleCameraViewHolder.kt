/*
 * Row holder for the live camera tile in the gallery grid. On bind, if camera use is allowed, it
 * shows cameraView. Only when the lifecycle owner is RESUMED does it ask for the process camera
 * provider, with a listener that runs on the main executor once the provider is ready.
 * cameraProviderFuture and cameraStateObserver are public mutable fields that other code can read
 * or set.
 */
package com.u888.attachmentpicker.ui.view.adapter.viewholder

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.view.ViewGroup
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.callbacks.MultiActionRunnable
import attachmentpicker.camera.CameraStateObserver
import com.google.common.util.concurrent.ListenableFuture
import com.u888.attachmentpicker.databinding.RowGalleryAccessibleCameraBinding
import com.u888.attachmentpicker.ui.extension.layoutInflater
import com.u888.attachmentpicker.ui.extension.visible
import com.u888.attachmentpicker.ui.model.UIGalleryItemModel
import java.util.concurrent.Executor
import kotlin.Lazy

internal class GalleryAccessibleCameraViewHolder(
	viewBinding: RowGalleryAccessibleCameraBinding,
	val lifecycleOwner: LifecycleOwner
) : BindingViewHolder<RowGalleryAccessibleCameraBinding, UIGalleryItemModel.AccessibleCamera>(
	viewBinding
) {

	private val context = viewBinding.root.context
	/**
	 * Lazy, so the main executor is looked up only when startCamera first adds a listener.
	 */
	private val executor: Lazy<Executor> = lazy { context.mainExecutor }
	var cameraStateObserver: CameraStateObserver? = null
	var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>? = null

	/**
	 * Evaluated once when the holder is constructed, so a permission granted later is not seen by
	 * this holder. Below API 23 (M) permissions are granted at install time, so the check is
	 * skipped there.
	 */
	private val cameraAvailable = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
			context.checkSelfPermission(Manifest.permission.CAMERA) ==
			PackageManager.PERMISSION_GRANTED


	fun startCamera(){
		if (cameraAvailable) {
			// Each call requests the provider again and overwrites the stored future.
			cameraProviderFuture = ProcessCameraProvider.getInstance(context).also {
				// MultiActionRunnable's camera-tile branch binds a back-camera preview to
				// lifecycleOwner and watches the camera state.
				it.addListener(MultiActionRunnable(this, 29), executor.value)
			}
		}
	}

	/**
	 * When cameraAvailable is false nothing is touched, so cameraView keeps whatever visibility
	 * the layout gives it.
	 */
	override fun bind(data: UIGalleryItemModel.AccessibleCamera) {
		if (cameraAvailable) {
			viewBinding.cameraView.visible()
			val state = lifecycleOwner.lifecycle.currentState

			// Only RESUMED starts the camera and every other state just logs. A holder bound
			// before the owner resumes shows the view without a preview until it is bound again.
			when (state) {
				Lifecycle.State.INITIALIZED -> {
					Log.d("CameraState_1", "Fragment is in INITIALIZED state.")
				}
				Lifecycle.State.CREATED -> {
					Log.d("CameraState_1", "Fragment is in CREATED state.")
				}
				Lifecycle.State.STARTED -> {
					Log.d("CameraState_1", "Fragment is in STARTED state.")
				}
				Lifecycle.State.RESUMED -> {
					Log.d("CameraState_1", "Fragment is in RESUMED state.")
					startCamera()
				}
				Lifecycle.State.DESTROYED -> {
					Log.d("CameraState_1", "Fragment is in DESTROYED state. Cleaning up resources.")

				}
				else -> {
					Log.d("CameraState_1", "Fragment is in an unknown state.")
				}
			}

		}
	}

	companion object {

		fun create(parent: ViewGroup, lifecycleOwner: LifecycleOwner): GalleryAccessibleCameraViewHolder =
			GalleryAccessibleCameraViewHolder(
				viewBinding = RowGalleryAccessibleCameraBinding.inflate(
					parent.context.layoutInflater,
					parent,
					false
				),
				lifecycleOwner = lifecycleOwner
			)
	}

}
